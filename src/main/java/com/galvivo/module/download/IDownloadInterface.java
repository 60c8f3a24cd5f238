/*
 * Callbacks for a download page: ThunderObserver calls reloadTasks each second while tasks run,
 * and refreshUnreadCount on task events.
 */
package com.galvivo.module.download;

/**
 * A download page that ThunderObserver keeps current.
 */
public interface IDownloadInterface {

    void reloadTasks();

    void refreshUnreadCount();
}
