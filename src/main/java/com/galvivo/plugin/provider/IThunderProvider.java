/*
 * ThunderProvider implements this contract: callers add a URL, keep the returned id for start,
 * stop and delete, and read tasks back as lists filtered by the status codes in ThunderTaskModel.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.thunder.ThunderTaskModel;

import java.util.List;

/**
 * The download plug-in: URL download tasks kept across restarts; status 2 is finished.
 */
public interface IThunderProvider {

    /** Adds and starts a task for an http(s) URL; returns its id, or null for another URL. */
    String addTask(String url, String name, String extraJson);

    void startTask(String taskId);

    List<ThunderTaskModel> queryTask();

    List<ThunderTaskModel> queryTaskByStatus(int status);

    /**
     * Returns every task whose status differs from the one given.
     */
    List<ThunderTaskModel> queryTaskByExceptStatus(int status);

    int queryDownloadCount(int status);

    void stopTask(String taskId);

    void stopAllTask();

    void delete(List<String> taskIds);
}
