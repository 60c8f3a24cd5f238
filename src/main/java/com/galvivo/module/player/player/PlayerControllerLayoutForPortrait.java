/*
 * Portrait playback controller. initViews looks up the episode, speed, skip-head and auto-close
 * buttons and routes their clicks to onClick, which posts a ShowPlayerMenuEvent with one code per
 * button (0, 1, 2, 4, 5 or 6) on the default EventBus; there is no danmu setting button. bindDrama
 * sets the title and shows the next-episode button for dramas with more than one video. The
 * battery view is hidden after inflation, though setLocked still updates its level when locking.
 */
package com.galvivo.module.player.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.third.screen_lock.views.MoviePlayBatteryView;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.views.DanmuCommentView;

import org.greenrobot.eventbus.EventBus;

/**
 * 竖屏下controller
 */
public class PlayerControllerLayoutForPortrait extends PlayerControllerImpl {


    private View nextEpisodeView;
    private View episodeSourceView;
    private View episodeSelectorView;
    private View skipHeadView;
    private View episodeSpeedView;

    private DanmuCommentView danmuView;
    private View autoCloseView;
    private MoviePlayBatteryView batteryView;

    private View speedUpTipsView;
    private View speedArrow1;
    private View speedArrow2;
    ObjectAnimator arrow1Animator;
    ObjectAnimator arrow2Animator;

    public PlayerControllerLayoutForPortrait(Context context) {
        super(context);
    }

    public PlayerControllerLayoutForPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLayoutForPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        episodeSourceView = root.findViewById(R.id.tv_episode_source);
        episodeSelectorView = root.findViewById(R.id.tv_episode_selector);
        skipHeadView = root.findViewById(R.id.tv_skip_head);
        episodeSpeedView = root.findViewById(R.id.tv_episode_speed);
        danmuView = root.findViewById(R.id.danmu_comment_view);
        autoCloseView = root.findViewById(R.id.image_auto_close);
        nextEpisodeView = root.findViewById(R.id.btn_play_next);
        speedUpTipsView = root.findViewById(R.id.ll_speed_up_tips);
        speedArrow1 = root.findViewById(R.id.iv_speed_up_arrow1);
        speedArrow2 = root.findViewById(R.id.iv_speed_up_arrow2);
        batteryView = root.findViewById(R.id.battery_view);
        // The level is set here even though the view is hidden just below, and setLocked keeps it
        // current.
        batteryView.setBatteryLevel(ScreenLockHelper.batteryLevel);

        bindClick(episodeSourceView, this);
        bindClick(episodeSelectorView, this);
        bindClick(skipHeadView, this);
        bindClick(episodeSpeedView, this);
        bindClick(autoCloseView, this);
        bindClick(nextEpisodeView, this);

        // The next-episode button stays hidden until bindDrama runs; the battery view is hidden in
        // portrait.
        if (nextEpisodeView != null) {
            nextEpisodeView.setVisibility(GONE);
        }
        if (batteryView != null) {
            batteryView.setVisibility(GONE);
        }

    }

    @Override
    public void setLocked(boolean lock) {
        // Only locking refreshes the level, and it does so before the base class applies the lock;
        // unlocking leaves the level as it was.
        if (lock) {
            if (batteryView != null) {
                batteryView.setBatteryLevel(ScreenLockHelper.batteryLevel);
            }
        }
        super.setLocked(lock);
    }

    /**
     * danmuView is looked up in initViews, so this must only be called after inflation.
     */
    public void resetDanmu() {
        danmuView.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_controller_for_port;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Each id here then posts one code; for example
        // skip head posts 6 and auto close posts 4.
        super.onClick(v);
        if (v.getId() == R.id.tv_episode_selector) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(0));
        } else if (v.getId() == R.id.tv_episode_source) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(1));
        } else if (v.getId() == R.id.tv_skip_head) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(6));
        } else if (v.getId() == R.id.tv_episode_speed) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(2));
        } else if (v.getId() == R.id.image_auto_close) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(4));
        } else if (v.getId() == R.id.btn_play_next) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(5));
        }
    }

    public void bindDrama(DramaBean dramaBean, DramaVideosBean videosBean) {
        setVideoName(VideoInfoUtil.getVideoName(dramaBean, videosBean));
        // Guarded against a missing button. With two or more videos the button shows; with a null
        // list or one video it stays hidden.
        if (nextEpisodeView != null) {

            if (dramaBean.getVideos() != null && dramaBean.getVideos().size() > 1) {
                nextEpisodeView.setVisibility(View.VISIBLE);
            } else {
                nextEpisodeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setSpeedUpAnimVisibility(boolean visible) {
        // Each visible call builds and starts two new animators and replaces the stored
        // references. Hiding cancels whichever pair was created last and hides the tip.
        if (visible) {
            speedUpTipsView.setVisibility(View.VISIBLE);
            arrow1Animator = createBlinkAnimator(speedArrow1);
            arrow2Animator = createBlinkAnimator(speedArrow2);
            arrow1Animator.start();
            arrow2Animator.start();
        } else {
            speedUpTipsView.setVisibility(View.GONE);

            if (arrow1Animator != null) {
                arrow1Animator.cancel();
            }
            if (arrow2Animator != null) {
                arrow2Animator.cancel();
            }
        }
    }

    /**
     * 动画，绑定在某个View上
     *
     * @param target
     * @return - 返回的objectAnimator需自行控制开始和结束
     */
    private ObjectAnimator createBlinkAnimator(View target) {
        // The alpha is set to the animator's start value first. At 800 ms per pass with REVERSE
        // repeat, one fade-in plus fade-out takes 1600 ms and repeats until cancelled.
        target.setAlpha(0.1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0.1f, 1.0f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        return animator;
    }
}
