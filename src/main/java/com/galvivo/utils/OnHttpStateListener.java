package com.galvivo.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import org.reactivestreams.Subscription;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.core.FlowableSubscriber;

/**
 * Subscriber for an HTTP Flowable: requests everything, hands each item to onSuccess and errors
 * (including anything onSuccess throws) to onFailure. With an owner view, nothing is delivered
 * once the owner's activity is finishing or destroyed.
 */
public abstract class OnHttpStateListener<T> implements FlowableSubscriber<T> {
    private WeakReference<View> owner;

    public OnHttpStateListener() {
    }

    public OnHttpStateListener(View owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void onSubscribe(Subscription s) {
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
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isOwnerGone()) {
            return;
        }
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t) throws Throwable;

    /**
     * Logs the error; the result tells whether the subclass handled it.
     */
    public boolean onFailure(Throwable e) {
        Log.w("OnHttpStateListener", "request failed: " + e);
        return false;
    }

    private boolean isOwnerGone() {
        if (owner == null) {
            return false;
        }
        View view = owner.get();
        if (view == null) {
            return true;
        }
        Context context = view.getContext();
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
