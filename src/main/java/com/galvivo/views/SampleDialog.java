package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog:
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
    private boolean cancelable = true;

    public SampleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * dp);
        root.setPadding(pad, pad, pad, (int) (12 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(12 * dp);
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(14);
        messageView.setTextColor(0xFF555555);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, (int) (12 * dp), 0, (int) (16 * dp));
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = makeButton(context, "取消", 0xFF888888, dp);
        confirmButton = makeButton(context, "确定", 0xFFFF5A36, dp);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelButton.setOnClickListener(v -> onButton(false));
        confirmButton.setOnClickListener(v -> onButton(true));
        setContentView(root, new ViewGroup.LayoutParams((int) (280 * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView makeButton(Context context, String text, int color, float dp) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(15);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, (int) (10 * dp), 0, (int) (10 * dp));
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void onButton(boolean confirm) {
        if (listener != null) {
            listener.onClick(confirm);
        }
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
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setOnResultListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
