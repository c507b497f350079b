/*
 * Displays the fragment_friend layout and nothing else; oldInstance returns one lazily created
 * instance cached in sHome.
 */
package com.landatix.hongbaotaoke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatix.hongbaotaoke.R;

public class FragmentFriend extends Fragment {

    public static FragmentFriend oldInstance() {
        if (sHome == null) {
            synchronized (FragmentFriend.class) {
                if (sHome == null) {
                    sHome = new FragmentFriend();
                }
            }
        }
        return sHome;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_friend,container,false);
    }

    static FragmentFriend sHome;
}
