/*
 * Public calls first run ensureLoaded, which restores the task list once. start pairs a task with
 * an OkHttp Call in calls and queues download on a three-thread pool. download moves the task
 * through running to finished or failed, saving the list and posting events as it goes. stop and
 * delete cancel the Call, and download then leaves the status they set. tasks, calls and saving
 * are guarded by this object's monitor, and queries hand out copies.
 */
package com.galvivo.thunder;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.event.BtDownloadEvent;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The thunder plug-in (registered by class name): tasks are kept as JSON in SharedPreferences and
 * fetched with OkHttp into the app's files; unfinished ones start again after a restart. A finished
 * task gets status 2 and raises "download_finish_unread_count"; each change posts a BtDownloadEvent.
 */
public class ThunderProvider implements IThunderProvider {

    /**
     * A counter in DefaultSPTools that rises by one for each download that finishes.
     */
    private static final String UNREAD_COUNT_KEY = "download_finish_unread_count";

    /**
     * The provider's own task objects, in the order they were added; download threads change them
     * in place.
     */
    private final List<ThunderTaskModel> tasks = new ArrayList<>();
    /**
     * Maps a task id to its queued or running Call. An entry means a download is pending, which
     * startTask checks.
     */
    private final Map<String, Call> calls = new HashMap<>();
    /**
     * At most three downloads run at once, and the rest wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();
    private boolean loaded = false;

    private SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences("thunder_tasks", Context.MODE_PRIVATE);
    }

    /**
     * Runs once. It reads the saved JSON ("[]" when none) and restarts tasks saved as waiting or
     * running, since their calls ended with the old process.
     */
    private synchronized void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        List<ThunderTaskModel> saved = GsonHelper.getInstance().fromJson(prefs().getString("tasks", "[]"),
                new TypeToken<List<ThunderTaskModel>>() {
                }.getType());
        tasks.addAll(saved);
        for (ThunderTaskModel task : tasks) {
            if (task.getStatus() == ThunderTaskModel.STATUS_WAITING || task.getStatus() == ThunderTaskModel.STATUS_RUNNING) {
                start(task);
            }
        }
    }

    private synchronized void save() {
        // The whole list is written each time, and apply stores it in the background.
        prefs().edit().putString("tasks", GsonHelper.getInstance().toJson(tasks)).apply();
    }

    @Override
    public String addTask(String url, String name, String extraJson) {
        Uri uri = Uri.parse(url.trim());
        // The scheme test ignores case; an ftp or file URI returns null before anything is loaded.
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        ensureLoaded();
        if (TextUtils.isEmpty(name)) {
            // The default name is the last path segment, so a path /v/b.mp4 gives b.mp4; a URL
            // with no path falls back to the host.
            name = TextUtils.isEmpty(uri.getLastPathSegment()) ? uri.getHost() : uri.getLastPathSegment();
        }
        File dir = GlobalApp.getContext().getExternalFilesDir("thunder");
        dir.mkdirs();
        ThunderTaskModel task = new ThunderTaskModel();
        task.setTaskId(UUID.randomUUID().toString());
        task.setUrl(uri.toString());
        task.setName(name);
        task.setExtraJson(extraJson);
        // The file name is the first eight characters of the id, an underscore, and the name with
        // each of \ / : * ? " < > | turned into _. So the name "a/b:c" ends the file name as
        // "_a_b_c", and tasks that share a name still get separate files.
        task.setLocalPath(new File(dir, task.getTaskId().substring(0, 8) + "_" + name.replaceAll("[\\\\/:*?\"<>|]", "_")).getPath());
        synchronized (this) {
            // The task is added and saved before start, so the download's later tasks.contains
            // check finds it.
            tasks.add(task);
            save();
        }
        start(task);
        EventBus.getDefault().post(new BtDownloadEvent());
        return task.getTaskId();
    }

    @Override
    public void startTask(String taskId) {
        ensureLoaded();
        ThunderTaskModel task;
        synchronized (this) {
            task = find(taskId);
            // Unknown ids, finished tasks and tasks that already have a Call are left alone.
            if (task == null || task.getStatus() == ThunderTaskModel.STATUS_FINISHED || calls.containsKey(taskId)) return;
            // The status stays 0 until download gets a response and sets it to running.
            task.setStatus(ThunderTaskModel.STATUS_WAITING);
            save();
        }
        start(task);
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    private synchronized void start(ThunderTaskModel task) {
        Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        // The Call is registered before it is queued, so stop can cancel it while it waits; a
        // cancelled OkHttp Call throws IOException on execute.
        calls.put(task.getTaskId(), call);
        executor.execute(() -> download(task, call));
    }

    private void download(ThunderTaskModel task, Call call) {
        File file = new File(task.getLocalPath());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            // A non-2xx answer or a missing body goes to the catch, which marks the task failed.
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            synchronized (this) {
                // OkHttp reports -1 when the length is unknown, which keeps getProgress at 0 until
                // the finish.
                task.setTotalSize(body.contentLength());
                task.setStatus(ThunderTaskModel.STATUS_RUNNING);
                save();
            }
            EventBus.getDefault().post(new BtDownloadEvent());
            long done = 0;
            // FileOutputStream starts the file empty, so a restarted task downloads again from
            // byte 0.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is updated per 8 KB chunk without saving, so the stored size only
                    // catches up at the next save.
                    task.setDownloadSize(done);
                }
            }
            synchronized (this) {
                // The two-argument remove drops the entry only if it still maps to this Call, so a
                // Call started later for the same id stays.
                calls.remove(task.getTaskId(), call);
                if (!tasks.contains(task)) {
                    // If the task was deleted while downloading, the written file is removed and
                    // the method returns without the final event, which delete already posted.
                    file.delete();
                    return;
                }
                // The total becomes the bytes actually written, so the saved sizes agree even when
                // the length was unknown.
                task.setTotalSize(done);
                task.setStatus(ThunderTaskModel.STATUS_FINISHED);
                save();
                DefaultSPTools.getInstance().putInt(UNREAD_COUNT_KEY, DefaultSPTools.getInstance().getInt(UNREAD_COUNT_KEY, 0) + 1);
            }
        } catch (IOException e) {
            synchronized (this) {
                calls.remove(task.getTaskId(), call);
                // a cancelled call was stopped or deleted, and has its status already
                if (!call.isCanceled()) {
                    task.setStatus(ThunderTaskModel.STATUS_FAILED);
                    save();
                }
            }
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    private ThunderTaskModel find(String taskId) {
        // Linear search by id; callers treat null as an unknown id.
        return CollectionUtil.find(tasks, taskId, ThunderTaskModel::getTaskId);
    }

    /** Copies of the tasks with the status (status -1: all), or without it when except. */
    private synchronized List<ThunderTaskModel> copies(int status, boolean except) {
        ensureLoaded();
        List<ThunderTaskModel> result = new ArrayList<>();
        for (ThunderTaskModel task : tasks) {
            // For example, status 2 with except true keeps every task that is not finished, and
            // status -1 keeps all tasks whatever except is.
            if (status < 0 || (task.getStatus() == status) != except) result.add(new ThunderTaskModel(task));
        }
        return result;
    }

    @Override
    public List<ThunderTaskModel> queryTask() {
        return copies(-1, false);
    }

    @Override
    public List<ThunderTaskModel> queryTaskByStatus(int status) {
        return copies(status, false);
    }

    @Override
    public List<ThunderTaskModel> queryTaskByExceptStatus(int status) {
        return copies(status, true);
    }

    @Override
    public int queryDownloadCount(int status) {
        // Counting goes through copies, so each call copies the matching tasks.
        return copies(status, false).size();
    }

    @Override
    public void stopTask(String taskId) {
        ensureLoaded();
        synchronized (this) {
            ThunderTaskModel task = find(taskId);
            if (task == null) return;
            stop(task);
            save();
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    /**
     * Callers must hold the monitor. Finished and failed tasks keep their status; only waiting or
     * running ones become stopped.
     */
    private void stop(ThunderTaskModel task) {
        Call call = calls.remove(task.getTaskId());
        if (call != null) call.cancel();
        if (task.getStatus() == ThunderTaskModel.STATUS_WAITING || task.getStatus() == ThunderTaskModel.STATUS_RUNNING) {
            task.setStatus(ThunderTaskModel.STATUS_STOPPED);
        }
    }

    @Override
    public void stopAllTask() {
        ensureLoaded();
        synchronized (this) {
            for (ThunderTaskModel task : tasks) stop(task);
            save();
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    @Override
    public void delete(List<String> taskIds) {
        ensureLoaded();
        synchronized (this) {
            for (String taskId : taskIds) {
                ThunderTaskModel task = find(taskId);
                if (task == null) continue;
                stop(task);
                // If the download thread is still running, it later finds the task gone and
                // deletes what it wrote.
                tasks.remove(task);
                new File(task.getLocalPath()).delete();
            }
            save();
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }
}
