package com.galvivo.module.download;

/**
 * A download page that ThunderObserver keeps up to date.
 */
public interface IDownloadInterface {

    /** Queries the tasks again and rebuilds the list. */
    void reloadTasks();

    /** Re-reads the unread and finished counts, then reloads the list. */
    void refreshUnreadCount();
}
