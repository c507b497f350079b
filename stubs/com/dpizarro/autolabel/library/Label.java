/** Stand-in for a fork of AutoLabelUI (com.dpizarro.autolabel.library), written from this app's calls; not the real library. */
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One label: its text, plus a cross that removes it when crosses are shown. */
public class Label extends LinearLayout {
    private final TextView textView;

    Label(Context context, String text, boolean showCross) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setText(text);
        addView(textView);
        if (showCross) {
            TextView cross = new TextView(context);
            cross.setText(" \u00D7");
            cross.setOnClickListener(v -> ((ViewGroup) getParent()).removeView(this));
            addView(cross);
        }
    }

    TextView getTextView() {
        return textView;
    }

    public String getText() {
        return textView.getText().toString();
    }
}
