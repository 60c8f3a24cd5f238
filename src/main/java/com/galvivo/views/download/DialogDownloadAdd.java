package com.galvivo.views.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.views.widgets.CommonToast;

import java.lang.ref.WeakReference;

/**
 * The add-a-download dialog: a URL field (prefilled from the clipboard or a given URL), an option
 * row with the file name, and a confirm button that adds the URL as a thunder task.
 */
public class DialogDownloadAdd extends Dialog implements View.OnClickListener {

    private static WeakReference<DialogDownloadAdd> showing;

    public final Holder holder;

    public static class Holder {
        public final View rootView;
        public final EditText urlView;
        public final View optionView;
        public final EditText nameView;
        public final Button cancelButton;
        public final Button confirmButton;

        Holder(View view) {
            rootView = view;
            urlView = (EditText) view.findViewById(R.id.et_download_add_url);
            optionView = view.findViewById(R.id.layout_download_add_option);
            nameView = (EditText) view.findViewById(R.id.et_download_add_name);
            cancelButton = (Button) view.findViewById(R.id.btn_download_add_cancel);
            confirmButton = (Button) view.findViewById(R.id.btn_download_add_confirm);
        }
    }

    public DialogDownloadAdd(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_add, null);
        setContentView(view);
        holder = new Holder(view);
        holder.cancelButton.setOnClickListener(this);
        holder.confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setLayout(-1, -2);
        }
    }

    /**
     * Shows the dialog over the activity, with the clipboard's URL when it holds one. A dialog
     * already showing there is reused. Returns null when there is no usable activity.
     */
    public static DialogDownloadAdd show(Activity activity) {
        return showWithUrl(activity, clipboardUrl(activity));
    }

    public static DialogDownloadAdd showWithUrl(Activity activity, String url) {
        if (activity == null || activity.isFinishing()) return null;
        DialogDownloadAdd dialog = showing == null ? null : showing.get();
        if (dialog == null || !dialog.isShowing() || dialog.getOwnerActivity() != activity) {
            dialog = new DialogDownloadAdd(activity);
            dialog.setOwnerActivity(activity);
        }
        if (!TextUtils.isEmpty(url)) {
            dialog.holder.urlView.setText(url);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        showing = new WeakReference<>(dialog);
        return dialog;
    }

    private static String clipboardUrl(Context context) {
        if (context == null) return null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) return null;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return null;
        String text = clip.getItemAt(0).getText().toString().trim();
        return isDownloadUrl(text) ? text : null;
    }

    private static boolean isDownloadUrl(String text) {
        String lower = text.toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && !text.contains(" ");
    }

    @Override
    public void onClick(View v) {
        if (v == holder.cancelButton) {
            dismiss();
        } else if (v == holder.confirmButton) {
            addDownload();
        }
    }

    private void addDownload() {
        String url = holder.urlView.getText().toString().trim();
        if (!isDownloadUrl(url)) {
            CommonToast.showToast("请输入有效的下载地址");
            return;
        }
        IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        if (provider == null) {
            CommonToast.showToast("下载组件未注册");
            return;
        }
        String name = holder.optionView.getVisibility() == View.VISIBLE ? holder.nameView.getText().toString().trim() : null;
        if (provider.addTask(url, name, null) == null) {
            CommonToast.showToast("请输入有效的下载地址");
            return;
        }
        CommonToast.showToast("已加入下载列表");
        dismiss();
    }
}
