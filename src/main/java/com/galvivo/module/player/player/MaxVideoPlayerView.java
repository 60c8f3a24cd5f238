/*
 * Plays a video after resolving its address through a CommonVideoParser, and shows a BirdParseView
 * overlay when resolving fails. play starts a fresh parse. A resolved address goes to playDelayed,
 * which after 200 ms stops the previous p2p stream if the address changed, hands the address to
 * the base player and binds the p2p info button. A playUrl intent extra in PlayDetailActvity is
 * played without parsing until the first delayed play clears it. In floating or background mode,
 * pause, resume and destroy leave the base player running.
 */
package com.galvivo.module.player.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.PlayerDetailUIManager;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.UrlUtils;

public class MaxVideoPlayerView extends BaseVideoPlayerView {

    private ParseVideoBean parseBean;
    private String playUrl;
    /**
     * Address last handed to the base player. It starts empty, so the first non-empty address
     * counts as a change, and stopP2p reads its uri parameter.
     */
    private String currentUrl = "";


    /**
     * Set by markStarted and cleared by play. When it is set, playDelayed re-sends markStarted to
     * the base player after super.play, so a mark made while the address was still resolving is
     * applied to the new playback.
     */
    private boolean started = false;
    private CommonVideoParser parser;
    private BirdParseView parseView;
    private String lastParsedUrl;

    private IP2pProvider p2pProvider;

    private OnPlayerListener playerListener;


    public MaxVideoPlayerView(Activity context) {
        super(context);
    }

    public MaxVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void applyScreenType(ScreenType screenType) {
        PlayerDetailUIManager.getInstance().setScreenType(screenType);
    }

