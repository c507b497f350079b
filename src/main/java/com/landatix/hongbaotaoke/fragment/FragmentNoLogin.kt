/*
 * Shows a placeholder screen whose images open the login activity, and hands out one shared
 * instance through the companion object.
 */
package com.landatix.hongbaotaoke.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landatix.hongbaotaoke.R
import com.landatix.hongbaotaoke.ui.LoginActivity

class FragmentNoLogin : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_fragment_no_login, container, false)
        view.findViewById<View>(R.id.textView32)
        view.findViewById<View>(R.id.imageView9).setOnClickListener {
            // context!! needs the fragment to be attached when the tap arrives.
            startActivity(LoginActivity.newIntent(context!!))
        }
        // imageView10 is null-checked, so a layout without it still works and only imageView9 gets
        // a listener.
        val view12 = view.findViewById<View>(R.id.imageView10)
        if (view12 != null) {
            view12.setOnClickListener {
                startActivity(LoginActivity.newIntent(context!!))
            }
        }
        return view
    }

    companion object {
        private var sHome: FragmentNoLogin? = null
        /**
         * The outer null test skips the lock once the instance exists, and the test inside the
         * lock stops two threads from each creating one.
         */
        fun oldInstance(): FragmentNoLogin {
            if (sHome == null) {
                synchronized(FragmentNoLogin::class.java) {
                    if (sHome == null) {
                        sHome = FragmentNoLogin()
                    }
                }
            }
            return sHome!!
        }
    }
}
