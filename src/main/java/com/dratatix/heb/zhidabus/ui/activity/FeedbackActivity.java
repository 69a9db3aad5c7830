/*
 * Collects a complaint text, a name and a phone number, checks them, and submits them as finder
 * request code 4. Startup first settles the READ_PHONE_STATE permission. Only then does
 * okPermission call initView, which applies the text size setting and prefills the form, and then
 * report a menu click as request code 46. A server result of "200" shows a confirmation dialog
 * whose choose callback closes the activity.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabus.model.post.PostFeedbackModel;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.PhoneInfoUtils;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the FinderCallBack for both network requests and as the callback of the confirmation
 * dialog. The fields are assigned by FeedbackActivity_ before afterViews runs.
 */
public class FeedbackActivity extends BaseActivity implements FinderCallBack, DialogUtil.DialogCallBack {
    Prefs_ prefs;
    EditText   content, name, numEdit;
    List<TextView> tvs;
    List<EditText> ets;

    FinderController fc;

    void afterViews() {
        setTitleText(R.string.complaint_feedback);

        //androidM,6.0或者更高版本这里要有权限获取
        testPermission();
    }

    /**
     * Depends on canReadPhoneNumber already being decided, which is why only okPermission calls
     * it.
     */
    void initView() {
        //设置字体大小
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), tvs, 16);
        ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), ets, 14);
        if (null != prefs.nickName().get() && prefs.nickName().get().length() > 0)
            name.setText(prefs.nickName().get());

        // A stored account number wins. The device number is tried only when no account is stored
        // and the permission was granted.
        if (null != prefs.userAccount().get() && prefs.userAccount().get().length() > 0) {
            numEdit.setText(prefs.userAccount().get());
        } else if (canReadPhoneNumber) {
            PhoneInfoUtils utils = new PhoneInfoUtils(this);
            String phoneNum = utils.getNativePhoneNumber();
            // Values shorter than 11 characters are ignored. A 14-character value keeps only the
            // characters at index 3 to 13, and that remainder must still pass isMobileNum.
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 10) {
                String phoneShort = phoneNum.substring(phoneNum.length() - 11, phoneNum.length());
                if (AndroidUtil.isMobileNum(phoneShort)) {
                    numEdit.setText(phoneShort);
                }
            }
        }
    }

    void rightBtn() {

    }

    /**
     * Hides the keyboard, checks the trimmed fields in order and shows only the first failing
     * message. The progress dialog opens and the request is sent only when every check passes and
     * the network is connected.
     */
    void publish() {
        AndroidUtil.softInputStateHidden(this);
        String contentStr = content.getText().toString().trim();
        String nameStr = name.getText().toString().trim();
        String numStr = numEdit.getText().toString().trim();

        if (TextUtils.isEmpty(contentStr) || TextUtils.equals(contentStr, "")) {
            ToastUtil.showShort("请输入投诉内容");
        } else if (TextUtils.isEmpty(nameStr)) {
            ToastUtil.showShort("请输入您的姓名");
        } else if (TextUtils.isEmpty(numStr)) {
            ToastUtil.showShort("请输入您的手机号");
        } else if (!TextUtils.isEmpty(numStr) && !AndroidUtil.isMobileNum(numStr)) {
            ToastUtil.showShort("请输入正确的手机号码");
        } else {
            if (!AndroidUtil.isNetworkConnected(FeedbackActivity.this)) {
                ToastUtil.showShort("网络异常");
            } else {
                startProgressDialog("正在提交...");
                postFeedbackToServer();
            }
        }
    }

    /**
     * Builds the request from the untrimmed field texts, putting "-1" in place of an empty name or
     * phone. The reply arrives through onFindDataCallBack or onFailedCallBack with code 4.
     */
    void postFeedbackToServer() {
        PostFeedbackModel pfm = new PostFeedbackModel();
        pfm.v_osversion = "Android" + Build.VERSION.RELEASE;
        pfm.v_name =
                TextUtils.isEmpty(name.getText().toString())
                        ? "-1"
                        : name.getText().toString();
        pfm.v_phone =
                TextUtils.isEmpty(numEdit.getText().toString())
                        ? "-1"
                        : numEdit.getText().toString();
        pfm.v_content = content.getText().toString();
        String model = pfm.toUrl();
        fc.getZhidaBusFinder(4).feedBack(model, this);
        Logger.i("executeRequest " + model);

    }

    void afterEvaluate() {
        finish();
    }

    /**
     * Only code 4 closes the progress dialog, because the code 46 statistics request never opened
     * one. Results for 46 match no case and are ignored.
     */
    @Override
    public void onFindDataCallBack(int requestCode, Object result) {
        if (requestCode == 4)
            stopProgressDialog();
        switch (requestCode) {
            case 4:
                JsonBaseModel rm = (JsonBaseModel) result;
                // Only a result of exactly "200" counts as success. Passing this activity as the
                // dialog callback routes the button press to choose.
                if (rm.result.equals("200"))
                    DialogUtil.showOKDialog(this, "感谢您的反馈", "确定", this);
                else
                    ToastUtil.showLong("发送失败");
                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object reason) {
        if (requestCode == 4)
            stopProgressDialog();
        switch (requestCode) {
            case 4:
                ToastUtil.showShort("发送失败");
                break;
        }
    }

    @Override
    public void choose(Object o) {
        afterEvaluate();
    }

    public static final int REQUESTPERMISSION = 1;
    //是否可以读取本机号码
    private boolean canReadPhoneNumber = false;

    /**
     * If the permission is already held, okPermission runs at once. Otherwise okPermission runs
     * later from onRequestPermissionsResult, whether the user grants or denies.
     */
    public void testPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //申请READ_PHONE_STATE权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUESTPERMISSION);
        } else {
            canReadPhoneNumber = true;
            okPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag stays true only if every returned permission was granted. An empty result array
        // leaves it false.
        if (requestCode == REQUESTPERMISSION) {
            canReadPhoneNumber = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    canReadPhoneNumber = false;
                    break;
                }
            }
            okPermission();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fills the form first, then sends the menu-click statistic with request code 46.
     */
    public void okPermission() {
        initView();
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", "007");
        map.put("clientType", "Android");
        fc.getZhidaBusFinder(46).statMenuClick("http://app.transit.example/busQInterfaceHEB/v1.0/statMenuClick", this, map);
    }
}
