/*
 * Shows short toasts on the application context from any thread; the instance methods all do the
 * same as the static showToast.
 */
package com.galvivo.views.widgets;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.thread.UIHandlerUtils;

public class CommonToast {
    private static final CommonToast INSTANCE = new CommonToast();

    public static CommonToast getInstance() {
        return INSTANCE;
    }

    public static void showToast(String message) {
        // Null or empty messages are dropped silently.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(GlobalApp.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread, the call is re-posted through UIHandlerUtils and repeats the
            // thread check when it runs.
            UIHandlerUtils.getInstance().post(() -> showToast(message));
        }
    }

    public static void show(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showSuccess(String message) {
        showToast(message);
    }

    public void showError(String message) {
        showToast(message);
    }
}
