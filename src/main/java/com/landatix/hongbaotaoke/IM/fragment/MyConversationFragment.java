/*
 * Extends RongCloud's conversation fragment to expose its input extension view as a public field,
 * hidden when the view is created, so the host can show it per conversation type.
 */
package com.landatix.hongbaotaoke.IM.fragment;

import android.os.Bundle;
import android.view.View;

import com.landatix.hongbaotaoke.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;

public class MyConversationFragment extends ConversationFragment {

    public RongExtension mRongExtension;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
         // Stays null until onViewCreated runs.
         mRongExtension =  view.findViewById(R.id.rc_extension);
         mRongExtension.setVisibility(View.GONE);//隐藏融云自带的对话布局
    }
}
