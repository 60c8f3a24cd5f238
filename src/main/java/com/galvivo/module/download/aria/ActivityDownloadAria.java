/*
 * Hosts FragmentTaskCenter under a title bar whose back label closes the activity; start launches
 * it through IntentUtils.
 */
package com.galvivo.module.download.aria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.utils.utils.IntentUtils;

/**
 * The Aria download list: a title bar over FragmentTaskCenter.
 */
public class ActivityDownloadAria extends BaseActivity {

    public static void start(Context context) {
        IntentUtils.startActivity(context, new Intent(context, ActivityDownloadAria.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_aria;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.tv_download_aria_back).setOnClickListener(v -> finish());
        // After recreation the fragment manager restores the existing fragment. Adding one only on
        // first creation avoids stacking a second copy, and commitNow attaches it before initView
        // returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_download_aria_content, new FragmentTaskCenter()).commitNow();
        }
    }
}