    private P2pInfoPopupWindow p2pPopup;

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // Read once here; play uses it in place of parsing until playDelayed clears it.
        pendingPlayUrl = getIntentPlayParams();
        if (dlnaControllerView != null) {
            dlnaControllerView.setDetailMode(true);
        }
    }

    private void stopP2pTimer() {
        if (p2pPopup != null) {
            p2pPopup.stopTimer();
        }
    }

    private void stopP2p() {
        if (p2pProvider != null) {
            // Stops the stream named by the "uri" query parameter of currentUrl as it is now, off
            // the calling thread.
            String uri = UrlUtils.getQueryParam(currentUrl, "uri");
            ThreadPools.getInstance().execute(() -> {
                p2pProvider.stop(uri);
            });
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        return playUrl;
    }


    @Override
    public void destroy() {
        TaskHelper.getInstance().stopTask(TaskHelper.TaskType.WATCH_VIDEO);
        if (parser != null) {
            parser.cancel();
        }
        if (!isFloatingOrBackgroundMode()) {
            super.destroy();
            stopP2pTimer();
            stopP2p();
        }
    }


    private boolean isFloatingOrBackgroundMode() {
        return isFloatingMode() || isBackgroundMode();
    }

    @Override
    protected ScreenType getPlayerScreenType() {
        return PlayerDetailUIManager.getInstance().getScreenType();
    }

    @Override
    public void pause() {
        if (!isFloatingOrBackgroundMode()) {
            super.pause();
        }
    }

    @Override
    public void resume() {
        if (parser != null) {
            parser.resume();
        }
        if (!isFloatingOrBackgroundMode()) {
            super.resume();
        }
    }

    public void setOnPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void markStarted() {
        started = true;
        super.markStarted();
    }

    public void resumeParser() {
        if (parser != null) {
            parser.resume();
        }
    }

    public void notifyParseClicked() {
        if (playerListener != null) {
            playerListener.replayCurrent();
        }
    }

    /**
     * parseBean is kept for applySettings, which copies its aspect ratio and mirror mode into the
     * player settings.
     */
    public void playWithParse(ParseVideoBean parseBean, String playUrl) {
        this.parseBean = parseBean;
        play(playUrl);
    }

    private String pendingPlayUrl;

    @Override
    public void play(String url) {
        this.playUrl = url;
        started = false;
        loadingController.setLoading(false, 0);
        p2pProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
        if (parser != null) {
            parser.cancel();
        }
        parser = CommonVideoParser.create();
        if (TextUtils.isEmpty(pendingPlayUrl)) {
            parser.parse(false, playUrl, new CommonVideoParser.OnParserListener() {

                @Override
                public boolean onUrlFound(String url) {
                    super.onUrlFound(url);
                    lastParsedUrl = url;
                    return false;
                }

                @Override
                public void onParsed(String parseUrl, String finalUrl) {
                    super.onParsed(parseUrl, finalUrl);
                    removeParseView();
                    showParseView(1, finalUrl);
                    playerManager.getController().setPlayState(PlayerAdapter.STATE_ERROR, 0);
                }

                @Override
                public void onPlayUrl(String finalUrl) {
                    playDelayed(finalUrl);
                }

                @Override
                public void onParseFailed(String parseUrl) {
                    super.onParseFailed(parseUrl);
                    MaxVideoPlayerView.super.pause();
                    MaxVideoPlayerView.super.stop();
                    showParseView(1, null);
                }
            });
        } else {
            this.playUrl = pendingPlayUrl;
            playDelayed(playUrl);
        }
    }

    private void playDelayed(final String playUrl) {
        // Runs 200 ms later. stopP2p is called before currentUrl is updated because it reads the
        // uri parameter of the old address; replaying the same address keeps its stream running.
        postDelayed(() -> {
            if (!TextUtils.equals(playUrl, currentUrl)) {
                stopP2p();
            }
            currentUrl = playUrl;
            removeParseView();
            MaxVideoPlayerView.super.play(playUrl);
            bindP2pButton(UrlUtils.getQueryParam(playUrl, "uri"));
            if (started) {
                MaxVideoPlayerView.super.markStarted();
            }
            // Clearing the pending address makes later play calls go through the parser.
            pendingPlayUrl = null;
        }, 200L);
    }

    private void showP2pInfo(String res) {
        // The popup is only shown when the view is hosted by an Activity. It is created once,
        // anchored to the first child of the content view, and then reused; a tap while it is
        // showing does nothing.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (p2pPopup == null) {
                p2pPopup = new P2pInfoPopupWindow(activity,
                        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
            }
            if (!p2pPopup.isShowing()) {
                p2pPopup.show(res);
            }
        }
    }

    private String getIntentPlayParams() {
        if (getContext() instanceof PlayDetailActvity) {
            Intent intent = ((Activity) getContext()).getIntent();
            if (intent != null) {
                return intent.getStringExtra("playUrl");
            }
        }
        return null;
    }

    private void bindP2pButton(String uri) {
        String p2pInfo = CommonVideoParser.getP2pInfo(uri);
        View p2pButton = viewHolder.controllerView.findViewById(R.id.image_bt);
        // With no p2p info for the uri, the button is hidden.
        if (p2pButton != null) {
            p2pButton.setVisibility(TextUtils.isEmpty(p2pInfo) ? GONE : VISIBLE);
            p2pButton.setOnClickListener((View v) -> {
                showP2pInfo(p2pInfo);
            });
        }
    }

    private void removeParseView() {
        if (parseView != null && parseView.getParent() != null) {
            getFrontMaskView().removeView(parseView);
        }
    }

    /**
     * Lazily creates the overlay and attaches it full size to the front mask view only when it has
     * no parent, so repeated calls update the same overlay in place.
     */
    public void showParseView(int state, String reason) {
        if (parseView == null) {
            parseView = new BirdParseView(getContext());
        }
        if (parseView != null && parseView.getParent() == null) {
            getFrontMaskView().addView(parseView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        parseView.showState(this, state, reason);
    }

    @Override
    protected void applySettings(String playType) {
        // parseBean's values are written into the shared settings with false as the second
        // argument and then read back, so the core player gets whatever the settings hold, whether
        // or not parseBean is set.
        super.applySettings(playType);
        getCorePlayer().setPlaySpeed(PlayerSettingManager.getInstance().getPlaySpeed());
        if (parseBean != null) {
            PlayerSettingManager.getInstance().setAspectRatio(parseBean.getAspectRatio(), false);
            PlayerSettingManager.getInstance().setMirrorMode(parseBean.getMirrorMode(), false);
        }

        // ratio
        getCorePlayer().setAspectRatio(PlayerSettingManager.getInstance().getAspectRatio());

        // mirror
        getCorePlayer().setMirrorMode(PlayerSettingManager.getInstance().getMirrorMode());
    }

}
