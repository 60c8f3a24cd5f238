/*
 * Keeps per-day task completion as boolean flags in DefaultSPTools, with one key per task type and
 * calendar day.
 */
package com.galvivo.module.task;

import com.galvivo.utils.DefaultSPTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * User reward tasks: finishTask records a task as done for today.
 */
public class TaskHelper {
    private static final TaskHelper INSTANCE = new TaskHelper();

    public enum TaskType {
        CLICK_ADV, MOVIE_CAST, WATCH_VIDEO
    }

    public static TaskHelper getInstance() {
        return INSTANCE;
    }

    private static String todayKey(TaskType type) {
        // The eight-digit yyyyMMdd stamp of the device's current day makes each new day a fresh
        // key, and earlier flags stay stored; a new formatter per call shares no state between
        // threads.
        return "task_done_" + type.name() + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public void finishTask(TaskType type) {
        DefaultSPTools.getInstance().putBoolean(todayKey(type), true);
    }

    // No timed task counts in this build.
    public void stopTask(TaskType type) {
    }
}
