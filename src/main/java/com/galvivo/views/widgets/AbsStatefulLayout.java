/*
 * Layers state views, created lazily, over the layout's content children. Every state change goes
 * through show, which creates the needed view on first use, makes only the current state's view
 * visible and on top, and hides the progress view, optionally with a fade. Subclasses provide the
 * state views and wire the retry action onto the error view.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

// Covers the content with a state view (opaque and clickable).
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        PROGRESS, CONTENT, EMPTY, ERROR
    }

    private View progressView;
    private View emptyView;
    private View errorView;
    /**
     * CONTENT means no state view is shown; the content children themselves are never touched.
     */
    private State state = State.CONTENT;
    private boolean progressFadeOut;

    public AbsStatefulLayout(Context context) {
        super(context);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract View createStateView(State state);

    protected abstract void bindRetry(View errorView, OnClickListener listener);

    public State getState() {
        return state;
    }

    public void setState(State state) {
        if (state == State.ERROR) {
            // ERROR goes through showError so that bindRetry still runs, here with a null
            // listener.
            showError();
        } else {
            show(state);
        }
    }

    public void setProgressFadeOutEnable(boolean enable) {
        this.progressFadeOut = enable;
    }

    public void showLoading() {
        show(State.PROGRESS);
    }

    public void showContent() {
        show(State.CONTENT);
    }

    public void showError() {
        showError(null);
    }

    public void showError(OnClickListener retryListener) {
        show(State.ERROR);
        // The error view exists by now, since show creates it on the first ERROR.
        bindRetry(errorView, retryListener);
    }

    public void showRetry(OnClickListener retryListener) {
        showError(retryListener);
    }

    private void show(State newState) {
        // Each view is created once, on the first request for its state, and then reused.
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
                // Any running fade is cancelled and alpha is reset, so loading again mid-fade
                // shows the view fully.
                progressView.bringToFront();
            } else if (old == State.PROGRESS && progressFadeOut) {
                progressView.animate().alpha(0f).setDuration(200)
                        .withEndAction(() -> {
                            // Hides the view only if the state is still not PROGRESS when the fade
                            // ends.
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
        // Added last, so a new state view starts above the content children.
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return v;
    }
}
