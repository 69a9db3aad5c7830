/*
 * A dialog that shows one news item's title, its content and the first ten characters of its added
 * time, with an icon that closes it. onCreate fills the views from the bean handed to the
 * constructor.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.TopNewsResult;

public class TopNewsDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView title,timeadded;
    private  TextView topNewsContent;
    private ImageView closeDialog;
    private TopNewsResult.ResponseBodyBean.DataBeanX.DataBean bean;

    public TopNewsDialog(Context context, TopNewsResult.ResponseBodyBean.DataBeanX.DataBean bean) {
        super(context, R.style.LocatonDialogStyle);
        this.context = context;
        this.bean=bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window feature can't be requested once
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.top_news_dialog);
        topNewsContent= (TextView) findViewById(R.id.topNewsContent);
        title= (TextView) findViewById(R.id.title);
        timeadded= (TextView) findViewById(R.id.timeadded);
        closeDialog= (ImageView) findViewById(R.id.closeDialog);
        topNewsContent.setText(bean.getContent());
        title.setText(bean.getTitle());
        // Requires at least ten characters, since substring throws on a shorter value.
        timeadded.setText(bean.getTimeadded().substring(0,10));
        topNewsContent.setOnClickListener(this);
        closeDialog.setOnClickListener(this);
        // Touches outside the dialog don't dismiss it; the close icon does.
        setCanceledOnTouchOutside(false);
        initLayoutParams();
    }

    private void initLayoutParams() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // An alpha of 1 keeps the dialog window fully opaque.
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the content also reach this switch, but they match no case and so do nothing.
        switch (v.getId()) {
            case R.id.closeDialog:
                this.dismiss();
                break;
        }
    }

}
