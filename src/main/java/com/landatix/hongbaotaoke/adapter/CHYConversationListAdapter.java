/*
 * Renders chat conversations from the Rong IM library as item_rongyun_list rows, each with an
 * avatar, unread badge, title and a preview of the latest message. convert falls back to a default
 * group portrait when there is no URL, and sizes and fills the unread badge through
 * setUnReadViewLayoutParams. It gets the preview text by serialising the latest message to JSON
 * with Gson and reading its fields. One object name keeps the text inside an infoBean string,
 * while all others keep it in a top-level content field. A parsing failure only prints a stack
 * trace, so the preview keeps whatever text the reused row last had.
 */
package com.landatix.hongbaotaoke.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.landatix.hongbaotaoke.R;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.json.JSONObject;

public class CHYConversationListAdapter extends BaseQuickAdapter<Conversation, CHYConversationListAdapter.ViewHolder> {

    private Activity activity;

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public CHYConversationListAdapter(Activity activity, @Nullable List<Conversation> data) {
        super(R.layout.item_rongyun_list, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, Conversation data) {

        // Both branches pass the same default drawable, so a conversation without a portrait URL
        // still gets the group placeholder.
        if (data.getPortraitUrl() != null) {
            holder.leftImageView.setAvatar(data.getPortraitUrl(), R.drawable.rc_default_group_portrait);
        } else {
            holder.leftImageView.setAvatar((String) null, R.drawable.rc_default_group_portrait);
        }

        // The badge appears only for a positive count, and zero hides both the icon and the
        // number. Counts above 99 show the library's rc_message_unread_count string instead of the
        // number, so 100 and 250 look the same, while 99 prints "99".
        if (data.getUnreadMessageCount() > 0) {
            holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);
            // Always passes REMIND_WITH_COUNTING here, so the badge gets the larger counting size
            // and margins.
            setUnReadViewLayoutParams(holder.leftUnReadView, UIConversation.UnreadRemindType.REMIND_WITH_COUNTING);
            if (data.getUnreadMessageCount() > 99) {
                holder.unReadMsgCount.setText(mContext.getResources().getString(R.string.rc_message_unread_count));
            } else {
                holder.unReadMsgCount.setText(Integer.toString(data.getUnreadMessageCount()));
            }
            holder.unReadMsgCount.setVisibility(View.VISIBLE);
            holder.unReadMsgCountIcon.setImageResource(R.drawable.rc_unread_count_bg);
        } else {
            holder.unReadMsgCountIcon.setVisibility(View.GONE);
            holder.unReadMsgCount.setVisibility(View.GONE);
        }
        holder.rc_conversation_title.setText(data.getConversationTitle());
        try {
            // For this fixed object name, infoBean holds a string that is itself JSON, so it is
            // parsed a second time to reach content. A null object name makes equals throw, which
            // ends in the catch below.
            if (data.getObjectName().equals("RCD:TstMsg88858555")) {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(gson.toJson(data.getLatestMessage()));
                JSONObject infoJS = new JSONObject(jsonObject.getString("infoBean"));
                String content = infoJS.getString("content");
                holder.rc_conversation_content.setText(content);

            } else {
                // For every other object name, content is read from the top level. A message whose
                // JSON lacks that key makes getString throw a JSONException, which is caught
                // below.
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(gson.toJson(data.getLatestMessage()));
                String content = jsonObject.getString("content");
                holder.rc_conversation_content.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    static class ViewHolder extends BaseViewHolder {
        AsyncImageView leftImageView;
        FrameLayout leftUnReadView;
        ImageView unReadMsgCountIcon;
        TextView unReadMsgCount;

        TextView rc_conversation_title;
        TextView rc_conversation_content;

        ViewHolder(View view) {
            super(view);
            leftImageView = view.findViewById(R.id.rc_left);
            leftUnReadView = view.findViewById(R.id.rc_unread_view_left);
            unReadMsgCountIcon = view.findViewById(R.id.rc_unread_message_icon);
            unReadMsgCount = (TextView) view.findViewById(R.id.rc_unread_message);

            rc_conversation_title = (TextView) view.findViewById(R.id.rc_conversation_title);
            rc_conversation_content = (TextView) view.findViewById(R.id.rc_conversation_content);
        }
    }

    /**
     * Resizes and positions the badge container by remind type. Counting gets an 18-size square
     * with a 44 left margin and a 5 top margin; any other type gets a 9-size dot with a 50 left
     * margin and a 7 top margin. All sizes come from rc_dimen resources and are truncated to whole
     * pixels. The view's layout params must be MarginLayoutParams, or the cast throws
     * ClassCastException.
     */
    protected void setUnReadViewLayoutParams(View v, UIConversation.UnreadRemindType type) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        Context context = v.getContext();
        if (type == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
            params.width = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_18);
            params.height = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_18);
            params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.rc_dimen_size_44);
            params.topMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_5);
        } else {
            params.width = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_9);
            params.height = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_9);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_50);
            params.topMargin = (int) context.getResources().getDimension(R.dimen.rc_dimen_size_7);
        }
        v.setLayoutParams(params);
    }


}
