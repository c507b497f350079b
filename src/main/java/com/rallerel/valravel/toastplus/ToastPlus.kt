/*
 * Shows a short or long toast whose content is the toast_view layout, with the message placed in
 * its text view. Each call builds a new Toast and inflates a new view. The two overloads differ
 * only in placement: the first sits at bottom-center, 100 pixels above the bottom edge, and the
 * second uses the caller's gravity with no offset.
 */
package com.rallerel.valravel.toastplus

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

class ToastPlus {
    companion object{
        /**
         * 自定义的
         * isLong：是否显示的时间比较多
         */
        public fun show(cxt:Context,message:String,isLong:Boolean = false){
            val toast = Toast(cxt)
            val inflate = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflate.inflate(R.layout.toast_view,null)
            val tv = view.findViewById<TextView>(R.id.toast_view_tv_message)
            tv.setText(message)
            toast.setView(view)
            toast.setDuration(if(isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            // The offsets are in pixels, so a yOffset of 100 lifts the toast above the bottom
            // edge.
            toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,0,100)
            toast.show()
        }

        /**
         * 在指定的位置上进行显示出来
         */
        public fun show(cxt:Context, message:String,gravity:Int,isLong: Boolean = false){
            val toast = Toast(cxt)
            val inflate = cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflate.inflate(R.layout.toast_view,null)
            val tv = view.findViewById<TextView>(R.id.toast_view_tv_message)
            tv.setText(message)
            toast.setView(view)
            toast.setDuration(if(isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            // Zero offsets put the toast right against the edge that the given gravity selects.
            toast.setGravity(gravity,0,0)
            toast.show()
        }
    }
}
