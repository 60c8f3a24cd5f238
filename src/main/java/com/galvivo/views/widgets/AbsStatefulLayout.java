package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that shows its children (the content) or covers them with one state view: progress,
 * empty or error. The content's own visibility is left alone. Subclasses build the state views in
 * createStateView (opaque and clickable, so they hide and shield the content).
 */
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        PROGRESS, CONTENT, EMPTY, ERROR
    }

    private View progressView;
    private View emptyView;
    private View errorView;
    private State state = State.CONTENT;
    private boolean progressFadeOut;

    public AbsStatefulLayout(Context context) {
        super(context);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view for PROGRESS, EMPTY or ERROR; the ERROR view holds the retry button. */
    protected abstract View createStateView(State state);

    /** Points the error view's retry button at listener (null: no action). */
    protected abstract void bindRetry(View errorView, OnClickListener listener);

    public State getState() {
        return state;
    }

    public void setState(State state) {
        switch (state) {
            case PROGRESS:
                showLoading();
                break;
            case EMPTY:
                showEmpty();
                break;
            case ERROR:
                showError();
                break;
            default:
                showContent();
                break;
        }
    }

    /** When enabled, the progress view fades out instead of disappearing at once. */
    public void setProgressFadeOutEnable(boolean enable) {
        this.progressFadeOut = enable;
    }

    public void showLoading() {
        show(State.PROGRESS);
    }

    public void showContent() {
        show(State.CONTENT);
    }

    public void showEmpty() {
        show(State.EMPTY);
    }

    public void showError() {
        showError(null);
    }

    /** Shows the error view; its retry button (id btn_retry) runs retryListener when given. */
    public void showError(OnClickListener retryListener) {
        show(State.ERROR);
        bindRetry(errorView, retryListener);
    }

    /** Shows the error view with a retry button running retryListener. */
    public void showRetry(OnClickListener retryListener) {
        showError(retryListener);
    }

    private void show(State newState) {
        if (newState == State.PROGRESS && progressView == null) {
            progressView = addStateView(newState);
        } else if (newState == State.EMPTY && emptyView == null) {
            emptyView = addStateView(newState);
        } else if (newState == State.ERROR && errorView == null) {
            errorView = addStateView(newState);
        }
        State old = state;
        state = newState;
        hideUnless(emptyView, State.EMPTY);
        hideUnless(errorView, State.ERROR);
        if (progressView != null) {
            if (newState == State.PROGRESS) {
                progressView.animate().cancel();
                progressView.setAlpha(1f);
                progressView.setVisibility(VISIBLE);
                progressView.bringToFront();
            } else if (old == State.PROGRESS && progressFadeOut) {
                progressView.animate().alpha(0f).setDuration(200)
                        .withEndAction(() -> {
                            if (state != State.PROGRESS) progressView.setVisibility(GONE);
                        });
            } else {
                progressView.setVisibility(GONE);
            }
        }
    }

    private void hideUnless(View v, State shownIn) {
        if (v != null) {
            v.setVisibility(state == shownIn ? VISIBLE : GONE);
            if (state == shownIn) v.bringToFront();
        }
    }

    private View addStateView(State s) {
        View v = createStateView(s);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return v;
    }
}
