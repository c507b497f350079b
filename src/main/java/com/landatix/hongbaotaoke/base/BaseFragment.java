/*
 * Sets one order for building a fragment's view. The subclass names its layout, the layout is
 * inflated, then onGetInstance and then onInit run on the new view before it is returned.
 */
package com.landatix.hongbaotaoke.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of the plain fragments: inflates onGetViewResId(), then onGetInstance(view) and onInit(view). */
public abstract class BaseFragment extends Fragment {
    protected abstract int onGetViewResId();

    protected abstract void onGetInstance(View view);

    protected abstract void onInit(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the view to container
        // itself.
        View view = inflater.inflate(onGetViewResId(), container, false);
        // onGetInstance runs first so onInit can rely on anything it set up.
        onGetInstance(view);
        onInit(view);
        return view;
    }
}
