/*
 * Runs a video detail screen around an externally supplied player view, showing the drama's cards,
 * source list, comments and drawers around it. loadMovie shows a cached drama at once when one
 * exists and always refetches it from the network. prepareDrama adds downloaded local copies ahead
 * of the online videos. parseAndPlay passes the chosen video through VideoParser, and once the
 * player reports ready, restorePlayback seeks to the saved position or to the skip-head point.
 * Most UI actions arrive as EventBus events handled on the main thread, and they share the drama,
 * video, trialShown and seekTime fields. attachPlayerView and setExtraView are expected before
 * loadMovie or the lifecycle callbacks, which use those views directly.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MoreEpisodeCardImpl;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.danmu.presenter.DanmuConfigUpdateEvent;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MoreEpisodeEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.event.MovieFreeEvent;
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.event.PlayerSourceSelectedEvent;
import com.galvivo.event.PlayerSpeedSelectedEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.feature.ads.MaxAdsManager;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.module.player.menus.AutoCloseMenuListDialog;
import com.galvivo.module.player.menus.DanmuSettingDialog;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.ControllerListenerImpl;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.OnPlayerListener;
import com.galvivo.module.player.player.PlayerControllerLayoutForLandscape;
import com.galvivo.module.player.player.PlayerControllerLayoutForPortrait;
import com.galvivo.module.player.settting.PlayerSettingManager;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.VideoSourceData;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.DataProcessUtil;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.OnParseVideoCallback;
import com.galvivo.utils.ShareHelper;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.utils.VideoParser;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.global.SPTools;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.DanmuCommentView;
import com.galvivo.views.DialogCastTips;
import com.galvivo.views.DialogSourceSelector;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the player's status listener and as its OnPlayerListener, so replayCurrent and
 * onPlayerStatusChanged are called back by the attached player view.
 */
