package com.landatix.hongbaotaoke.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the tab pages: inflates onGetViewResId(), then onGetInstance(view) finds the views and onInit(view) loads. */
public abstract class BaseTabFragment extends Fragment {
    protected boolean hasInit;

    protected abstract int onGetViewResId();

    protected abstract void onGetInstance(View view);

    protected abstract void onInit(View view);

    public void refresh() {
    }

    public View requireView() {
        if (getView() == null) throw new IllegalStateException("no view yet");
        return getView();
    }

    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(onGetViewResId(), container, false);
        onGetInstance(view);
        onInit(view);
        return view;
    }

    /** A page loads (refresh()) when it is first shown; refresh() sets hasInit. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !hasInit) refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasInit && getView() != null) refresh();
    }
}
