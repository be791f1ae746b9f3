package com.ixberio.name.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout from setContentView() and calls lazyLoad() once, when the page is both
 * visible and has its view. A ViewPager makes its neighbouring pages early, with a false visible
 * hint, so their requests wait until the user turns to them.
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;
    private boolean isLoaded;

    protected abstract int setContentView();

    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setContentView(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (mRootView != null && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
        isLoaded = false;
    }

    protected <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }
}
