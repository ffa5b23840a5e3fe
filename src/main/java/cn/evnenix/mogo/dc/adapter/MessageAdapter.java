/*
 * Adapts a list of Message records to item_message rows, reusing offered rows and their cached
 * TextViews through the view tag, and writing title, time and content on each bind.
 */
package cn.evnenix.mogo.dc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;
import cn.evnenix.mogo.dc.dto.Message;

import java.util.List;

/**
 * Rows of the message list: title and time, then the content. The list is the caller's own, read
 * on every bind.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Not copied; after changing it the caller must call notifyDataSetChanged for the rows to
     * update.
     */
    private List<Message> messages;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<Message> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.titleTv = (TextView) view.findViewById(R.id.message_title);
            holder.timeTv = (TextView) view.findViewById(R.id.message_time);
            holder.contentTv = (TextView) view.findViewById(R.id.message_content);
            view.setTag(holder);
        } else {
            // Recycled rows carry the ViewHolder set when they were inflated.
            holder = (ViewHolder) view.getTag();
        }
        Message message = messages.get(position);
        // Null fields show as empty, since TextView displays null text as blank; every field is
        // rewritten so nothing lingers from a recycled row.
        holder.titleTv.setText(message.getTitle());
        holder.timeTv.setText(message.getCreateTime());
        holder.contentTv.setText(message.getContent());
        return view;
    }

    static class ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView contentTv;
    }
}
