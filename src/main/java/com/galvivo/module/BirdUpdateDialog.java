/*
 * Update dialog activity that uses its own layout and is launched through start.
 */
package com.galvivo.module;

import android.content.Context;
import android.content.Intent;

import com.galvivo.bird.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.UpdateDialog;
import com.galvivo.utils.utils.IntentUtils;

public class BirdUpdateDialog extends UpdateDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.bird_update_dialog;
    }

    /**
     * Finishes the dialog the base class tracks in activeDialog and clears the reference before
     * launching a new one with the type and response as extras, so an older update dialog is
     * replaced rather than stacked.
     */
    public static void start(Context context, int type, VersionInfoResp resp) {
        if (activeDialog != null) {
            activeDialog.finish();
        }
        activeDialog = null;

        Intent data = new Intent(context, BirdUpdateDialog.class);
        data.putExtra("type", type);
        data.putExtra("data", resp);
        IntentUtils.startActivity(context, data);
    }

}
