/*
 * Paged drama list behind ActivityFilter's filter screen. It requests "api/v3/drama/list" with the
 * base class parameters merged with the map the activity passed in. Each listed drama becomes a
 * card item. The menu bar starts with the activity's tag and actor selected, and page 0 loads as
 * soon as the view exists.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.filter.FilterMenuBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFilter extends FragmentMoviesFilter {

    private ViewHolder viewHolder;


    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list";
    }

    /**
     * Copies every entry of params over the base parameters and sets searchKeys from searchActor,
     * else searchTag. For params {typeId:"3", searchTag:"t", searchActor:"a"} with non-null base
     * data, typeId is first removed from params, and the request gets searchTag "t", searchActor
     * "a" and searchKeys "a".
     */
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> data = super.getRequestParams();
        if (params == null) {
            params = new HashMap<>();
        }
        if (data != null) {
            // These removals change the map object the activity also holds, so after the first
            // request those keys are gone from it for good.
            params.remove("typeId");
            params.remove("orderBy");
        }
        if (data == null) {
            data = new HashMap<>();
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            data.put(key, value);
        }
        if (!TextUtils.isEmpty(params.get("searchTag"))) {
            data.put("searchKeys", params.get("searchTag"));
        }
        if (!TextUtils.isEmpty(params.get("searchActor"))) {
            data.put("searchKeys", params.get("searchActor"));
        }
        return data;
    }

    @Override
    public List<CardItemData> parseData(String content) {

        List<CardItemData> dramaList = new ArrayList<>();
        RespDrama resp = GsonHelper.getInstance().fromJson(content, RespDrama.class);
        // A null response or missing data or list yields an empty list instead of an error.
        if (resp != null && resp.getData() != null && resp.getData().getList() != null) {
            for (int i = 0; i < resp.getData().getList().size(); i++) {
                // Every drama is wrapped with the same fixed value 800, so all items in this list
                // share one card kind.
                dramaList.add(new CardItemData(800, resp.getData().getList().get(i)));
            }
        }
        return dramaList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vips_filter;
    }

    @Override
    public void initView() {
        // Registers this fragment for menu events and preselects the tag and actor taken from the
        // activity's map.
        viewHolder = new ViewHolder(getLayoutView());
        viewHolder.menuBar.setOnMenuListener(this);
        viewHolder.menuBar.setSelectedTag(params.get("searchTag"));
        viewHolder.menuBar.setSelectedActor(params.get("searchActor"));
    }


    /**
     * Only the menu bar is kept; the other lookups are local and not stored.
     */
    class ViewHolder {
        FilterMenuBarView menuBar;

        ViewHolder(View root) {
            RecyclerView recyclerView = root.findViewById(com.galvivo.adv.R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = root.findViewById(com.galvivo.adv.R.id.layout_refresh);
            menuBar = root.findViewById(R.id.filter_menu_bar);
            LinearLayout headerLayout = root.findViewById(R.id.layout_main_header);
            StatefulLayout statefulLayout = root.findViewById(com.galvivo.adv.R.id.layout_state);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setParams(HashMap<String, String> data) {
        this.params = data;
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Loads the first page, numbered 0, as soon as the view has been created, after the base
        // class has set up its own views.
        loadPage(0);
    }

}
