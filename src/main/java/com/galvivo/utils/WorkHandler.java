/*
 * A Handler bound to the main looper that forwards each message to an IWorkHandler, so
 * handleMessage always runs on the main thread, whichever thread sent the message.
 */
package com.galvivo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class WorkHandler extends Handler {
    private final IWorkHandler workHandler;

    public WorkHandler(IWorkHandler workHandler) {
        super(Looper.getMainLooper());
        this.workHandler = workHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        workHandler.handleMessage(msg);
    }

    public interface IWorkHandler {
        void handleMessage(Message msg);
    }
}
