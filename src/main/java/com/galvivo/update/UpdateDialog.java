/*
 * Base for the update dialog activity. It reads the update type and a VersionInfoResp from its
 * intent, fills the subclass's layout and wires the buttons. For a forced update the dialog stays
 * open after opening the download link, and the cancel button is hidden. The static activeDialog
 * points at the open instance until that instance is destroyed.
 */
package com.galvivo.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.system.CommonUtils;

/**
 * Dialog-styled activity offering an app update; type 1 (forced) hides "later" and ignores back.
 */
public abstract class UpdateDialog extends Activity {
    protected static Activity activeDialog;

    protected VersionInfoResp versionInfo;
    protected int type;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        activeDialog = this;
        type = getIntent().getIntExtra("type", 0);
        // The data extra is required, because the views below are filled from it without a null
        // check.
        versionInfo = (VersionInfoResp) getIntent().getSerializableExtra("data");
        setFinishOnTouchOutside(false);
        TextView titleView = findViewById(R.id.tv_update_title);
        TextView contentView = findViewById(R.id.tv_update_content);
        View updateButton = findViewById(R.id.btn_update);
        View cancelButton = findViewById(R.id.btn_update_cancel);
        titleView.setText("发现新版本 " + versionInfo.getVersionName());
        contentView.setText(versionInfo.getContent());
        updateButton.setOnClickListener(v -> {
            CommonUtils.openUrl(this, versionInfo.getDownloadUrl());
            if (type != 1) {
                finish();
            }
        });
        cancelButton.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        if (type != 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when it still points here, so if an older dialog closes
        // after a newer one opened, the newer reference is kept.
        if (activeDialog == this) {
            activeDialog = null;
        }
    }
}
