/*
 * Fragment that only inflates the fragment_hb_mine layout without attaching it to the container.
 * It binds no views and loads no data.
 */
package com.landatix.hongbaotaoke.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatix.hongbaotaoke.R;

public class YuQiangGouFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hb_mine,container,false);
    }

}
