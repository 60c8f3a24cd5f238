package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.danmu.presenter.DanmuConfigUpdateEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.module.player.menus.DanmuSettingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The danmu entry of the player: "发个弹幕吧" opens the danmu input (ShowDanmuInputViewEvent).
 * Hidden while danmu are switched off in the danmu settings.
 */
public class DanmuCommentView extends FrameLayout {
    private final TextView entryView;

    public DanmuCommentView(Context context) {
        this(context, null);
    }

    public DanmuCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        entryView = new TextView(context);
        entryView.setText("发个弹幕吧");
        entryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        entryView.setTextColor(0xCCFFFFFF);
        entryView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        entryView.setPadding(pad, pad / 2, pad, pad / 2);
        entryView.setBackgroundColor(0x66000000);
        entryView.setOnClickListener(v -> EventBus.getDefault().post(new ShowDanmuInputViewEvent()));
        addView(entryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        reset();
    }

    /**
     * Closes the danmu input and the soft keyboard.
     */
    public void hideInput() {
        CommentInputDialog.dismissShowing();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Back to the start state, following the danmu on/off setting.
     */
    public void reset() {
        entryView.setVisibility(DanmuSettingDialog.isDanmuEnabled() ? VISIBLE : GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuConfigUpdateEvent(DanmuConfigUpdateEvent event) {
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
