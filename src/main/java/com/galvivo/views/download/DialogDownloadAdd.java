/*
 * Collects a download URL and an optional file name, then hands them to the IThunderProvider
 * registered with ComponentManager. The static show methods are the entry points: show reads the
 * clipboard, showWithUrl reuses or creates the dialog, and the confirm button runs addDownload,
 * which validates before queueing. A weak static reference tracks the last dialog shown, so a
 * second call over the same activity refreshes that dialog instead of stacking another.
 */
package com.galvivo.views.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
 * The add-a-download dialog: a URL field (prefilled from a given URL or the clipboard), an option
 * row with the file name, and a confirm button that adds the URL as a thunder task.
 */
public class DialogDownloadAdd extends Dialog {

    /**
     * Weak, so the static field never keeps a dismissed dialog, or the activity it holds, from
     * being collected; get() returning null just means a new dialog is built.
     */
    private static WeakReference<DialogDownloadAdd> showing = new WeakReference<>(null);

    public final Holder holder;

    public static class Holder {
        public final EditText urlView;
        public final View optionView;
        public final EditText nameView;
        public final Button confirmButton;

        Holder(View view) {
            urlView = view.findViewById(R.id.et_download_add_url);
            optionView = view.findViewById(R.id.layout_download_add_option);
            nameView = view.findViewById(R.id.et_download_add_name);
            confirmButton = view.findViewById(R.id.btn_download_add_confirm);
        }
    }

    public DialogDownloadAdd(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_add, null);
        setContentView(view);
        holder = new Holder(view);
        // Cancel only dismisses; a later showWithUrl then builds a fresh dialog, because it reuses
        // only a dialog that is still showing.
        view.findViewById(R.id.btn_download_add_cancel).setOnClickListener(v -> dismiss());
        holder.confirmButton.setOnClickListener(v -> addDownload());
    }

    /** Shows the dialog, with the clipboard's URL when it holds one; returns null without an activity. */
    public static DialogDownloadAdd show(Activity activity) {
        ClipboardManager clipboard = activity == null ? null : (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        String url = text == null ? null : text.toString().trim();
        return showWithUrl(activity, url != null && isDownloadUrl(url) ? url : null);
    }

    /** Shows the dialog with the URL; the dialog already showing over the activity is reused. */
    public static DialogDownloadAdd showWithUrl(Activity activity, String url) {
        if (activity == null || activity.isFinishing()) return null;
        DialogDownloadAdd dialog = showing.get();
        // Reuse needs all three conditions: the dialog is still reachable, still on screen and
        // owned by this very activity; otherwise a new one is created and becomes the tracked
        // dialog.
        if (dialog == null || !dialog.isShowing() || dialog.getOwnerActivity() != activity) {
            dialog = new DialogDownloadAdd(activity);
            dialog.setOwnerActivity(activity);
            showing = new WeakReference<>(dialog);
        }
        // A null URL leaves the field as it is, so a reused dialog keeps whatever was typed.
        if (url != null) dialog.holder.urlView.setText(url);
        dialog.show();
        return dialog;
    }

    private static boolean isDownloadUrl(String text) {
        String lower = text.toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && !text.contains(" ");
    }

    private void addDownload() {
        String url = holder.urlView.getText().toString().trim();
        IThunderProvider provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        // The URL is checked before the provider, so bad input is reported even with no download
        // component; the dialog stays open on either failure.
        if (!isDownloadUrl(url)) {
            CommonToast.showToast("请输入有效的下载地址");
        } else if (provider == null) {
            CommonToast.showToast("下载组件未注册");
        } else {
            // The name is read only while the option row is visible; otherwise null is passed.
            String name = holder.optionView.getVisibility() == View.VISIBLE ? holder.nameView.getText().toString().trim() : null;
            provider.addTask(url, name, null);
            CommonToast.showToast("已加入下载列表");
            dismiss();
        }
    }
}
