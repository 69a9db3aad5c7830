/*
 * Shows one message's title, creation time and content. The Message is taken from the intent extra
 * that actionView puts in.
 */
package com.xw.changba.bus.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.message.entity.Message;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;

public class MessageDetailActivity extends BaseActivity {

    private static final String DATA_EXTRA = "data_extra";
    private Message messageBean;

    /**
     * The Message travels as a Serializable extra under DATA_EXTRA, which onCreate reads back
     * before building the views.
     */
    public static Intent actionView(Context context, Message item) {
        return new Intent(context, MessageDetailActivity.class)
                .putExtra(DATA_EXTRA, item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_message_detail);
        messageBean = (Message) getIntent().getSerializableExtra(DATA_EXTRA);
        initViews();
    }

    private void initViews() {
        // With no message in the intent, all three text views keep their layout text.
        if (messageBean == null) return;

        ((TextView) findViewById(R.id.msg_detail_msg_type)).setText(messageBean.msgTitle);
        ((TextView) findViewById(R.id.msg_detail_c_time)).setText(DateTimeUtils.parseDatetime(messageBean.createTime));
        ((TextView) findViewById(R.id.msg_detail_content)).setText(messageBean.msgContent);
    }
}
