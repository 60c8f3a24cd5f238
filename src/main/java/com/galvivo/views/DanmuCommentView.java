/*
 * A frame holding the danmu entry text, whose tap posts a ShowDanmuInputViewEvent for another part
 * of the app to open the input. Its visibility follows DanmuSettingDialog.isDanmuEnabled: it is
 * set at construction and refreshed on each DanmuConfigUpdateEvent received while the view is
 * attached. hideInput closes the shared CommentInputDialog and the keyboard.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.danmu.presenter.DanmuConfigUpdateEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.module.player.menus.DanmuSettingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// The player's danmu entry: opens the danmu input; hidden while danmu are switched off.
public class DanmuCommentView extends FrameLayout {
    private final TextView entryView;

    public DanmuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        entryView = new TextView(context);
        entryView.setText("发个弹幕吧");
        entryView.setTextColor(0xCCFFFFFF);
        entryView.setPadding(30, 15, 30, 15);
        entryView.setOnClickListener(v -> EventBus.getDefault().post(new ShowDanmuInputViewEvent()));
        addView(entryView);
        // Applies the current danmu setting at once rather than waiting for the first config
        // event.
        reset();
    }

    // Closes the danmu input and the soft keyboard.
    public void hideInput() {
        CommentInputDialog.dismissShowing();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so the keyboard is only hidden when the view is attached.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void reset() {
        entryView.setVisibility(DanmuSettingDialog.isDanmuEnabled() ? VISIBLE : GONE);
    }

    /**
     * Delivered on the main thread, so the visibility change happens on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuConfigUpdateEvent(DanmuConfigUpdateEvent event) {
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistering on detach, so events reach the view only while
        // it is attached and EventBus holds no reference after detach.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }
}
