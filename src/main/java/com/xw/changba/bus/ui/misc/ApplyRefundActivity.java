/*
 * Shows the refund-application screen and lets the user dial the phone number displayed on it:
 * tapping the number row opens a confirmation dialog, and confirming hands the number to the
 * system dialer.
 */
package com.xw.changba.bus.ui.misc;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.dialog.lib.WarnDialog;

/**
 *  apply refund activity
 */

public class ApplyRefundActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_apply_refund);
        initViews();

    }

    private void initViews() {
        findViewById(R.id.ll_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the label at the moment of the tap, so whatever text the
                // label holds then is the number that gets dialled.
                final String mobile = ((TextView) findViewById(R.id.tv_mobile)).getText().toString();
                WarnDialog.normal(ApplyRefundActivity.this, "提示", "拨打电话：" + mobile + " ?",
                        "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                }).show();
            }
        });
    }

}
