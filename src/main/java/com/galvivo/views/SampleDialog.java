/*
 * A code-built confirm dialog with a title, a message and cancel and confirm buttons side by side.
 * Either button calls the result listener with its choice and then closes the dialog only while it
 * is cancelable, so a setCancelable(false) dialog stays open until dismissed in code. Subclasses
 * reach the four views through the protected fields.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog; a not cancelable one stays up after a button until dismissed.
 */
public class SampleDialog extends Dialog {

    public interface OnDialogListener {
        void onClick(boolean isConfirm);
    }

    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView cancelButton;
    protected final TextView confirmButton;
    private OnDialogListener listener;
    /**
     * Mirrors setCancelable, because Dialog offers no getter for it; onButton reads it to decide
     * whether to close.
     */
    private boolean cancelable = true;

    public SampleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A 16 dp margin in pixels; at a density of 2.0 it is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = addText(root, context, null);
        messageView = addText(root, context, null);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        cancelButton = addText(buttons, context, "取消");
        confirmButton = addText(buttons, context, "确定");
        cancelButton.setOnClickListener(v -> onButton(false));
        confirmButton.setOnClickListener(v -> onButton(true));
        setContentView(root);
    }

    private static TextView addText(LinearLayout parent, Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        // Title and message rows fill the width; button texts get zero width with weight 1, so the
        // two buttons split their row evenly.
        parent.addView(view, new LinearLayout.LayoutParams(text == null ? LinearLayout.LayoutParams.MATCH_PARENT : 0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    private void onButton(boolean confirm) {
        if (listener != null) {
            listener.onClick(confirm);
        }
        // The listener runs before dismissal, so it still sees the dialog open.
        if (cancelable) {
            dismiss();
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setTitle(CharSequence title) {
        // The window title feature is removed, so the title goes into titleView instead of the
        // window.
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnResultListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
