package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.views.widgets.CommonToast;

import java.lang.ref.WeakReference;

/**
 * Bottom input for a danmu (type 1) or a comment: a text field and "发送". Sending hands the text
 * and the episode's title to the listener and closes the dialog; empty text is refused.
 */
public class CommentInputDialog extends Dialog {
    public static final int TYPE_DANMU = 1;

    public interface OnInputListener {
        void onInput(String text, String videoName);
    }

    private static WeakReference<CommentInputDialog> showing;

    private final EditText editText;

    private CommentInputDialog(Context context, int type, DramaVideosBean video, OnInputListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);
        editText = new EditText(context);
        editText.setHint(type == TYPE_DANMU ? "发个弹幕吧" : "写评论…");
        editText.setSingleLine(true);
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        send.setTextColor(0xFFFF6A00);
        send.setPadding(pad, pad, 0, pad);
        send.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                CommonToast.showToast("请输入内容");
                return;
            }
            if (listener != null) {
                listener.onInput(text, video != null ? video.getTitle() : "");
            }
            dismiss();
        });
        layout.addView(send);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public static CommentInputDialog show(Context context, int type, DramaVideosBean video, OnInputListener listener) {
        dismissShowing();
        CommentInputDialog dialog = new CommentInputDialog(context, type, video, listener);
        dialog.show();
        showing = new WeakReference<>(dialog);
        return dialog;
    }

    /**
     * Closes the input that is open, if any.
     */
    public static void dismissShowing() {
        CommentInputDialog dialog = showing != null ? showing.get() : null;
        showing = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
