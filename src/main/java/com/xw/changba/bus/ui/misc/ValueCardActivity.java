/*
 * Shows the stored-value card: the balance from queryBalance and a QR code built from a string the
 * server returns. The checkbox switches the balance between hidden text and a formatted amount;
 * its state is saved in ValueCardPrefs and restored on create. An UpdateValueCardEvent from the
 * bus re-requests both the balance and the code. The recharge button opens RechargeActivity.
 */
package com.xw.changba.bus.ui.misc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.ResponseQueryBalance;
import com.xw.changba.bus.event.UpdateValueCardEvent;
import com.xw.changba.bus.prefs.ValueCardPrefs;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.ext.qrcode.create.GenerateQrCodeHelp;
import com.xw.ext.qrcode.create.QrCodeShowActivity;
import com.xw.vehicle.mgr.common.util.Units;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValueCardActivity
        extends BaseActivity
        implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with eventUnregister in onDestroy so event delivery stops once the activity is
        // gone.
        AppModel.model().eventRegister(this);

        setContentView(R.layout.app_activity_valuecard);

        initViews();

        valueCardPrefs = ValueCardPrefs.getInstance(this);
        // Must come after initViews and the prefs lookup, because setBalance reads cb_show and
        // writes valueCardPrefs.
        cb_show.setChecked(valueCardPrefs.balanceHidden());

        requestBalance();
        requestQRCode();
    }

    @Override
    protected void onDestroy() {
        AppModel.model().eventUnregister(this);
        super.onDestroy();
    }

    private TextView tv_balance;
    private CheckBox cb_show;

    private void initViews() {
        tv_balance = findViewById(R.id.tv_balance);
        cb_show = findViewById(R.id.cb_show);

        findViewById(R.id.btn_recharge).setOnClickListener(this);
        cb_show.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        int vId = v.getId();
        if (vId == R.id.cb_show) {
            // Re-renders the cached balance with the new checkbox state without another request.
            // Before the first response it is the default 0.0.
            setBalance(balance);
        } else if (vId == R.id.btn_recharge) {
            Intent intent = new Intent(this, RechargeActivity.class);
            startActivity(intent);
        }
    }

    private double balance;
    private void requestBalance(){
        AppModel.model().queryBalance(new ProgressSubscriber<ResponseQueryBalance>(this){
            @Override
            public void onNext(ResponseQueryBalance responseQueryBalance){
                balance = responseQueryBalance.balance;
                setBalance(balance);
            }
        });
    }

    private void requestQRCode(){
        AppModel.model().createBalanceQRCode(new ProgressSubscriber<String>(this){
            @Override
            public void onNext(String s){
                String suffix = getString(R.string.qr_code_value_card_suffix);
                // The suffix is added on both sides: with suffix "S" and response "abc", the
                // encoded value is "SabcS".
                final String qrValue = suffix + s + suffix;
                Bitmap mBitmap = GenerateQrCodeHelp.getInstance().generateQRImage(qrValue);
                ImageView imgView = findViewById(R.id.qrcode);
                imgView.setImageBitmap(mBitmap);

                // The listener is set again on each response, so the full-screen view always shows
                // the latest value.
                findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(QrCodeShowActivity.actionView(ValueCardActivity.this, qrValue));
                    }
                });
            }
        });
    }

    private ValueCardPrefs valueCardPrefs;
    /**
     * Each render also writes the hidden flag to prefs, so the saved state follows the checkbox on
     * every refresh.
     */
    private void setBalance(double balance){

        if(cb_show.isChecked()){
            tv_balance.setText(getString(R.string.hide_balance));
            valueCardPrefs.hiddenBalance(true);
        }else{
            valueCardPrefs.hiddenBalance(false);

            String textSpend = Units.formatPriceFenToRmbInterval(this, balance);
            tv_balance.setText(textSpend);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateValueCardEvent(UpdateValueCardEvent event){
        requestBalance();
        requestQRCode();
    }
}
