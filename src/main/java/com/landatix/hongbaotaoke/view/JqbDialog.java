/*
 * Popup that shows a text and has a search button, a cancel label and a swap button. The
 * constructor text decides whether the swap button starts out visible. A click on the swap button
 * goes to whatever setSwapLink stored, until setListener installs its own handlers. setDetail
 * replaces the text with a title, two prices and a rate. setListener reads that title when a click
 * happens, not when it is set up.
 */
package com.landatix.hongbaotaoke.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;
import com.landatix.hongbaotaoke.listener.IOnClickListener;

/**
 * 淘宝弹框
 */

public class JqbDialog extends Dialog {

    private Context context;

    private TextView tv_search,tv_cencel,tv_content;
    private View tv_zhuanhuan;

    IOnClickListener<View> mOnClickListener;
    private String title;

    public interface IJqbDialogListener {
        void detail(String msg);
        void buy(String msg);
    }

    public JqbDialog(Context context) {
        // A single space does not end with "的", so this constructor leaves the swap button
        // visible.
        this(context, " ");
    }

    public JqbDialog(Context context, String channelName) {
        super(context, R.style.ShowDialog);
        this.context = context;
        setShowDialog(channelName);
    }

    /**
     * channelName must be non-null and non-empty. An empty string makes substring(0, -1) throw,
     * and null throws before the layout is inflated.
     */
    private void setShowDialog(String channelName) {

        channelName.substring(0, channelName.length() - 1);
        boolean resut = channelName.endsWith("的");

        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_jqb, null);

        tv_search = view.findViewById(R.id.tv_search);
        tv_cencel = view.findViewById(R.id.tv_cencel);
        tv_content = view.findViewById(R.id.tv_content);
        tv_zhuanhuan = view.findViewById(R.id.tv_zhuanhuan);
        // A name ending in "的" hides the swap button; any other name shows it.
        if (resut) {
            tv_zhuanhuan.setVisibility(View.GONE);
        } else {
            tv_zhuanhuan.setVisibility(View.VISIBLE);
        }
        // The field is read at click time, so setSwapLink can be called after construction and the
        // latest value wins.
        tv_zhuanhuan.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        });
        tv_content.setText(channelName);
        super.setContentView(view);

    }

    public void setSwapButtonVisible(boolean visible) {
        tv_zhuanhuan.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void settTbDialog(View.OnClickListener listener) {
        tv_search.setOnClickListener(listener);
    }

    public void setSwapLink(IOnClickListener<View> onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * This replaces the swap button handler set during construction, so after this call a listener
     * from setSwapLink no longer fires. Cancel always dismisses. title is read on each click, so
     * whatever setDetail last stored is passed, or null if setDetail was never called.
     */
    public void setListener(IJqbDialogListener listener) {
        tv_zhuanhuan.setOnClickListener(v -> listener.detail(title));
        settTbDialog(v -> listener.buy(title));
        setCancel(v -> dismiss());
    }

    /**
     * Only the part of priceType before the first ':' is shown. For example, title "Cup", price
     * "20", priceType "15:x" and rate "8" give "Cup\n¥20 → ¥15\n8%". A priceType without ':' is
     * shown whole. pic is not used.
     */
    public void setDetail(String priceType, String title, String price, String pic, String rate) {
        this.title = title;
        tv_content.setText(title + "\n¥" + price + " → ¥" + priceType.split(":")[0] + "\n" + rate + "%");
    }

    public void setCancel(View.OnClickListener listener) {
        tv_cencel.setOnClickListener(listener);
    }

}
