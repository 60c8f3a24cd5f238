/*
 * Wraps the Aria download library behind a lazily created singleton whose first getInstance
 * initialises Aria with the app context. startDownload builds a file name, attaches a
 * header-parsing length adapter and stores a TaskInfo as JSON in the task's extend field.
 * getTaskInfo and getTitle read that JSON back, and the remaining methods pass task ids straight
 * to Aria's stop, resume, cancel and stop-all calls.
 */
package com.galvivo.download.aria;

import android.net.Uri;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.processor.IHttpFileLenAdapter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Episode downloads over the Aria library. Each task keeps its drama name, episode title and
 * original path as JSON in Aria's extend field.
 */
public class AriaDownloadHandler {

    /**
     * Fields are public and may be null; getTaskInfo returns an all-null instance for a task saved
     * without this data.
     */
    public static class TaskInfo {
        public String name;
        public String episodeTitle;
        public String originalPath;
    }

    /** Reads Content-Length (or the Content-Range total) whatever the case of the header names. */
    public static class FileLenAdapter implements IHttpFileLenAdapter {
        @Override
        public long handleFileLen(Map<String, List<String>> headers) {
            // The first matching header in the map's iteration order decides; for example
            // "Content-Range: bytes 0-99/1000" gives 1000, the total after the slash.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String value = entry.getValue().isEmpty() ? "" : entry.getValue().get(0);
                if ("Content-Length".equalsIgnoreCase(entry.getKey())) return Long.parseLong(value.trim());
                if ("Content-Range".equalsIgnoreCase(entry.getKey())) return Long.parseLong(value.substring(value.indexOf('/') + 1).trim());
            }
            return -1;
        }
    }

    private static AriaDownloadHandler instance;

    public static synchronized AriaDownloadHandler getInstance() {
        // Synchronized, so Aria.init runs only once even when threads race on the first call.
        if (instance == null) {
            Aria.init(GlobalApp.getContext());
            instance = new AriaDownloadHandler();
        }
        return instance;
    }

    /** Queues a download of url into the app's "aria" folder; returns Aria's task id. */
    public long startDownload(String url, String name, String episodeTitle, String originalPath) {
        TaskInfo info = new TaskInfo();
        info.name = name;
        info.episodeTitle = episodeTitle;
        info.originalPath = originalPath;
        String last = Uri.parse(url).getLastPathSegment();
        // Taken from the URL's last path segment: "ep01.mp4" gives ".mp4", while a segment with no
        // dot, or with a dot only at the start, gives no extension.
        String ext = last != null && last.lastIndexOf('.') > 0 ? last.substring(last.lastIndexOf('.')) : "";
        // Path-unsafe characters and whitespace become underscores, so a name "A B" and an episode
        // title "E1" give "A_B_E1_" followed by the hex hash of the URL; the hash makes the name
        // depend on the URL as well.
        String fileName = (name + "_" + episodeTitle + "_" + Integer.toHexString(url.hashCode())).replaceAll("[\\\\/:*?\"<>|\\s]", "_") + ext;
        return Aria.download(this)
                .load(url)
                .setFilePath(new File(GlobalApp.getContext().getExternalFilesDir("aria"), fileName).getPath(), true)
                .option(new HttpOption().setFileLenAdapter(new FileLenAdapter()))
                .ignoreFilePathOccupy()
                .ignoreCheckPermissions()
                .setExtendField(GsonHelper.getInstance().toJson(info))
                .create();
    }

    // Aria answers null for no task.
    public List<DownloadEntity> getDownloadedList() {
        List<DownloadEntity> list = Aria.download(this).getAllCompleteTask();
        return list == null ? new ArrayList<>() : list;
    }

    public List<DownloadEntity> getTaskList() {
        List<DownloadEntity> list = Aria.download(this).getTaskList();
        return list == null ? new ArrayList<>() : list;
    }

    public TaskInfo getTaskInfo(DownloadEntity entity) {
        // Empty extend data and JSON that parses to null both give a fresh TaskInfo, so callers
        // never get null.
        TaskInfo info = TextUtils.isEmpty(entity.getStr()) ? null : GsonHelper.getInstance().fromJson(entity.getStr(), TaskInfo.class);
        return info == null ? new TaskInfo() : info;
    }

    /** "name episodeTitle", or the file name for a task without them. */
    public String getTitle(DownloadEntity entity) {
        TaskInfo info = getTaskInfo(entity);
        return TextUtils.isEmpty(info.name) ? entity.getFileName() : info.name + " " + info.episodeTitle;
    }

    // The files are in the app's own folder, which needs no storage permission.
    public void stop(long taskId) {
        Aria.download(this).load(taskId).ignoreCheckPermissions().stop();
    }

    public void resume(long taskId) {
        Aria.download(this).load(taskId).ignoreCheckPermissions().resume();
    }

    public void delete(long taskId) {
        Aria.download(this).load(taskId).ignoreCheckPermissions().cancel(true);
    }

    /** Stops the running downloads (the app is ending). */
    public void release() {
        Aria.download(this).stopAllTask();
    }
}
