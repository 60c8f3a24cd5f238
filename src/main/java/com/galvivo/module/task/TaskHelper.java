package com.galvivo.module.task;

import android.util.Log;

import com.galvivo.utils.DefaultSPTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * User reward tasks:
 */
public class TaskHelper {
    private static final String TAG = "TaskHelper";
    private static final TaskHelper INSTANCE = new TaskHelper();

    public enum TaskType {
        CLICK_ADV, MOVIE_CAST, WATCH_VIDEO
    }

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    private static String todayKey(TaskType type) {
        return "task_done_" + type.name() + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public void finishTask(TaskType type) {
        DefaultSPTools.getInstance().putBoolean(todayKey(type), true);
        Log.d(TAG, "task done: " + type);
    }

    public void stopTask(TaskType type) {
        Log.d(TAG, "task stopped: " + type);
    }
}
