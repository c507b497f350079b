/*
 * An untitled dialog on the xprogress_dialog_own layout; the message is written into its text view
 * after construction.
 */
package com.landatix.hongbaotaoke.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.landatix.hongbaotaoke.R;

/** Loading dialog: a spinner and a short message. */
public class XProgressDialog extends Dialog {

    public XProgressDialog(Context context) {
        // A theme of 0 leaves the choice to Dialog's default dialog theme.
        this(context, 0);
    }

    public XProgressDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xprogress_dialog_own);
    }

    /**
     * Works before or after show(), since the constructor has already inflated the layout.
     */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_content_own)).setText(message);
    }
}
