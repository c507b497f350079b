package com.landatix.hongbaotaoke.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/** A tab page: a BaseFragment that loads (refresh()) when first shown. */
public abstract class BaseTabFragment extends BaseFragment {
    protected boolean hasInit;

    public void refresh() {
    }

    public View requireView() {
        if (getView() == null) throw new IllegalStateException("no view yet");
        return getView();
    }

    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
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
