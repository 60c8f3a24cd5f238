/*
 * A bottom-anchored input dialog whose hint depends on type, with type 1 getting the danmu hint. A
 * static reference keeps at most one open, since show closes any previous dialog first and
 * dismissShowing closes it from outside. Pressing the send text trims the input, rejects an empty
 * one with a toast and otherwise calls the listener and closes.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.views.widgets.CommonToast;

// Bottom input for a danmu (type 1) or a comment; "发送" hands the text and the episode title to the listener.
public class CommentInputDialog extends Dialog {

    public interface OnInputListener {
        void onInput(String text, String videoName);
    }

    /**
     * This still points at a dialog closed by its own send button until the next show or
     * dismissShowing; dismissing a closed dialog again does nothing.
     */
    private static CommentInputDialog showing;

    private CommentInputDialog(Context context, int type, DramaVideosBean video, OnInputListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        EditText editText = new EditText(context);
        editText.setHint(type == 1 ? "发个弹幕吧" : "写评论…");
        // Zero width with weight 1 lets the field take all width the send button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        send.setPadding(30, 30, 30, 30);
        send.setOnClickListener(v -> {
            String text = editText.getText().toString().trim();
            // Whitespace-only input counts as empty, and the dialog stays open for another try.
            if (text.isEmpty()) {
                CommonToast.showToast("请输入内容");
                return;
            }
            listener.onInput(text, video.getTitle());
            dismiss();
        });
        layout.addView(send);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static CommentInputDialog show(Context context, int type, DramaVideosBean video, OnInputListener listener) {
        // Closing the previous dialog first keeps a second one from stacking on top of it.
        dismissShowing();
        showing = new CommentInputDialog(context, type, video, listener);
        showing.show();
        return showing;
    }

    public static void dismissShowing() {
        if (showing != null) showing.dismiss();
        showing = null;
    }
}
