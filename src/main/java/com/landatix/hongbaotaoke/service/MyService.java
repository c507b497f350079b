/*
 * A started service that, when an EventBus event says the "JqbDialog" view is done, reads the
 * system clipboard and offers a search dialog for its text. onCreate gets the clipboard manager
 * and registers with the default EventBus, and onDestroy unregisters, so events are only delivered
 * between those two calls. The handler runs on the main thread, reads only the first clip item,
 * and skips blank text and text made only of digits. Otherwise it shows CHY_SearchDialog over the
 * activity from TKApplication.getActivity(). Picking a type opens SearchAfterView with the text
 * and type. Picking or closing empties the clipboard, so the same text fails the blank check on
 * the next event.
 */
package com.landatix.hongbaotaoke.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.landatix.hongbaotaoke.bean.EventBusBean;
import com.landatix.hongbaotaoke.dialogs.CHY_SearchDialog;
import com.landatix.hongbaotaoke.ui.TKApplication;
import com.landatix.hongbaotaoke.utils.EmptyUtils;
import com.landatix.hongbaotaoke.view.JqbDialog;
import com.landatix.hongbaotaoke.view.TTokenDialog;
import com.landatix.hongbaotaoke.view.Vipdialog;
import com.landatix.hongbaotaoke.views.SearchAfterView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyService extends Service {
   
    /**
     * Set once in onCreate and read by the event handler on every event.
     */
    private ClipboardManager clipboardmanager;
    /**
     * The dialog listener reads this field, not a local copy, so a later event that shows another
     * dialog also changes the text an earlier dialog would search.
     */
    String content;
    String commission_rate;
    String itemComment;
    String itemPic;
    String itemPrice;
    String itemId;
    String itemTitle;
    String itemUrl;
    private JqbDialog jqbDialog;

    String itemDiscountPrice;
    String itemTToken;
    TTokenDialog mTTokenDialog;
    String itemContent;
    ArrayList<String> itemImages=new ArrayList<>();

    String itemCoupon;
    Vipdialog vips;
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works while started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardmanager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Without this registration MyServiceEvent never receives posted EventBusBean events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default EventBus from delivering to, and holding on to, a
        // destroyed service.
        EventBus.getDefault().unregister(this);
    }

    //接收其他dialog的广播，收集数据并判断显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MyServiceEvent(EventBusBean bean) {
        try {
            // A null view name throws here and is caught by the outer catch like any other
            // failure.
            if (bean.getView_name().equals("JqbDialog")) {
                if (EmptyUtils.isNotEmpty(clipboardmanager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))){
                    // Only plain-text clips go on to be parsed.
                    if (clipboardmanager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData.Item item = clipboardmanager.getPrimaryClip().getItemAt(0);
                        // With matches() this pattern needs the whole string to be digits, so
                        // "12345" is skipped while "abc 123" is offered.
                        String regEx = "[0-9]*";
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(item.getText().toString());
                        // The trim makes whitespace-only clips count as empty, but the digit check
                        // runs on the untrimmed text, so " 123" is offered.
                        if (EmptyUtils.isNotEmpty(item.getText().toString().trim())) {
                            if (!matcher.matches()) {
                                content = item.getText().toString();
                                // A dialog needs an activity window, and the service has none of
                                // its own, so it borrows the current activity.
                                CHY_SearchDialog dialog=new CHY_SearchDialog(TKApplication.getActivity(),content);
                                dialog.setOnListener(new CHY_SearchDialog.OnListener() {
                                    @Override
                                    public void onListener(String type) {
                                        try {
                                            // After starting the search, the clipboard is replaced
                                            // with empty plain text. An exception in either step
                                            // is printed, and the dialog is still dismissed below.
                                            startActivity(SearchAfterView.Companion.newIntent(MyService.this.getBaseContext(), content).putExtra("type", type));
                                            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, ""));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Dismiss is guarded so a dialog that is already closed is
                                        // left alone.
                                        if(dialog.isShowing())
                                            dialog.dismiss();
                                    }

                                    @Override
                                    public void onCloseListener() {
                                        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, ""));
                                        // Closing clears the clipboard without searching, so the
                                        // same text is not offered again.
                                        if(dialog.isShowing())
                                            dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // This also catches the null clip description returned when the clipboard holds
            // nothing.
            e.printStackTrace();
        }

    }
}
