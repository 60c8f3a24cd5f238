/*
 * Wraps an RxJava flowable subscriber so that subclasses implement only onSuccess and, if they
 * choose, onFailure. An optional view owner is held weakly, and every item and error is dropped
 * once that view is gone or its activity is finishing or destroyed. onComplete does nothing.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.reactivestreams.Subscription;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.core.FlowableSubscriber;

/**
 * Hands each item to onSuccess and errors (also those onSuccess throws) to onFailure; nothing once the owner's activity is gone.
 */
public abstract class OnHttpStateListener<T> implements FlowableSubscriber<T> {
    private WeakReference<View> owner;

    /**
     * Without an owner, isOwnerGone always returns false, so every item and error is delivered.
     */
    public OnHttpStateListener() {
    }

    public OnHttpStateListener(View owner) {
        // A weak reference keeps a pending request from holding the view, and through it the
        // activity, in memory.
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requesting Long.MAX_VALUE asks for every item at once, so there is no backpressure.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        if (isOwnerGone()) {
            return;
        }
        try {
            onSuccess(t);
        } catch (Throwable e) {
            // The boolean that onFailure returns is ignored here and in onError.
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!isOwnerGone()) {
            onFailure(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t) throws Throwable;

    // The result tells whether the subclass handled the error.
    public boolean onFailure(Throwable e) {
        return false;
    }

    private boolean isOwnerGone() {
        if (owner == null) {
            return false;
        }
        View view = owner.get();
        if (view == null) {
            // A view that has been garbage collected counts as gone.
            return true;
        }
        Context context = view.getContext();
        // A context that is not an Activity, such as an application context, never counts as gone.
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
