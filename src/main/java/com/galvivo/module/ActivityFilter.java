/*
 * Screen that hosts a FragmentFilter, launched with a list type and a map of request parameters.
 * The type picks the title text and whether the VIP tip shows. When the isSetTitle extra is true,
 * a non-empty searchActor value replaces that title. The map is handed to the fragment as the same
 * object, and its typeId and orderBy values are also passed through dedicated setters.
 */
package com.galvivo.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.views.VipTipLayout;

import java.util.HashMap;

public class ActivityFilter extends SwipeFragmentActivity implements View.OnClickListener {

    private ViewHolder viewHolder;
    private FragmentFilter fragment;
    private HashMap<String, String> baseParams;
    private int type;

    public static void startFilter(Context context, int type, HashMap<String, String> baseParams) {
        startFilterWithTitle(context, type, baseParams, false);
    }

    /**
     * The map travels as a Serializable extra, which is why the parameter is declared as HashMap
     * rather than Map.
     */
    public static void startFilterWithTitle(Context context, int type, HashMap<String, String> baseParams, boolean isSetTitle) {
        Intent intent = new Intent(context, ActivityFilter.class);
        intent.putExtra("baseParams", baseParams);
        intent.putExtra("type", type);
        intent.putExtra("isSetTitle", isSetTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(this);
        fragment = new FragmentFilter();
        // A missing extra defaults to 1, the plain filter title with the VIP tip hidden; values
        // outside 1 to 5 leave the layout's own title and tip visibility untouched.
        type = getIntent().getIntExtra("type", 1);
        baseParams = (HashMap<String, String>) getIntent().getSerializableExtra("baseParams");
        // The map is set before the transaction commits, so the fragment already has it when its
        // own initView reads searchTag and searchActor.
        fragment.setParams(baseParams);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layout_filter, fragment);
        transaction.commit();
        viewHolder.backButton.setOnClickListener(this);
        if (type == 1) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("影片筛选");
        } else if (type == 2) {
            viewHolder.vipTip.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText("会员优选");
        } else if (type == 3) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("频道电影");
        } else if (type == 4) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("演员电影");
        } else if (type == 5) {
            viewHolder.vipTip.setVisibility(View.GONE);
            viewHolder.titleView.setText("播放排行榜");
        }
        // Runs after the type switch so that an actor name, when requested, overrides the type
        // title.
        updateTitle();
        // FragmentFilter removes both keys from this shared map when its base class supplies
        // request parameters, so these setters are the remaining route by which the fragment
        // learns them.
        String dramaTypeId = baseParams.get("typeId");
        String sortMode = baseParams.get("orderBy");
        if (!TextUtils.isEmpty(dramaTypeId)) {
            fragment.setTypeId(dramaTypeId);
        }
        if (!TextUtils.isEmpty(sortMode)) {
            fragment.setOrderBy(sortMode);
        }
    }


    /**
     * Looks up views from the activity's content; the ids come from several module R classes, so
     * these modules must all be merged into the app's resources.
     */
    static class ViewHolder {
        LinearLayout backButton;
        TextView titleView;
        VipTipLayout vipTip;

        ViewHolder(BaseActivity activity) {
            backButton = activity.findViewById(com.molipp.android.R.id.layout_back);
            FrameLayout layout = activity.findViewById(R.id.layout_filter);
            titleView = activity.findViewById(com.galvivo.danmu.R.id.tv_title);
            vipTip = activity.findViewById(R.id.layout_vips_btn);
        }
    }

    /**
     * Only acts when the launcher asked for it through startFilterWithTitle with true; an empty
     * actor name keeps the type-based title.
     */
    private void updateTitle() {
        boolean isUpdateTitle = getIntent().getBooleanExtra("isSetTitle", false);
        if (!isUpdateTitle) {
            return;
        }

        if (baseParams != null) {
            String actorName = baseParams.get("searchActor");
            if (!TextUtils.isEmpty(actorName)) {
                viewHolder.titleView.setText(actorName);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.molipp.android.R.id.layout_back) {
            finish();
        }
    }

}
