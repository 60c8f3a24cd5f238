/*
 * Heads the detail page with the drama name, a line about the playing episode and a row of text
 * actions. bindData stores the drama and setVideoPath the current episode, and startCast reads
 * both fields later, so setVideoPath needs bindData to have run first. The details and download
 * actions only post events. The cast action is added only when the registered cast provider is a
 * CastProvider; it looks up the page's player and hands its current URL and position to that
 * provider.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.cast.CastProvider;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.module.player.PlayerDetailFragment;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

// Title card of the detail header: name, facts, playing episode; "简介", "投屏" (cast plug-in present) and "下载".
public class MovieInfoCardImpl extends LinearLayout {
    private final TextView nameView;
    private final TextView videoView;
    private DramaBean drama;
    private DramaVideosBean video;

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nameView = CardViews.text(context, Color.BLACK);
        nameView.setTextSize(18);
        addView(nameView);
        videoView = CardViews.text(context, Color.DKGRAY);
        addView(videoView);
        LinearLayout actions = new LinearLayout(context);
        action(actions, "简介 >").setOnClickListener(v -> EventBus.getDefault().post(new MovieDetailEvent(true)));
        // instanceof is false for a missing provider, so no cast action appears then; this check
        // is also what lets startCast cast the provider to CastProvider.
        if (ComponentManager.getInstance().getProvider(ICastProvider.class) instanceof CastProvider) {
            action(actions, "投屏").setOnClickListener(v -> startCast());
        }
        action(actions, "下载").setOnClickListener(v -> EventBus.getDefault().post(new DramaDownloadEvent()));
        addView(actions);
    }

    private static TextView action(LinearLayout actions, String text) {
        TextView view = CardViews.text(actions.getContext(), Color.GRAY);
        view.setText(text);
        view.setPadding(0, 10, 40, 10);
        actions.addView(view);
        return view;
    }

    public void bindData(CardItemData data) {
        drama = (DramaBean) data.getData();
        nameView.setText(drama.getName());
    }

    public void setVideoPath(DramaVideosBean video) {
        this.video = video;
        videoView.setText(CardViews.join("  ", VideoInfoUtil.getVideoName(drama, video), video.getSourceCn(),
                drama.getScore(), drama.getYear(), drama.getArea()));
    }

    // Casts what the page's player plays, from its position, to the first TV found.
    private void startCast() {
        BaseVideoPlayerView playerView = null;
        for (Fragment fragment : ((FragmentActivity) getContext()).getSupportFragmentManager().getFragments()) {
            // Every fragment is checked and the last PlayerDetailFragment found wins; the cast to
            // FragmentActivity requires this view to live in one.
            if (fragment instanceof PlayerDetailFragment) playerView = ((PlayerDetailFragment) fragment).getPlayerView();
        }
        // Casting needs a player, an episode set through setVideoPath and a URL already playing;
        // if any is missing, the "not yet playing" toast is shown.
        if (playerView == null || video == null || playerView.getCurrentPlayUrl() == null) {
            CommonToast.showToast("视频还未开始播放");
            return;
        }
        // A tap while already casting does nothing, so no second search is started.
        if (playerView.isCasting()) return;
        CommonToast.showToast("正在查找电视…");
        CastProvider provider = (CastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        provider.startCast(playerView.getCurrentPlayUrl(), VideoInfoUtil.getVideoName(drama, video),
                (int) playerView.getCorePlayer().getCurrentPosition(), success -> {
                    if (!success) CommonToast.showToast("投屏失败，没有找到可用的电视");
                });
    }
}
