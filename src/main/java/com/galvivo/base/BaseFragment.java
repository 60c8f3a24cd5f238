package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates getLayoutId() as its content view, then calls initViewHolder and
 * initViews once the view exists. A tab host calls onTabShow/onTabHide when it shows or hides it.
 */
public abstract class BaseFragment extends Fragment {
    private View contentView;

    protected abstract int getLayoutId();

    /** Looks up the views of getContentView(); runs before initViews. */
    protected void initViewHolder() {
    }

    /** Sets the views up; getView() and getContentView() are available here. */
    protected void initViews() {
    }

    public View getContentView() {
        return contentView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewHolder();
        initViews();
    }

    /** Called by the tab host when this tab becomes the visible one. */
    public void onTabShow() {
    }

    /** Called by the tab host when this tab is hidden. */
    public void onTabHide() {
    }
}
