/*
 * Holds the views of one message row and fills them from a Message. Taps on the row's container
 * are passed to the listener the adapter supplied.
 */
package com.xw.changba.bus.ui.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.message.entity.Message;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;

class MessageHolder extends RecyclerView.ViewHolder {
    private TextView tv_title, tv_time, tv_content;
    private LinearLayout ll;
    private MessageAdapter.OnMsgItemClickListener onItemClickListener;

    /**
     * The listener is fixed when the holder is built. A row created while the adapter had no
     * listener keeps null and ignores taps.
     */
    MessageHolder(View convertView, MessageAdapter.OnMsgItemClickListener onItemClickListener) {
        super(convertView);
        this.onItemClickListener = onItemClickListener;
        tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        ll = (LinearLayout) convertView.findViewById(R.id.ll);

    }

    public void setData(Context context, final Message bean) {
        // A null message leaves the row's text and click handler as an earlier binding set them.
        if (bean == null) return;

        tv_title.setText(bean.msgTitle);
        tv_time.setText(DateTimeUtils.parseDatetime(bean.createTime));
        tv_content.setText(bean.msgContent);

        // A new click handler is set on every bind, so a reused row reports the message it shows
        // now rather than an earlier one.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, bean);
            }
        });
    }

}
