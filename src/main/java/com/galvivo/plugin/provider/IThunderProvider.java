package com.galvivo.plugin.provider;

import com.galvivo.plugin.thunder.ThunderTaskModel;

import java.util.List;

/**
 * The download plug-in: a list of URL download tasks kept across restarts. Status values are the
 * ThunderTaskModel.STATUS_* constants; 2 means finished.
 */
public interface IThunderProvider {

    /** Adds a task for an http(s) URL and starts it; returns its id, or null for a URL it can't fetch. */
    String addTask(String url, String name, String extraJson);

    /** Starts a stopped or failed task again. */
    void startTask(String taskId);

    List<ThunderTaskModel> queryTask();

    List<ThunderTaskModel> queryTaskByStatus(int status);

    List<ThunderTaskModel> queryTaskByExceptStatus(int status);

    int queryDownloadCount(int status);

    void stopTask(String taskId);

    void stopAllTask();

    void delete(List<String> taskIds);
}
