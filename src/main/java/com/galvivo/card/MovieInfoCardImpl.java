package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.cast.CastProvider;
import com.galvivo.event.DramaDownloadEvent;
import com.galvivo.event.MovieDetailEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.module.player.PlayerDetailFragment;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.VideoInfoUtil;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * Title card of the detail header: name, short facts, the playing episode, and the "简介"
 * (opens the detail drawer), "投屏" (casts the playing video to a TV, when the cast plug-in is
 * present) and "下载" (DramaDownloadEvent) actions.
 */
public class MovieInfoCardImpl extends LinearLayout {
    private final TextView nameView;
    private final TextView factsView;
    private final TextView videoView;
    private DramaBean drama;
    private DramaVideosBean video;

    public MovieInfoCardImpl(Context context) {
        this(context, null);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        nameView = CardViews.text(context, 18, Color.BLACK);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        titleRow.addView(nameView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView detail = CardViews.text(context, 13, Color.GRAY);
        detail.setText("简介 >");
        detail.setOnClickListener(v -> EventBus.getDefault().post(new MovieDetailEvent(true)));
        titleRow.addView(detail);
        addView(titleRow);
        factsView = CardViews.text(context, 12, Color.GRAY);
        addView(factsView);
        LinearLayout videoRow = new LinearLayout(context);
        videoRow.setOrientation(HORIZONTAL);
        videoView = CardViews.text(context, 13, Color.DKGRAY);
        videoRow.addView(videoView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (ComponentManager.getInstance().getProvider(ICastProvider.class) instanceof CastProvider) {
            TextView cast = CardViews.text(context, 13, Color.GRAY);
            cast.setText("投屏");
            cast.setPadding(0, 0, CardViews.dp(context, 16), 0);
            cast.setOnClickListener(v -> startCast());
            videoRow.addView(cast);
        }
        TextView download = CardViews.text(context, 13, Color.GRAY);
        download.setText("下载");
        download.setOnClickListener(v -> EventBus.getDefault().post(new DramaDownloadEvent()));
        videoRow.addView(download);
        addView(videoRow);
    }

    public void bindData(CardItemData data) {
        drama = data != null && data.getData() instanceof DramaBean ? (DramaBean) data.getData() : null;
        if (drama == null) return;
        nameView.setText(drama.getName());
        factsView.setText(CardViews.join(" · ", drama.getScore(), drama.getYear(), drama.getArea(), drama.getTypeName()));
    }

    public void setVideoPath(DramaVideosBean video) {
        this.video = video;
        if (drama == null || video == null) {
            videoView.setText("");
            return;
        }
        String name = VideoInfoUtil.getVideoName(drama, video);
        videoView.setText(TextUtils.isEmpty(video.getSourceCn()) ? name : name + "  " + video.getSourceCn());
    }

    /**
     * Casts what the page's player plays, from its position, to the first TV found.
     */
    private void startCast() {
        CastProvider provider = (CastProvider) ComponentManager.getInstance().getProvider(ICastProvider.class);
        BaseVideoPlayerView playerView = null;
        if (getContext() instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) getContext()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PlayerDetailFragment) {
                    playerView = ((PlayerDetailFragment) fragment).getPlayerView();
                }
            }
        }
        if (provider == null || playerView == null || drama == null || video == null
                || TextUtils.isEmpty(playerView.getCurrentPlayUrl())) {
            CommonToast.showToast("视频还未开始播放");
            return;
        }
        if (playerView.isCasting()) return;
        CommonToast.showToast("正在查找电视…");
        provider.startCast(playerView.getCurrentPlayUrl(), VideoInfoUtil.getVideoName(drama, video),
                (int) playerView.getCorePlayer().getCurrentPosition(), success -> {
                    if (!success) CommonToast.showToast("投屏失败，没有找到可用的电视");
                });
    }
}
