/*
 * Both list builders match each video's path against a set holding the URL and original path of
 * every Aria download, and set hasDownload on the matching beans in place. buildVideoTree groups a
 * flat list into season and episode maps sorted numerically, and getEpisodeTitle supplies a
 * fallback label.
 */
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
 * Shapes drama data for the download screens and the detail request.
 */
public class BirdFormatUtils {

    public static String getFormatParam() {
        return "json";
    }

    public static void loadUserInfo() {
        // The returned user is dropped; the call is made for its request, which refreshes the
        // stored user.
        UserProvider.getInstance().getUserInfo();
    }

    /**
     * The drama's download variants (its videos when it has none) that have a path; those already
     * downloaded through Aria are marked hasDownload.
     */
    public static List<DramaVideosBean> getAllAvailableDownloadList(DramaBean drama) {
        List<DramaVideosBean> result = new ArrayList<>();
        if (drama == null) return result;
        Set<String> downloaded = downloadedPaths();
        // Dedicated download variants take priority; the full video list is used only when the
        // downloads list is empty.
        for (DramaVideosBean video : drama.getDownloads().isEmpty() ? drama.getVideos() : drama.getDownloads()) {
            if (TextUtils.isEmpty(video.getPath())) continue;
            if (downloaded.contains(video.getPath())) video.setHasDownload(true);
            result.add(video);
        }
        return result;
    }

    private static Set<String> downloadedPaths() {
        Set<String> paths = new HashSet<>();
        AriaDownloadHandler aria = AriaDownloadHandler.getInstance();
        for (DownloadEntity entity : aria.getDownloadedList()) {
            paths.add(entity.getUrl());
            // Both the Aria URL and the original path are stored, so a video matches whichever of
            // the two its path equals.
            paths.add(aria.getTaskInfo(entity).originalPath);
        }
        return paths;
    }

    /** tree[season][episode] = that episode's variants across sources, ordered by number. */
    public static TreeMap<String, TreeMap<String, List<DramaVideosBean>>> buildVideoTree(List<DramaVideosBean> list, boolean ascending) {
        // Keys are numeric strings compared as longs, so ascending puts "2" before "10", which
        // plain string order would reverse. Both levels share the order, so descending reverses
        // seasons and episodes alike.
        Comparator<String> byNumber = (a, b) -> Long.compare(Long.parseLong(a), Long.parseLong(b));
        Comparator<String> order = ascending ? byNumber : Collections.reverseOrder(byNumber);
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> tree = new TreeMap<>(order);
        for (DramaVideosBean video : list) {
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
            // Videos with the same season and episode from different sources collect in one list,
            // in input order.
            variants.add(video);
        }
        return tree;
    }

    /** The episode's own title, else "第N集". */
    public static String getEpisodeTitle(DramaBean drama, DramaVideosBean video) {
        // For example, episode 3 with no title gives "第3集".
        return TextUtils.isEmpty(video.getTitle()) ? "第" + video.getEpisode() + "集" : video.getTitle();
    }

    /**
     * The episodes under the given video's source (the first source when null), by season and
     * episode; those downloaded through Aria are marked hasDownload.
     */
    public static List<DramaVideosBean> getVideoList(DramaBean drama, DramaVideosBean current) {
        List<DramaVideosBean> videos = drama.getVideos();
        // With no current video, the first video's source is used; an empty list leaves source
        // null and the result empty.
        String source = current != null ? current.getSource() : videos.isEmpty() ? null : videos.get(0).getSource();
        Set<String> downloaded = downloadedPaths();
        List<DramaVideosBean> result = new ArrayList<>();
        for (DramaVideosBean video : videos) {
            if (!TextUtils.equals(video.getSource(), source) || TextUtils.isEmpty(video.getPath())) continue;
            if (downloaded.contains(video.getPath())) video.setHasDownload(true);
            result.add(video);
        }
        // Sorted by season, then by episode, both ascending, whatever order the drama lists them
        // in.
        result.sort((a, b) -> a.getSeason() != b.getSeason() ? Integer.compare(a.getSeason(), b.getSeason()) : Integer.compare(a.getEpisode(), b.getEpisode()));
        return result;
    }
}
