/*
 * Base fragment for subclasses that supply a layout id, a retain flag and a setup step. onCreate
 * passes the flag to setRetainInstance, onCreateView inflates the layout, and onViewCreated calls
 * initData().
 */
package com.ixberio.name.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and calls initData() once the view exists. setFragmentTarget() tells
 * whether the fragment keeps its instance across its host's re-creation.
 */
public abstract class BaseFragmentTwo extends Fragment {

    protected abstract int getLayoutId();

    /**
     * The value returned here is passed straight to setRetainInstance.
     */
    protected abstract boolean setFragmentTarget();

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the retain flag is set before the first inflation.
        setRetainInstance(setFragmentTarget());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every view creation, so initData runs again each time the view is rebuilt,
        // not only once per instance.
        initData();
    }
}