public class PlayerDetailFragment extends BaseFragment implements
        PlayerAdapter.OnPlayerStatusListener, OnPlayerListener {
    public static String TAG = "PlayerDetailFragment";
    /**
     * Built in initViewHolder, and read by almost every handler below, so events that arrive
     * before the content view exists would find it null.
     */
    ViewHolder viewHolder;
    private MaxVideoPlayerView playerView;
    private FeedbackTextButton feedbackButton;
    private TextView changeSourceButton;
    private TextView retryButton;
    /**
     * The drama being shown, replaced by each successful cache or network load in
     * updateMovieInfoBeforeLoad.
     */
    private DramaBean drama;
    /**
     * The episode being played. selectVideo, parseAndPlay and updateDanmuConfig overwrite it, and
     * the progress listener writes its current time into it.
     */
    private DramaVideosBean video;
    private PlayerExtraView extraView;
    /**
     * Stays -1 until loadMovie runs. fetchDrama's success marks this field, not its own argument,
     * as loaded.
     */
    private int dramaId = -1;
    /**
     * Set once the free-time limit has been reached. It keeps the trial overlay from being shown
     * twice and makes resumeAfterShare act on the next resume.
     */
    private boolean trialShown = false;

    /**
     * Controller callbacks handle end-of-episode detection, the free-trial limit and the pause ad.
     */
    public ControllerListenerImpl controllerListener = new ControllerListenerImpl() {
        @Override
        public boolean onTouchLongPress(View v) {
            return false;
        }

        @Override
        public void onProgressUpdate(float progress) {
            // Mirrors the live position into video so the bean carries the current time between
            // progress ticks.
            super.onProgressUpdate(progress);
            if (playerView == null) return;
            if (video != null) {
                if (playerView.getPlayerAdapter() != null) {
                    video.setCurTime(playerView.getPlayerAdapter().getCurrentPlayPosition());
                }
            }
            // With a skip-tail value set, playback stops once position plus skip-tail reaches the
            // duration. For example, position 1,380,000 plus skip-tail 90,000 equals duration
            // 1,470,000, so the player stops.
            if (PlayerSettingManager.getInstance().getSkipTail() > 0) {
                if (playerView.getPlayerAdapter().getCurrentPlayPosition()
                        + PlayerSettingManager.getInstance().getSkipTail()
                        >= playerView.getPlayerAdapter().getCurrentPlayDuration()) {
                    playerView.stop();
                    showToast("正在为您跳过片尾，开始下一集");
                }
            } else {
                // Without skip-tail, a progress of 0.9995 or more counts as the end. showToast
                // only shows its message when auto-next is enabled on the episode card.
                if (progress >= 0.9995f) {
                    playerView.stop();
                    showToast("开始播放下一集");
                }
            }
        }

        @Override
        public void onFreeLimitReached(int controllerMode) {
            // Pauses and shows trial state 1 only the first time and only for dramas ShareHelper
            // does not report as shared. The flag is set even when the drama is already shared.
            if (!trialShown) {
                if (!ShareHelper.isShared(drama)) {
                    playerView.pause();
                    PlayerExtraView.updateTrialState(extraView, 1, drama);
                }
            }
            trialShown = true;
        }

        @Override
        public void onControlsVisibilityChanged(View v, boolean visibility) {
        }

        @Override
        public boolean onRewardAdRequested(View v) {

            if (isAdded()) {
                // The second argument is true unless the current configuration is landscape. The
                // method returns false whether or not the fragment is attached.
                MaxAdsManager.getInstance().showPlayPauseAd(getActivity(), getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
            }

            return false;
        }
    };
    private OnParseVideoCallback parseCallback;
    private boolean playing = false;

    private PlayerControllerLayoutForLandscape landscapeController;
    private PlayerControllerLayoutForPortrait portraitController;
    private String coverUrl;


    /**
     * Both playback helpers do nothing until attachPlayerView has set a player.
     */
    public void pausePlayback() {
        if (playerView == null) return;
        playerView.pause();
    }

    public void stopPlayback() {
        if (playerView == null) return;
        pausePlayback();
        playerView.stop();
    }

    /**
     * Cast state 0 pauses local playback, marks it not playing, shows the DLNA view, completes the
     * cast task and records the cast. State 2 only hides the DLNA view, and any other state is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(DLNAEvent e) {
        if (e.state == 0) {
            pausePlayback();
            PlayerExtraView.setPlayingState(extraView, false);
            getPlayerView().setDlnaVisibility(true);
            TaskHelper.getInstance().finishTask(TaskHelper.TaskType.MOVIE_CAST);
            if (drama != null) {
                StatisticsHelper.INSTANCE.trackCast("", drama.getName());
            }
        }
        if (e.state == 2) {
            getPlayerView().setDlnaVisibility(false);
        }
    }


    /**
     * 分享返回后
     */
    private void resumeAfterShare() {
        // Runs from onResume. It does nothing unless the trial limit was hit; then it resumes only
        // if ActivityShare reports a share, and otherwise keeps the player paused.
        if (trialShown) {
            if (ActivityShare.hasShared()) {
                // Passes -1 as the free time, resumes, switches the overlay to trial state 2 and
                // clears trialShown so the limit can be handled again.
                playerView.setFreeTime(-1L);
                playerView.resume();
                PlayerExtraView.updateTrialState(extraView, 2, drama);
                CommonToast.showToast("您可以继续观看啦");
                ShareHelper.markShared(drama);
                trialShown = false;
            } else {
                playerView.pause();
            }
        }
    }


    /**
     * Posts to the UI handler, so network callbacks and catch blocks on any thread can call it.
     * The retry button reloads with the last dramaId and coverUrl given to loadMovie.
     */
    private void showLoadError() {
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                viewHolder.stateLayout.showError(null);
                viewHolder.stateLayout.findViewById(R.id.btn_retry).setOnClickListener(v -> {
                    loadMovie(dramaId, coverUrl);
                });
            }
        });
    }

    /**
     * Returns an empty string when no episode is selected, and saveProgress treats that as nothing
     * to save.
     */
    private String getCurrentPath() {
        DramaVideosBean videosBean = video;
        return videosBean != null ? videosBean.getPath() : "";
    }

    private void showParseError() {
        playerView.showParseView(1, null);
    }

    /**
     * Finds the current episode by equals in drama.getVideos() and posts the following one. From
     * the last entry it wraps to index 0, so in a 10-item list index 9 selects index 0. If the
     * current episode is not in the list, nothing is posted.
     */
    private void playNextEpisode() {
        if (drama == null || video == null) return;
        List<DramaVideosBean> list = drama.getVideos();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            if (video.equals(list.get(i))) {
                int select = 0; // 默认第一集
                if (i + 1 < list.size()) {
                    select = i + 1; //下一集
                }
                // Goes through EventBus, so this fragment's own onPlayerEpisodeSelectedEvent
                // performs the switch.
                EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(list.get(select)));
                return;
            }
        }
    }

    /**
     * Saves nothing without a core player, a drama or a path.
     */
    private void saveProgress() {
        String path = getCurrentPath();
        CoreVideoPlayer player = playerView.getCorePlayer();

        if (player == null || drama == null || TextUtils.isEmpty(path)) return;
        //更新追剧
        if (VideoFollowService.findByDramaId(drama.getId()) != null) {
            // A followed drama has its follow entry updated with this path and zero progress
            // values.
            VideoFollowService.update(drama, path, 0f, 0f);
        }
        // The watch record always gets the real position and duration, and restorePlayback reads
        // it back through VideoRecordService.getProgress.
        VideoRecordService.save(drama, path, player.getCurrentPosition(), player.getDuration());
    }

    /**
     * Looks the buttons up inside playerView, so onScreenTypeChanged calls this again after
     * changing controllers to attach listeners to whatever buttons the current layout holds. The
     * retry and change-source clicks read drama.getName(), so a drama must be loaded before they
     * are tapped.
     */
    private void bindViews() {
        feedbackButton = playerView.findViewById(R.id.feed_back_btn);
        changeSourceButton = playerView.findViewById(R.id.btn_change_source);
        retryButton = playerView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(v -> {
            playerView.notifyParseClicked();
            StatisticsHelper.INSTANCE.trackPlay("", drama.getName());
        });
        changeSourceButton.setOnClickListener(v -> {
            DialogSourceSelector selector = new DialogSourceSelector(getContext());
            selector.setData(drama, video);
            selector.setOnSourceSelectedListener(new DialogSourceSelector.OnSourceSelectedListener() {
                @Override
                public void onSelect(DramaVideosBean video) {
                    // Highlights the episode card first, then switches playback, then syncs the
                    // source row to the chosen video.
                    viewHolder.episodeCard.setVideoItemSelect(video.getPath());
                    viewHolder.episodeCard.refreshSelection();
                    selectVideo(video);
                    viewHolder.sourceAdapter.setSelectedVideo(video);
                }

                @Override
                public void onReportOnline() {
                    playerView.setReportVisibility(View.VISIBLE);
                }
            });
            selector.show();
            StatisticsHelper.INSTANCE.trackPlay("", drama.getName());
        });
    }

    /**
     * Only custom controllers that setupScreen has already created are updated. Each is rebound to
     * the current drama and episode and its progress reset to zero.
     */
    private void updateControllers() {
        Log.e(TAG, "updateControllerMovieInfo:" + video);
        if (landscapeController != null) {
            landscapeController.bindDrama(drama, video);
            landscapeController.updateProgress(0f, 0f, 0L);
        }
        if (portraitController != null) {
            portraitController.bindDrama(drama, video);
            portraitController.updateProgress(0f, 0f, 0L);
        }
    }

    /**
     * Prefers the cover URL passed to loadMovie and falls back to the drama's cover thumbnail. It
     * leaves the cover unchanged when neither exists.
     */
    private void updateCoverBackground() {
        String url = coverUrl;
        if (TextUtils.isEmpty(url) && drama != null
                && drama.getCoverImage() != null) {
            url = drama.getCoverImage().getThumbnailPath();
        }
        Log.d(TAG, "updateCoverBackground:  coverUrl=" + url);
        if (playerView != null && !TextUtils.isEmpty(url))
            playerView.getNormalController().setCoverImage(url);
    }

    /**
     * Closes one layer per back press and returns true when it consumed the press. The order is
     * image preview, then the detail drawer, comment drawer and more-episode drawer, then
     * landscape full screen.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public boolean onBackPressed() {
        if (PreviewImageView.manager.isShowing()) {
            PreviewImageView.manager.dismiss();
            return true;
        }
        // drawerLayout is hidden only in the close callback, after the drawer has finished
        // closing. If the layout is visible but no drawer is UP, control falls through to the
        // orientation check.
        if (viewHolder.drawerLayout.getVisibility() == View.VISIBLE) {
            if (viewHolder.detailDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.detailDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View drawerView) {
                        viewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }
            if (viewHolder.commentDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.commentDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View drawerView) {
                        viewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }
            // 更多选集
            if (viewHolder.moreEpisodeDrawer.getState() == DrawerView.STATE.UP) {
                viewHolder.moreEpisodeDrawer.close(new DrawerListener() {
                    @Override
                    public void onClosed(View drawerView) {
                        viewHolder.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }

        }
        if (playerView == null) return false;
        // In landscape the press leaves full screen instead of leaving the screen.
        if (playerView.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            playerView.getPlayerAdapter().exitFullScreen(null);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentDetailEvent event) {
        // Binds the comment into the detail layout before opening the drawer. Closing hides the
        // shared drawerLayout only after the close completes.
        if (event.show) {
            viewHolder.drawerLayout.setVisibility(View.VISIBLE);
            viewHolder.commentDetailLayout.bindData(new CardItemData(event.comment));
            viewHolder.commentDrawer.open(null);
        } else {
            viewHolder.commentDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View drawerView) {
                    viewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration at the start of onDestroy, so no events
        // reach the fragment while the player is being torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops playback before destroying the player view and dismissing any floating player.
        stopPlayback();
        playerView.destroy();
        if (parseCallback != null) {
            parseCallback = null;
        }
        FloatPlayerHandler.getInstance().dismiss();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent e) {
        // Opens downloads for the episode currently playing, using its path.
        DownloadPlayerCenter.openDownload(getContext(), drama, video, video.getPath());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(MoreEpisodeEvent e) {
        // The card is rebound to the drama and the current episode on every open, so it reflects
        // source or episode changes made since the last open.
        if (e.show) {
            viewHolder.drawerLayout.setVisibility(View.VISIBLE);
            viewHolder.moreEpisodeCard.bindData(new CardItemData(drama));
            viewHolder.moreEpisodeCard.setCurrentVideo(getCurrentVideo());
            viewHolder.moreEpisodeDrawer.open(null);
        } else {
            viewHolder.moreEpisodeDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View drawerView) {
                    viewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent e) {
        if (e.show) {
            viewHolder.drawerLayout.setVisibility(View.VISIBLE);
            viewHolder.detailDrawer.open(null);
        } else {
            viewHolder.detailDrawer.close(new DrawerListener() {
                @Override
                public void onClosed(View drawerView) {
                    viewHolder.drawerLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(MovieFreeEvent e) {
        // Type 3 lifts the trial the same way resumeAfterShare does after a share. Other types are
        // ignored here.
        if (e.type == 3) {
            playerView.setFreeTime(-1L);
            playerView.resume();
            PlayerExtraView.updateTrialState(extraView, 2, drama);
            trialShown = false;
            ShareHelper.markShared(drama);
            CommonToast.showToast("您可以继续观看啦");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        playerView.pause();
    }

    /**
     * Episode picks from menus, the panel and playNextEpisode all arrive here. selectVideo ignores
     * a pick with the same path as the current episode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(PlayerEpisodeSelectedEvent e) {
        DramaVideosBean videosBean = e.videosBean;
        if (videosBean == null) return;
        Log.d(TAG, "面板选集选择事件=" + videosBean.getSourceCn() + "--"
                + videosBean.getTitleOld());
        selectVideo(videosBean);

        int from = e.getFrom();
        // Only origins 1 to 4 re-highlight the episode card. Any other value leaves the card as it
        // is.
        if (from == 1 || from == 2 || from == 3 || from == 4) {
            viewHolder.episodeCard.setVideoItemSelect(videosBean.getPath());
            viewHolder.episodeCard.refreshSelection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSourceSelectedEvent(PlayerSourceSelectedEvent e) {
        // The episode card maps the chosen source to an episode. With no match the event is
        // dropped.
        DramaVideosBean videosBean = viewHolder.episodeCard.findVideoBySource(e.sourceData);
        if (videosBean == null) return;
        Log.d(TAG, "面板播放源选择事件=" + videosBean.getSourceCn() + "--"
                + videosBean.getTitleOld());
        selectVideo(videosBean);
        int from = e.getFrom();
        // Origins 1, 3 and 4 also sync the source row and the more-episode card, while origin 2
        // does not.
        if (from == 1 || from == 3 || from == 4) {
            viewHolder.sourceAdapter.setSelectedVideo(videosBean);
            viewHolder.moreEpisodeCard.switchSource(videosBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSpeedSelectedEvent(PlayerSpeedSelectedEvent e) {
        getPlayerView().getCorePlayer().setPlaySpeed(e.speed);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only while the extra view's overlay is hidden, so a trial or other
        // overlay keeps the player paused across onResume.
        if (extraView.viewHolder.overlayLayout.getVisibility() == View.GONE) {
            playerView.resume();
            DialogCastTips.showIfNeeded(getActivity());
            resumeAfterShare();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDanmuInputViewEvent(ShowDanmuInputViewEvent e) {
        if (drama == null || video == null) return;
        // Both a drama and an episode are needed. Text entered in the dialog is added as a danmu
        // to the comment pager.
        CommentInputDialog.show(getContext(), 1, video, (text, videoName) -> {
            if (viewHolder.commentPager != null) {
                viewHolder
                        .commentPager.addDanmu(text);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowImagePreviewsEvent(ShowImagePreviewsEvent e) {
        PreviewImageView.manager.show(((Activity) getContext()), e.images, viewHolder.stateLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(ShowPlayerMenuEvent e) {
        // Menu types 0 and 1 read the current video, so they need one to be selected. Type 3 and
        // any unlisted type do nothing.
        switch (e.menuType) {
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
            case 4:
                AutoCloseMenuListDialog.show(getFragmentManager());
                break;
            case 6:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;
            case 0:
                Log.d(TAG, video.getSourceCn() + "--"
                        + video.getTitleOld());
                EpisodeMenuListDialog.show(getFragmentManager(), drama, video);
                break;
            case 1:
                Log.d(TAG, video.getSourceCn() + "--"
                        + video.getTitleOld());
                EpisodeSourceMenuListDialog.show(getFragmentManager(), drama, video);
                break;
            case 5:
                playNextEpisode();
                break;
            case 7:
                DanmuSettingDialog.show(getFragmentManager());
                break;
        }
    }

    /**
     * Pauses and saves progress each time the fragment stops, so the record is current when
     * restorePlayback reads it next time.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playerView == null) return;
        playerView.pause();
        saveProgress();
    }

    @Override
    protected void initViewHolder() {
        viewHolder = new ViewHolder(this, getContentView());
        viewHolder.stateLayout.setProgressFadeOutEnable(true);
    }

    /**
     * Resets all three drawers.
     */
    public void resetDrawers() {
        viewHolder.detailDrawer.reset();
        viewHolder.commentDrawer.reset();
        viewHolder.moreEpisodeDrawer.reset();
    }

    /**
     * Needs drama and video set; parseAndPlay assigns video first. It names the player settings by
     * drama id and source, hides retry, and shows loading, the cover and the controls while the
     * parse runs.
     */
    public void preparePlayback() {
        updateVideoInfo(drama, video);
        updateControllers();
        PlayerSettingManager.getInstance().setVideoId(drama.getId() + "");
        PlayerSettingManager.getInstance().setSourceCn(this.video.getSourceCn());
        playerView.getController().setRetryVisibility(false, 0);
        playerView.getController().setLoadingVisibility(true);
        playerView.getController().setPlayerCoverVisibility(true);
        updateCoverBackground();
        playerView.getController().showControls();
    }

    /**
     * restorePlayback overwrites this from the stored record before using it, so a value from
     * setSeekTime is replaced then.
     */
    private int seekTime;

    /**
     * Runs from the player's onVideoReady callback set in playParsedVideo. When casting, the cast
     * provider plays the current URL and seeks to the saved position.
     */
    public void restorePlayback() {

        String path = getCurrentPath();
        if (drama != null) {
            StatisticsHelper.INSTANCE.trackPlay("", drama.getName());
        }
        seekTime = VideoRecordService.getProgress(dramaId, path);
        if (playerView.isCasting()) {
            ICastProvider castProvider = ComponentManager.getInstance().getProvider(ICastProvider.class);
            if (castProvider != null) {
                castProvider.play(playerView.getCurrentPlayUrl(), drama.getName(), null);
                castProvider.seek(seekTime, null);
            }
        } else {
            playerView.markStarted();
            int skipHead = PlayerSettingManager.getInstance().getSkipHead();
            Log.e(TAG, "mCurrVideoSeek:" + seekTime);
            Log.e(TAG, "skipHead:" + skipHead);
            // A saved position beyond skip-head wins, otherwise skip-head is used. For example,
            // saved 300 with skip-head 90 seeks to 300, saved 60 with skip-head 90 seeks to 90,
            // and saved 0 with skip-head 0 seeks nowhere.
            if (seekTime > 0 && seekTime > skipHead) {
                CommonToast.showToast(StringUtils.formatResumeTip(seekTime));
                if (video != null) {
                    video.setCurTime(seekTime);
                }
                playerView.seekTo(seekTime);
            } else if (skipHead > 0) {
                CommonToast.showToast(StringUtils.formatSkipHeadTip(skipHead));
                if (video != null) {
                    video.setCurTime(skipHead);
                }
                playerView.seekTo(skipHead);
            } else {
                // With nothing to seek to, a record is saved at the start position.
                saveProgress();
            }
        }

    }

    public DramaVideosBean getCurrentVideo() {
        return video;
    }

    public BaseVideoPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Auto-advance messages are shown only when the episode card has auto-next enabled.
     */
    private void showToast(String message) {
        if (viewHolder.episodeCard.isAutoNextEnabled()) {
            CommonToast.showToast(message);
        }
    }

    /**
     * Collects the current episode's URL from each source in the danmu play group. An exact path
     * match goes to the front and a same-episode match is appended. For example, source A holding
     * the same path and source B holding the same episode give [A path, B path].
     */
    private ArrayList<String> collectSourcePaths(DramaVideosBean videosBean) {
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<VideoSourceData> sourceData = drama.getVideoSourceData();
        if (sourceData == null || sourceData.isEmpty()) {
            return paths;
        }
        for (VideoSourceData vsd : sourceData) {
            if (vsd == null || !isInPlayGroup(vsd.getSource())) continue;
            ArrayList<DramaVideosBean> videoList = vsd.getVideoList();
            if (videoList != null) {
                for (DramaVideosBean sourceVideo : videoList) {
                    // Each source contributes at most one path. The first entry matching by path
                    // or by episode ends the scan, so a same-episode entry listed before an exact
                    // match is the one taken.
                    if (videosBean.getPath().equals(sourceVideo.getPath())) {
                        paths.add(0, sourceVideo.getPath());
                        break;
                    }
                    if (videosBean.getEpisode() == sourceVideo.getEpisode()) {
                        paths.add(sourceVideo.getPath());
                        break;
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Makes the bean the current video and resets its time to 0 even when no danmu provider
     * exists.
     */
    private void updateDanmuConfig(DramaVideosBean videosBean) {
        this.video = videosBean;
        videosBean.setCurTime(0);
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider != null) {
            DanmuConfig config = provider.getConfig();
            config.dramaId = videosBean.getDramaId();
            config.title = videosBean.getTitle();
            // Fills the shared danmu config from the episode and posts DanmuConfigUpdateEvent
            // after update() so listeners read the new values.
            config.playUrls = collectSourcePaths(videosBean);
            config.update();
            EventBus.getDefault().post(new DanmuConfigUpdateEvent());
        }
    }

    /**
     * Picking the episode already playing, by path, does nothing. Otherwise the player is stopped
     * and reset before the info card and the new parse are updated.
     */
    private void selectVideo(DramaVideosBean videosBean) {
        if (video != null && videosBean.getPath().equals(video.getPath()))
            return;
        playerView.stop();
        playerView.resetPlayer();
        viewHolder.infoCard.setVideoPath(videosBean);
        video = videosBean;
        playVideo(videosBean);
    }

    @Override
    public void onPlayerStatusChanged(int status, Object url) {
        // A playback error is recorded, and the episode card is asked to switch source. The toast
        // appears only if it actually switched.
        if (status == PlayerAdapter.STATE_ERROR) {
            StatisticsHelper.INSTANCE.trackPlaySourceError(video);
            if (viewHolder.episodeCard.trySwitchSource()) {
                CommonToast.getInstance().show("播放源出错，自动选择其他播放源…");
            }
        } else if (status == PlayerAdapter.STATE_PLAYING) {
            playerView.resumeParser();
        }
        DLog.debug("onPlayerStatusChanged status=" + status);
        // While casting, the local playing flag is left alone. Otherwise the extra view is updated
        // only when playing changes, not on every status.
        if (!playerView.isCasting()) {
            if (playing != (status == PlayerAdapter.STATE_PLAYING)) {
                playing = status == PlayerAdapter.STATE_PLAYING;
                PlayerExtraView.setPlayingState(extraView, playing);
            }
        }
    }

    /**
     * Installs the small portrait controller (type 0) and wires this fragment as status,
     * controller and player listener. Callers attach the player before loading a movie.
     */
    public void attachPlayerView(MaxVideoPlayerView playerView) {
        this.playerView = playerView;
        setupScreen(0, ScreenType.MIN_SCREEN_PORTRAIT);
        if (this.playerView != null) {
            bindViews();
            this.playerView.setOnPlayerStatusListener(this);
            this.playerView.setOnControllerListener(controllerListener);
            this.playerView.setOnPlayerListener(this);
        }
    }

    @Override
    public void replayCurrent() {
        if (video != null) {
            // Re-parses the current episode. The 2000 ms only delays the parse-error view if
            // parsing fails again.
            parseAndPlay(video, 2000L);
        }
    }

    /**
     * Runs inside the Rx map in fetchDrama, before ioToMain moves results to the main thread.
     */
    private DramaBean prepareDrama(DramaBean dramaBean) {
        // 插入本地已经下载的资源
        try {
            List<DownloadEntity> list = AriaDownloadHandler.getInstance().getDownloadedList();
            if (list != null && !list.isEmpty()) {
                List<DramaVideosBean> localList = new ArrayList<>();
                for (DramaVideosBean videosBean : dramaBean.getVideos()) {
                    Log.d(TAG, " videosBean = " + videosBean);
                    // An online episode counts as downloaded when a download entity's URL equals
                    // its path. It gets a local bean with the file path, empty source and title,
                    // and hasDownload set.
                    DownloadEntity entity = CollectionUtil.find(list, videosBean.getPath(), item -> item.getUrl());
                    if (entity != null) {
                        DramaVideosBean local = new DramaVideosBean();
                        local.setSource("");
                        local.setTitleOld("");
                        local.setPath(entity.getFilePath());
                        local.setHasDownload(true);
                        local.setDramaId(videosBean.getDramaId());
                        local.setEpisode(videosBean.getEpisode());
                        local.setTitle(videosBean.getTitle());
                        local.setSeason(videosBean.getSeason());
                        // Adding at index 0 reverses the order. With episodes 1 and 2 downloaded,
                        // the list becomes [local 2, local 1, online 1, online 2, ...] after the
                        // addAll below.
                        localList.add(0, local);
                    }
                }
                dramaBean.getVideos().addAll(0, localList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Local entries are added before parseVideoTree, so the tree includes them. URLs are
        // normalized last.
        dramaBean.parseVideoTree();
        normalizeUrls(dramaBean);
        return dramaBean;
    }

    /**
     * Controllers are created lazily and reused across rotations. Only type 4 with a full-screen
     * type installs a custom controller, and every call passes the type to setupController.
     */
    private void setupScreen(int controllerType, ScreenType screenType) {
        // Full screen uses a custom controller matching the orientation
        if (controllerType == 4) {
            if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                if (landscapeController == null)
                    landscapeController = new PlayerControllerLayoutForLandscape(getContext());
                playerView.setCustomController(landscapeController);
            } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                if (portraitController == null)
                    portraitController = new PlayerControllerLayoutForPortrait(getContext());
                playerView.setCustomController(portraitController);
            }
        }
        playerView.setupController(controllerType);
    }

    /**
     * A null extra view is ignored and keeps the previous one.
     */
    public void setExtraView(PlayerExtraView extraView) {
        if (extraView == null) return;
        this.extraView = extraView;
    }

    /**
     * Returns quietly on a null drama or episode. Any throwable from binding or playing, including
     * BaseException when the drama has no videos, turns into the load-error view instead of
     * content.
     */
    final void updateMovieInfoBeforeLoad(DramaBean drama, DramaVideosBean video, boolean play) {
        try {
            if (drama == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad Bean = null");
                return;
            }
            if (video == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad videosBean = null");
                return;
            }
            this.drama = drama;
            this.video = video;
            // Cards are bound before playVideo, so if binding throws, nothing starts playing.
            bindMovieInfo(drama, video);
            if (play) {
                playVideo(video);
            }
            viewHolder.stateLayout.showContent();
        } catch (Throwable e) {
            Log.e(TAG, " update movie info before load e = " + e.toString());
            showLoadError();
        }
    }

    private void bindMovieInfo(DramaBean bean, DramaVideosBean videosBean) throws BaseException {
        // The source adapter must get the drama and selection first, because its selected position
        // and selected source feed the episode card below.
        viewHolder.sourceAdapter.setDrama(bean);
        viewHolder.sourceAdapter.setSelectedVideo(videosBean);
        int position = viewHolder.sourceAdapter.getSelectedPosition();
        try {
            // Scrolls so the selected source sits two slots from the start. The try keeps a
            // failing scroll from aborting the binding.
            viewHolder.sourceRecycler.scrollToPosition(position - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.detailCard.bindData(new CardItemData(bean));
        viewHolder.infoCard.bindData(new CardItemData(bean));
        viewHolder.infoCard.setVideoPath(videosBean);
        VideoSourceData sourceData = viewHolder.sourceAdapter.getSelectedSource();
        // Episode taps from the card go straight to selectVideo.
        viewHolder.episodeCard.setOnEpisodeItemListener(this::selectVideo);
        viewHolder.episodeCard.setData(bean, position);

        viewHolder.episodeCard.setVideoItemSelect(videosBean.getPath());
        if (sourceData != null)
            viewHolder.episodeCard.setEpisodeCount(sourceData.getEpisodeCount(), bean);
        viewHolder.tagsCard.bindData(new CardItemData(bean));
        viewHolder.commentPager.setDrama(bean, videosBean);
        // Checked after the cards are bound. An empty episode list throws, skipping the feedback
        // button and selection refresh, and the caller shows the load error.
        if (bean.getVideos() == null || bean.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");
        }
        feedbackButton.setDrama(bean.getId(), bean.getName());

        viewHolder.episodeCard.refreshSelection();
    }

    /**
     * With a cached drama, DataProcessUtil runs off the UI thread and its result is applied on the
     * UI handler. Without one, the drama is fetched and played and the loading view is shown.
     */
    public void loadMovie(int dramaId, String coverUrl) {
        this.dramaId = dramaId;
        this.coverUrl = coverUrl;
        drama = PlayerDetailManager.getInstance().getDramaBean(dramaId);
        Log.d(TAG, "loadMovie mDramaBean = " + drama);
        if (drama != null) {
            ThreadPools.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DataProcessUtil.loadDrama(dramaId, (bean, dramaVideosBean, playUrl) -> {
                        UIHandlerUtils.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty path or empty source, which is how local entries from
                                // prepareDrama are built, makes the screen wait for the network
                                // copy and play it. Otherwise the cached episode plays at once and
                                // the refetch only refreshes data.
                                if (TextUtils.isEmpty(dramaVideosBean.getPath()) || "".equals(dramaVideosBean.getSource())) {
                                    viewHolder.stateLayout.showLoading();
                                    fetchDrama(dramaId, true);
                                } else {
                                    updateMovieInfoBeforeLoad(bean, dramaVideosBean, true);
                                    fetchDrama(dramaId, false);
                                }
                            }
                        });
                        return null;
                    });
                }
            });

        } else {
            fetchDrama(dramaId, true);
            viewHolder.stateLayout.showLoading();
        }
        // The detail pager is given the drama id on every call, whichever branch ran.
        CardItemData itemData = new CardItemData();
        itemData.setData(dramaId);
        viewHolder.detailPager.bindData(itemData);
    }

    private void fetchDrama(int dramaId, boolean play) {
        BirdApiService.getInstance().getDramaDetail("" + dramaId, BirdFormatUtils.getFormatParam()).map(result -> {
            DramaBean bean = result.getData();
            prepareDrama(bean);
            result.setData(bean);
            return result;
        }).compose(RxTransformer.ioToMain()).subscribe(new OnHttpStateListener<DramaBean>() {

            @Override
            public void onSuccess(DramaBean dramaBean) throws Throwable {
                // A null body throws instead of continuing.
                if (dramaBean == null) {
                    throw new BaseException("");
                }
                // Marks the drama loaded and hands the result to onDramaLoaded with the play flag
                // from the caller.
                SPTools.markDramaLoaded(PlayerDetailFragment.this.dramaId, true);
                onDramaLoaded(dramaBean, play);
            }

            @Override
            public boolean onFailure(Throwable t) {
                t.printStackTrace();
                // Failures show the retry view, then defer to the listener's own handling for the
                // return value.
                showLoadError();
                return super.onFailure(t);
            }
        });
    }

    /**
     * Runs on the UI handler. It caches the drama, keeps an episode already chosen from the cached
     * path, and otherwise lets CommonVideoParser pick a default.
     */
    private void onDramaLoaded(DramaBean bean, boolean play) {
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    PlayerDetailManager.getInstance().putDrama(bean.getId(), bean, true);
                    if (video == null) {
                        video = CommonVideoParser.selectDefault(bean.getVideos());
                    }
                    updateMovieInfoBeforeLoad(bean, video, play);
                    viewHolder.stateLayout.showContent();
                } catch (Throwable throwable) {
                    showLoadError();
                }
            }
        });
    }

    private void normalizeUrls(DramaBean dramaBean) {
        CollectionUtil.forEach(dramaBean.getVideos(), item -> {
            if (TextUtils.isEmpty(item.getPath())) {
                item.setPath("http://");
            }
        });
        CollectionUtil.forEach(dramaBean.getDownloads(), item -> {
            if (TextUtils.isEmpty(item.getPath())) {
                item.setPath("http://");
            }
        });
    }

    /**
     * First play of an episode uses no delay before the parse-error view.
     */
    public void playVideo(DramaVideosBean videosBean) {
        parseAndPlay(videosBean, 0L);
    }

    private DanmuNetConfig danmuConfig;

    /**
     * Reads the danmu network config once it exists and keeps it. While it is absent, each call
     * looks it up again and every source is outside the group.
     */
    private boolean isInPlayGroup(String source) {
        if (danmuConfig == null) {
            danmuConfig = GlobalConfig.getInstance().getObject("app.config.danmu", DanmuNetConfig.class, null);
        }
        if (danmuConfig != null) {
            ArrayList<String> list = danmuConfig.getPlayGroup();
            if (list != null) {
                return list.contains(source);
            }
        }
        return false;
    }

    /**
     * Called on the UI handler after a successful parse. It returns early without a player or
     * episode.
     */
    private void playParsedVideo(ParseVideoBean parseVideoBean) {
        if (playerView == null) return;
        if (video == null) {
            return;
        }
        // Danmu config is updated first, which also resets the episode's current time to 0 before
        // restorePlayback sets a seek target.
        updateDanmuConfig(video);
        PlayerExtraView.setPlayingState(extraView, false);
        playerView.pause();
        playerView.setPlayerHeaders(parseVideoBean.headers);
        // Every play installs a new ready listener, so restorePlayback runs for each new video.
        playerView.setPlayerListener(new com.galvivo.player.OnPlayerListener() {
            @Override
            public void onVideoReady(String path) {
                restorePlayback();
            }
        });
        Log.d(TAG, "Video player setVideo videoId = " + drama.getId());
        Log.d(TAG, "Video player setVideo play path = " + video.getPath() + ""
                + video.getSource() + ", parse url = " + parseVideoBean.getUrl());
        // An empty parsed URL falls back to the episode's own path.
        playerView.playWithParse(parseVideoBean, TextUtils.isEmpty(parseVideoBean.getUrl()) ? video.getPath() : parseVideoBean.getUrl());
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }


    /**
     * Assigns the episode before preparePlayback, which reads it. The previous callback reference
     * is dropped before a new one is created.
     */
    protected void parseAndPlay(DramaVideosBean videosBean, long delay) {
        if (videosBean == null) return;
        this.video = videosBean;
        parseCallback = null;
        preparePlayback();
        parseCallback = new OnParseVideoCallback() {
            @Override
            public void onSuccess(ParseVideoBean parseVideoBean) {
                // Parser success is moved onto the UI handler before touching the player.
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        playParsedVideo(parseVideoBean);
                    }
                });
            }

            @Override
            public void onFailed() {
                // Failure shows the parse view after the given delay, posted through the player
                // view.
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showParseError();
                    }
                }, delay);
            }
        };
        VideoParser.parse(videosBean.getSource(), videosBean.getPath(),
                parseCallback);
    }


    /**
     * Only the normal controller is updated here. Custom full-screen controllers are handled by
     * updateControllers.
     */
    public void updateVideoInfo(DramaBean dramaBean, DramaVideosBean videoBean) {
        Log.e(TAG, "updatVideoInfo:" + videoBean);
        playerView.getNormalController().setVideoName(VideoInfoUtil.getVideoName(dramaBean, videoBean));
        playerView.getNormalController().updateProgress(0f, 0f, 0L);
    }

    public void onControlsToggled(boolean show) {
    }


    /**
     * Hides danmu input and resets both custom controllers before switching. Full-screen types
     * install the matching custom controller and hide the extra back button, and small portrait
     * restores type 0 and shows it.
     */
    public void onScreenTypeChanged(ScreenType type) {
        if (playerView == null) return;
        viewHolder.danmuCommentView.hideInput();
        if (landscapeController != null)
            landscapeController.resetViews();
        if (portraitController != null) {
            portraitController.resetViews();
        }
        if (type == ScreenType.FULL_SCREEN_LANDSCAPE) {
            setupScreen(4, ScreenType.FULL_SCREEN_LANDSCAPE);
            updateControllers();
            if (extraView != null)
                extraView.setBackButtonVisibly(false);
        } else if (type == ScreenType.FULL_SCREEN_PORTRAIT) {
            setupScreen(4, ScreenType.FULL_SCREEN_PORTRAIT);
            updateControllers();
            if (extraView != null)
                extraView.setBackButtonVisibly(false);
        } else if (type == ScreenType.MIN_SCREEN_PORTRAIT) {
            setupScreen(0, ScreenType.MIN_SCREEN_PORTRAIT);
            if (extraView != null)
                extraView.setBackButtonVisibly(true);
        }
        // Buttons are looked up again because the controller layout may have changed.
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_player;
    }

    /**
     * Holds the fragment's views. The detail and comment pagers are created in code, and the info,
     * episode, tags and source views come from the detail pager's header.
     */
    static class ViewHolder {
        MovieDetailCardImpl detailCard;
        DrawerView detailDrawer;
        FrameLayout drawerLayout;
        StatefulLayout stateLayout;
        DrawerView commentDrawer;
        CommentDetailLayout commentDetailLayout;
        DanmuCommentView danmuCommentView;
        MovieHostLayout hostLayout;
        DrawerView moreEpisodeDrawer;
        MoreEpisodeCardImpl moreEpisodeCard;
        MovieDetailPager detailPager;
        MovieCommentPager commentPager;

        MovieInfoCardImpl infoCard;
        MovieEpisodeCardImpl episodeCard;
        MovieTagsCardImpl tagsCard;
        RecyclerView sourceRecycler;
        PlayerSourceListAdapter sourceAdapter;

        ViewHolder(BaseFragment fragment, View itemView) {
            detailCard = itemView.findViewById(R.id.movie_detail_card);
            detailDrawer = itemView.findViewById(com.molipp.android.R.id.drawer_view);
            drawerLayout = itemView.findViewById(R.id.layout_drawer);
            stateLayout = itemView.findViewById(R.id.layout_content_state);
            commentDrawer = itemView.findViewById(R.id.drawer_comment_view);
            commentDetailLayout = itemView.findViewById(R.id.comment_detail_layout);
            danmuCommentView = itemView.findViewById(R.id.danmu_comment_view);
            hostLayout = itemView.findViewById(R.id.movie_host_layout);
            moreEpisodeDrawer = itemView.findViewById(R.id.drawer_more_episode);
            moreEpisodeCard = itemView.findViewById(R.id.more_episode_card);
            detailPager = new MovieDetailPager(fragment.getContext());
            commentPager = new MovieCommentPager(fragment.getContext());

            infoCard = detailPager.getHeaderLayout().findViewById(R.id.movie_info_card);
            episodeCard = detailPager.getHeaderLayout().findViewById(R.id.movie_episode_card);
            tagsCard = detailPager.getHeaderLayout().findViewById(R.id.movie_tag_card);
            sourceRecycler = detailPager.getHeaderLayout().findViewById(R.id.source_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Source tabs scroll horizontally. bindMovieInfo scrolls this list to keep the
            // selected source in view.
            sourceRecycler.setLayoutManager(linearLayoutManager);
            sourceAdapter = new PlayerSourceListAdapter(fragment.getContext());
            sourceRecycler.setAdapter(sourceAdapter);
            detailPager.setPagerTag(new PagerTag("", 0));
            commentPager.setPagerTag(new PagerTag("", 0));
            commentPager.setHostLayout(hostLayout);
            List pagerList = new ArrayList<>();
            pagerList.add(detailPager);
            pagerList.add(commentPager);
            // Pagers are handed to the host layout through post, so that runs after the
            // constructor and the current UI work finish.
            itemView.post(() -> {
                hostLayout.setPagers(pagerList);
            });

        }
    }
}
