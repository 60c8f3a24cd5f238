package com.galvivo.download.aria;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.HttpOption;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.processor.IHttpFileLenAdapter;
import com.arialyy.aria.core.task.DownloadTask;
import com.galvivo.utils.GlobalApp;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Episode downloads over the Aria library. Each task keeps its drama name, episode title and the
 * episode's original path as JSON in Aria's extend field. Aria reports task changes to this
 * object (a DownloadTaskListener, so no generated proxy is needed), which passes them on to the
 * listeners of the download screens.
 */
public class AriaDownloadHandler implements DownloadTaskListener {

    /** What a task was started for, stored in the Aria extend field. */
    public static class TaskInfo {
        public String name;
        public String episodeTitle;
        public String originalPath;
    }

    /**
     * Reads the file length from Content-Length, else from the total of Content-Range, whatever
     * case the server gives the header names in (Aria's own lookup matches one spelling only).
     */
    public static class FileLenAdapter implements IHttpFileLenAdapter {
        @Override
        public long handleFileLen(Map<String, List<String>> headers) {
            String length = header(headers, "Content-Length");
            String range = header(headers, "Content-Range");
            try {
                if (!TextUtils.isEmpty(length)) return Long.parseLong(length.trim());
                if (range != null && range.indexOf('/') >= 0) return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
            }
            return -1;
        }

        private static String header(Map<String, List<String>> headers, String name) {
            if (headers == null) return null;
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** Told on the main thread whenever an Aria task changes. */
    public interface OnTaskChangeListener {
        void onTaskChanged(DownloadEntity entity);
    }

    private static AriaDownloadHandler instance;

    private final List<OnTaskChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();

    public static synchronized AriaDownloadHandler getInstance() {
        if (instance == null) {
            instance = new AriaDownloadHandler();
        }
        return instance;
    }

    private AriaDownloadHandler() {
        Aria.init(GlobalApp.getContext());
        Aria.download(this).register();
    }

    /**
     * Queues a download of url into the app's download folder, named after the drama and episode.
     * Returns Aria's task id, or -1 when the URL is empty.
     */
    public long startDownload(String url, String name, String episodeTitle, String originalPath) {
        if (TextUtils.isEmpty(url)) return -1;
        TaskInfo info = new TaskInfo();
        info.name = name;
        info.episodeTitle = episodeTitle;
        info.originalPath = originalPath;
        String path = new File(downloadDir(), fileName(url, name, episodeTitle)).getAbsolutePath();
        return Aria.download(this)
                .load(url)
                .setFilePath(path, true)
                .option(new HttpOption().setFileLenAdapter(new FileLenAdapter()))
                .ignoreFilePathOccupy()
                .ignoreCheckPermissions()
                .setExtendField(gson.toJson(info))
                .create();
    }

    private File downloadDir() {
        Context context = GlobalApp.getContext();
        File dir = context.getExternalFilesDir("aria");
        if (dir == null) dir = new File(context.getFilesDir(), "aria");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    private String fileName(String url, String name, String episodeTitle) {
        String ext = "";
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null && last.lastIndexOf('.') > 0) {
            ext = last.substring(last.lastIndexOf('.'));
        }
        String base = (name == null ? "" : name) + "_" + (episodeTitle == null ? "" : episodeTitle) + "_" + Integer.toHexString(url.hashCode());
        return base.replaceAll("[\\\\/:*?\"<>|\\s]", "_") + ext;
    }

    /** The finished downloads. */
    public List<DownloadEntity> getDownloadedList() {
        List<DownloadEntity> list = Aria.download(this).getAllCompleteTask();
        return list == null ? new ArrayList<>() : list;
    }

    /** Every download Aria knows, finished or not. */
    public List<DownloadEntity> getTaskList() {
        List<DownloadEntity> list = Aria.download(this).getTaskList();
        return list == null ? new ArrayList<>() : list;
    }

    public TaskInfo getTaskInfo(DownloadEntity entity) {
        TaskInfo info = null;
        try {
            info = gson.fromJson(entity.getStr(), TaskInfo.class);
        } catch (Exception ignored) {
        }
        return info == null ? new TaskInfo() : info;
    }

    /** "name episodeTitle" of a task, or its file name when it carries none. */
    public String getTitle(DownloadEntity entity) {
        TaskInfo info = getTaskInfo(entity);
        if (TextUtils.isEmpty(info.name)) return entity.getFileName();
        return TextUtils.isEmpty(info.episodeTitle) ? info.name : info.name + " " + info.episodeTitle;
    }

    public void stop(long taskId) {
        Aria.download(this).load(taskId).stop();
    }

    public void resume(long taskId) {
        Aria.download(this).load(taskId).resume();
    }

    public void delete(long taskId) {
        Aria.download(this).load(taskId).cancel(true);
    }

    public void addListener(OnTaskChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(OnTaskChangeListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        Aria.download(this).unRegister();
        listeners.clear();
        synchronized (AriaDownloadHandler.class) {
            instance = null;
        }
    }

    private void notifyChanged(DownloadTask task) {
        DownloadEntity entity = task == null ? null : task.getEntity();
        for (OnTaskChangeListener listener : listeners) {
            listener.onTaskChanged(entity);
        }
    }

    @Override
    public void onWait(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onPre(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskPre(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        notifyChanged(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        notifyChanged(task);
    }

    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {
    }
}
