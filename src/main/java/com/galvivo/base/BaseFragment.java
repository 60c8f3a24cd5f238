/*
 * Fragment base that inflates the subclass layout and keeps it as the content view. Once the view
 * exists, it runs initViewHolder and then initViews.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private View contentView;

    protected abstract int getLayoutId();

    protected void initViewHolder() {
    }

    protected void initViews() {
    }

    public View getContentView() {
        // Null until onCreateView has run.
        return contentView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View lookups in initViewHolder come first so that initViews can use them.
        initViewHolder();
        initViews();
    }

    public void onTabShow() {
    }

    public void onTabHide() {
    }
}
