package com.galvivo.utils;

import android.text.TextUtils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.user.UserProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Helpers that shape drama data for the download screens and the detail request.
 */
public class BirdFormatUtils {

    /** The format the drama detail request asks for. */
    public static String getFormatParam() {
        return "json";
    }

    /** Fetches the signed-in user's info (the answer is kept by UserProvider). */
    public static void loadUserInfo() {
        UserProvider.getInstance().getUserInfo();
    }

    /**
     * Every episode variant of the drama that has a path to download: its download variants, or
     * its videos when it has none. Variants whose path is already a finished Aria download are
     * marked hasDownload.
     */
    public static List<DramaVideosBean> getAllAvailableDownloadList(DramaBean drama) {
        List<DramaVideosBean> result = new ArrayList<>();
        if (drama == null) return result;
        List<DramaVideosBean> source = drama.getDownloads().isEmpty() ? drama.getVideos() : drama.getDownloads();
        Set<String> downloaded = downloadedPaths();
        for (DramaVideosBean video : source) {
            if (video == null || TextUtils.isEmpty(video.getPath())) continue;
            if (downloaded.contains(video.getPath())) {
                video.setHasDownload(true);
            }
            result.add(video);
        }
        return result;
    }

    private static Set<String> downloadedPaths() {
        Set<String> paths = new HashSet<>();
        try {
            for (DownloadEntity entity : AriaDownloadHandler.getInstance().getDownloadedList()) {
                if (entity.getUrl() != null) paths.add(entity.getUrl());
                String originalPath = AriaDownloadHandler.getInstance().getTaskInfo(entity).originalPath;
                if (originalPath != null) paths.add(originalPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Groups the variants by season, then by episode: tree[season][episode] lists that episode's
     * variants across sources, in list order. Seasons and episodes are ordered by number, upward
     * or downward.
     */
    public static TreeMap<String, TreeMap<String, List<DramaVideosBean>>> buildVideoTree(List<DramaVideosBean> list, boolean ascending) {
        Comparator<String> order = numberOrder(ascending);
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> tree = new TreeMap<>(order);
        if (list == null) return tree;
        for (DramaVideosBean video : list) {
            if (video == null) continue;
            TreeMap<String, List<DramaVideosBean>> episodes = tree.get(String.valueOf(video.getSeason()));
            if (episodes == null) {
                episodes = new TreeMap<>(order);
                tree.put(String.valueOf(video.getSeason()), episodes);
            }
            List<DramaVideosBean> variants = episodes.get(String.valueOf(video.getEpisode()));
            if (variants == null) {
                variants = new ArrayList<>();
                episodes.put(String.valueOf(video.getEpisode()), variants);
            }
            variants.add(video);
        }
        return tree;
    }

    private static Comparator<String> numberOrder(boolean ascending) {
        Comparator<String> comparator = (a, b) -> {
            try {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                return a.compareTo(b);
            }
        };
        return ascending ? comparator : Collections.reverseOrder(comparator);
    }

    /** The episode's own title, else "第N集". */
    public static String getEpisodeTitle(DramaBean drama, DramaVideosBean video) {
        if (video == null) return "";
        if (!TextUtils.isEmpty(video.getTitle())) return video.getTitle();
        return "第" + video.getEpisode() + "集";
    }

    /**
     * The drama's episodes under the source of the given video (the first source when it is
     * null), ordered by season and episode; finished Aria downloads are marked hasDownload.
     */
    public static List<DramaVideosBean> getVideoList(DramaBean drama, DramaVideosBean current) {
        if (drama == null) return null;
        List<DramaVideosBean> videos = drama.getVideos();
        String source = null;
        if (current != null) {
            source = current.getSource();
        } else if (!videos.isEmpty() && videos.get(0) != null) {
            source = videos.get(0).getSource();
        }
        Set<String> downloaded = downloadedPaths();
        List<DramaVideosBean> result = new ArrayList<>();
        for (DramaVideosBean video : videos) {
            if (video != null && TextUtils.equals(video.getSource(), source) && !TextUtils.isEmpty(video.getPath())) {
                if (downloaded.contains(video.getPath())) {
                    video.setHasDownload(true);
                }
                result.add(video);
            }
        }
        Collections.sort(result, (a, b) -> a.getSeason() != b.getSeason()
                ? Integer.compare(a.getSeason(), b.getSeason())
                : Integer.compare(a.getEpisode(), b.getEpisode()));
        return result;
    }
}
