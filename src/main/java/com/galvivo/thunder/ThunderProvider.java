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
import com.google.gson.Gson;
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
 * The thunder download plug-in, registered by class name with ComponentManager. Tasks are kept in
 * SharedPreferences as JSON, so they survive a restart; tasks that were waiting or running when the
 * process ended start again on the first use. http(s) URLs are fetched with OkHttp into the app's
 * files folder. A finished task gets status 2 and raises "download_finish_unread_count". Every
 * status change posts a BtDownloadEvent.
 */
public class ThunderProvider implements IThunderProvider {

    public static final String UNREAD_COUNT_KEY = "download_finish_unread_count";
    private static final String PREFS = "thunder_tasks";
    private static final String KEY_TASKS = "tasks";

    private final List<ThunderTaskModel> tasks = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private boolean loaded = false;

    private synchronized void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        String json = prefs().getString(KEY_TASKS, null);
        if (!TextUtils.isEmpty(json)) {
            List<ThunderTaskModel> saved = gson.fromJson(json, new TypeToken<List<ThunderTaskModel>>() {
            }.getType());
            if (saved != null) tasks.addAll(saved);
        }
        for (ThunderTaskModel task : tasks) {
            if (task.getStatus() == ThunderTaskModel.STATUS_WAITING || task.getStatus() == ThunderTaskModel.STATUS_RUNNING) {
                start(task);
            }
        }
    }

    private SharedPreferences prefs() {
        return GlobalApp.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void save() {
        prefs().edit().putString(KEY_TASKS, gson.toJson(tasks)).apply();
    }

    private File downloadDir() {
        Context context = GlobalApp.getContext();
        File dir = context.getExternalFilesDir("thunder");
        if (dir == null) dir = new File(context.getFilesDir(), "thunder");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    @Override
    public String addTask(String url, String name, String extraJson) {
        if (url == null) return null;
        url = url.trim();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        ensureLoaded();
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name)) name = uri.getHost();
        }
        ThunderTaskModel task = new ThunderTaskModel();
        task.setTaskId(UUID.randomUUID().toString());
        task.setUrl(url);
        task.setName(name);
        task.setExtraJson(extraJson);
        task.setCreateTime(System.currentTimeMillis());
        task.setStatus(ThunderTaskModel.STATUS_WAITING);
        String fileName = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        task.setLocalPath(new File(downloadDir(), task.getTaskId().substring(0, 8) + "_" + fileName).getAbsolutePath());
        synchronized (this) {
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
            if (task == null || task.getStatus() == ThunderTaskModel.STATUS_FINISHED || calls.containsKey(taskId)) return;
            task.setStatus(ThunderTaskModel.STATUS_WAITING);
            save();
        }
        start(task);
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    private void start(ThunderTaskModel task) {
        Call call = client.newCall(new Request.Builder().url(task.getUrl()).build());
        synchronized (this) {
            calls.put(task.getTaskId(), call);
        }
        executor.execute(() -> download(task, call));
    }

    private void download(ThunderTaskModel task, Call call) {
        if (call.isCanceled()) return;
        File file = new File(task.getLocalPath());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            synchronized (this) {
                task.setTotalSize(body.contentLength());
                task.setDownloadSize(0);
                task.setStatus(ThunderTaskModel.STATUS_RUNNING);
                save();
            }
            EventBus.getDefault().post(new BtDownloadEvent());
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    synchronized (this) {
                        task.setDownloadSize(done);
                    }
                }
            }
            synchronized (this) {
                calls.remove(task.getTaskId(), call);
                if (!tasks.contains(task)) {
                    file.delete();
                    return;
                }
                task.setDownloadSize(done);
                if (task.getTotalSize() <= 0) task.setTotalSize(done);
                task.setStatus(ThunderTaskModel.STATUS_FINISHED);
                save();
                DefaultSPTools.getInstance().putInt(UNREAD_COUNT_KEY, DefaultSPTools.getInstance().getInt(UNREAD_COUNT_KEY, 0) + 1);
            }
        } catch (IOException e) {
            synchronized (this) {
                calls.remove(task.getTaskId(), call);
                // A cancelled call was stopped or deleted on purpose; its status is already set.
                if (!call.isCanceled()) {
                    task.setStatus(ThunderTaskModel.STATUS_FAILED);
                    save();
                }
            }
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    private ThunderTaskModel find(String taskId) {
        for (ThunderTaskModel task : tasks) {
            if (task.getTaskId().equals(taskId)) return task;
        }
        return null;
    }

    private List<ThunderTaskModel> copies(int status, boolean except) {
        ensureLoaded();
        List<ThunderTaskModel> result = new ArrayList<>();
        synchronized (this) {
            for (ThunderTaskModel task : tasks) {
                if (status < 0 || (task.getStatus() == status) != except) {
                    result.add(new ThunderTaskModel(task));
                }
            }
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
            for (ThunderTaskModel task : tasks) {
                stop(task);
            }
            save();
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }

    @Override
    public void delete(List<String> taskIds) {
        ensureLoaded();
        if (taskIds == null || taskIds.isEmpty()) return;
        synchronized (this) {
            for (String taskId : taskIds) {
                ThunderTaskModel task = find(taskId);
                if (task == null) continue;
                stop(task);
                tasks.remove(task);
                if (task.getLocalPath() != null) new File(task.getLocalPath()).delete();
            }
            save();
        }
        EventBus.getDefault().post(new BtDownloadEvent());
    }
}
