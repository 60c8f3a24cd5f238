/*
 * Test screen with two buttons: one opens the add-download dialog with its option view hidden, and
 * the other asks the component manager for the P2P provider and opens its help URL, or shows a
 * toast when no provider is registered.
 */
package com.galvivo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.CommonToast;

public class ActivityTest extends BaseActivity {

    static class ViewHolder {
        Button addDownloadButton;
        Button p2pHelpButton;

        ViewHolder(BaseActivity activity) {
            addDownloadButton = activity.findViewById(R.id.btn_click);
            p2pHelpButton = activity.findViewById(R.id.btn_click_2);
        }
    }

    private ViewHolder viewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(this);

        viewHolder.addDownloadButton.setOnClickListener(v -> {
            DialogDownloadAdd dialog = DialogDownloadAdd.show(this);
            // The option view is hidden on the dialog object that show returned, so the change
            // applies to the dialog already on screen.
            dialog.holder.optionView.setVisibility(View.GONE);
        });

        viewHolder.p2pHelpButton.setOnClickListener(v -> {
            IP2pProvider p2pProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
            // A null provider means no IP2pProvider is registered, so the toast takes the place of
            // opening the help page.
            if (p2pProvider == null) {
                CommonToast.showToast("p2p组件未注册");
                return;
            }
            CommonUtils.openUrl(this, p2pProvider.getHelpUrl());
        });
    }
}
