/*
 * Cancels the account in one request. AfterViews fills the phone label from the extra, unregistBtn
 * validates the input and posts the request, and the two FinderCallBack methods close the progress
 * dialog and act on the reply.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.MD5Util;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注销账号: asks for the password of the signed-in phone (extra "oldPhone") and removes the account
 * through /cancelUser. On success the caller (MyAccountActivity) gets RESULT_OK and logs out.
 */
public class UnregistActivity extends BaseActivity implements FinderCallBack {
    FinderController fc;
    TextView unregist_phone_tv;
    EditText edt_password;
    Button unregistBtn;

    private String oldPhone = "";

    void AfterViews() {
        setTitleText("注销账号");
        oldPhone = getIntent().getStringExtra("oldPhone");
        // Kept non-null so the isEmpty check in unregistBtn and setText here never see null.
        if (oldPhone == null) oldPhone = "";
        unregist_phone_tv.setText(oldPhone);
    }

    /**
     * The checks run in the order network, phone, password, and the first failure shows its toast
     * and sends nothing; the password is trimmed, so spaces alone count as empty.
     */
    void unregistBtn() {        //确认注销
        String password = edt_password.getText().toString().trim();
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else if (TextUtils.isEmpty(oldPhone)) {
            ToastUtil.showShort("手机号为空!");
        } else if (password.length() == 0) {
            ToastUtil.showShort("密码不能为空!");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_account", oldPhone);
            map.put("password", MD5Util.getMd5(password));
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(83).unregistAccount("http://app.busapp.example/busQInterfaceHEB/v1.0/cancelUser", UnregistActivity.this, map);
        }
    }

    @Override
    public void onFindDataCallBack(int requestCode, Object data) {
        stopProgressDialog();
        // The dialog is stopped before this check, so a reply under another request code still
        // dismisses it.
        if (requestCode != 83) return;
        try {
            JSONObject jsonObj = new JSONObject((String) data);
            // Only resultCode "1" counts as success; a missing resultCode, or a reply that is not
            // a JSON string, throws and lands in the catch with the generic message.
            if ("1".equals(jsonObj.getString("resultCode"))) {
                setResult(RESULT_OK);
                finish();
            } else {
                ToastUtil.showLong(jsonObj.optString("resultMsg", "注销失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong("注销失败");
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object error) {
        stopProgressDialog();
        ToastUtil.showLong((String) error);
    }
}
