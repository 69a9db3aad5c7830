/*
 * Shows and edits the signed-in user's profile. It reads stored preference values into text views
 * and a round avatar, and lets the user change name, job, sex and birthday through dialogs and a
 * date picker whose callbacks write back into those views. On save it gathers the view texts into
 * a parameter map and sends it through the finder controller, with the response arriving in
 * onFindDataCallBack or onFailedCallBack. The decoded avatar bitmap is held in one field and
 * recycled before replacement and on destroy. Logging out, changing the phone number or
 * unregistering clears the stored user values and the API token.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.ui.view.CircleImageView;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.InPutCompleted;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.JobDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.MyAccountDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.SexDialog;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.ImageHelper;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class MyAccountActivity extends BaseActivity implements InPutCompleted, OnDateSetListener, FinderCallBack {

    private static final String TAG = "MyAccountActivity";
    /**
     * Profile views; btnSave reads their current texts, so they act as the edit buffer between the
     * dialogs and the save request.
     */
    TextView user_account_phone, user_account_name, nameTv, account_sex_tv, zyTv, accountBirthdayTv, birthdayTv, phoneTv;
    RelativeLayout settingPhoneRt, settingNameRt, settingSexRt, accountBirthdayRt, settingZyRt, settingUnregistRt;
    LinearLayout my_center_View;
    ImageView setting_sex_iv, setting_zy_iv, account_name_iv, account_birthday_iv;
    Button btnSave;
    FinderController fc;
    CircleImageView mUserPhoto;
    private TimePickerDialog mDialogYearMonthDay;

    long tenYears = 10 * 365 * 24L * 60L * 60L * 1000L;
    /**
     * Formats picked birthdays as year-month-day, e.g. midnight local time on 5 March 1990 becomes
     * 1990-03-05; SimpleDateFormat keeps internal state, so this instance should only be used from
     * the UI thread.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The decoded avatar currently shown, held so it can be recycled before a new one is decoded
     * and when the activity is destroyed.
     */
    Bitmap bitFace = null;
    Prefs_ prefs;
    /**
     * Encoded avatar sent as user_face on save; seeded from prefs and replaced by the photo extra
     * returned under RETURN_CODE.
     */
    private String photoStr = "";
    /**
     * These request codes, together with RETURN_CODE, select the branch taken in onActivityResult.
     */
    public static final int REQUEST_CODE_CHANGEACCOUNT = 1001;
    public static final int REQUEST_CODE_UNREGIST = 1002;

    /**
     * Adds a logout button to the title bar and applies text size and theme through initView. It
     * then fills each view from prefs, leaving a view untouched when its stored value is null or
     * empty.
     */
    void AfterViews() {
        setTitleRightVisibility(View.VISIBLE);
        setRightBtnText("退出登录");
        // Prefs are cleared before finish so that the next screen sees a logged-out state.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionLogout();
                Toast.makeText(getApplicationContext(), "退出登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        setTitleText("我的账号");
        initView();
        String userId = prefs.userId().get();
        String userAccount = prefs.userAccount().get();
        String nickName = prefs.nickName().get();
        String userSex = prefs.userSex().get();
        String userBirthday = prefs.userBirthday().get();
        String userProfession = prefs.userProfession().get();
        String user_face = prefs.userFace().get();
        String phoneType = prefs.userType().get();
        String wx_code = prefs.userAuthId().get();
        Logger.i("myaccount face = " + user_face);
        Logger.i("user_face.length() = " + user_face.length());
        if (userId != null && !"".equals(userId)) {
        }
        // A userType of "1" shows the account phone; any other non-empty type shows userAuthId
        // instead.
        if (phoneType != null && !"".equals(phoneType)) {
            if ("1".equals(phoneType)) {
                if (userAccount != null && !"".equals(userAccount))
                    user_account_phone.setText(userAccount);

            } else {
                if (wx_code != null && !"".equals(wx_code))
                    user_account_phone.setText(wx_code);
            }
        }
        if (nickName != null && !"".equals(nickName)) {
            user_account_name.setText(nickName);
            nameTv.setText(nickName);
        }
        // Stored sex "1" maps to the male label and any other non-empty value to the female label,
        // the inverse of the mapping in btnSave.
        if (userSex != null && !"".equals(userSex)) {
            if ("1".equals(userSex) || "1" == userSex) {
                account_sex_tv.setText("男");
            } else {
                account_sex_tv.setText("女");
            }
        }
        if (userBirthday != null && !"".equals(userBirthday)) {
            accountBirthdayTv.setText(userBirthday);
        }
        if (userProfession != null && !"".equals(userProfession)) {
            zyTv.setText(userProfession);
        }
        // Copied before the checks, so btnSave sends the stored value as-is unless a new photo
        // replaces it.
        photoStr = user_face;
        if (user_face != null && !"".equals(user_face) && !"null".equals(user_face)) {
            try {
                // The previous bitmap is recycled before a new one is decoded into the same field.
                if (bitFace != null) {
                    bitFace.recycle();
                }
                byte[] bitmapArray;
                // decodeByteArray returns null for undecodable bytes, which clears the avatar;
                // exceptions, such as from StringToByte, are caught and only printed.
                bitmapArray = ImageHelper.StringToByte(user_face);
                bitFace = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                mUserPhoto.setImageBitmap(bitFace);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            mUserPhoto.setImageResource(R.drawable.account_person_icon);
        }
        Logger.i("user_account = " + (String) prefs.userAccount().get());
        Logger.i("uid = " +  (String) prefs.userId().get());

    }

    /**
     * Resets every listed user and category pref to the empty string and clears the API token, so
     * AfterViews would later show blank fields. It is shared by the logout button and by a
     * successful phone change or unregistration.
     */
    void sessionLogout() {
        prefs.userId().put("");
        prefs.userAccount().put("");
        prefs.nickName().put("");
        prefs.userSex().put("");
        prefs.userBirthday().put("");
        prefs.userProfession().put("");
        prefs.userFace().put("");
        prefs.userType().put("");
        prefs.userAuthId().put("");
        prefs.busUserid().put("");
        prefs.tool().put("");
        prefs.work().put("");
        prefs.trip().put("");
        prefs.special().put("");
        ApiRequestInterceptor.getInstance().setToken("");
        cancelWeiboAuth();
    }

    void userPhoto() {

    }

    /**
     * Scales each text view and the save button from the stored system text size, passing 14 as
     * the base size, then applies the theme icons.
     */
    void initView() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), user_account_phone, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), user_account_name, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), nameTv, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), zyTv, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), birthdayTv, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), account_sex_tv, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), accountBirthdayTv, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), btnSave, 14);
        refershUi();
    }

    /**
     * Sets icon and button backgrounds for theme codes b, r and d; any other value leaves the
     * layout defaults. The theme pref must be non-null, because a switch on a String dereferences
     * it.
     */
    private void refershUi() {
        String theme = prefs.currentTheme().get();
        switch (theme) {
            case "b":
                account_name_iv.setImageResource(R.mipmap.account_name_db);
                setting_sex_iv.setImageResource(R.mipmap.account_sex_db);
                account_birthday_iv.setImageResource(R.mipmap.account_birthday_db);
                setting_zy_iv.setImageResource(R.mipmap.account_zy_db);
                my_center_View.setBackgroundResource(R.drawable.account_bg);
                btnSave.setBackgroundResource(R.drawable.bg_db);
                break;

            case "r":
                account_name_iv.setImageResource(R.mipmap.account_name_red);
                setting_sex_iv.setImageResource(R.mipmap.account_sex_red);
                account_birthday_iv.setImageResource(R.mipmap.account_birthday_red);
                setting_zy_iv.setImageResource(R.mipmap.account_zy_red);
                my_center_View.setBackgroundResource(R.drawable.account_bg);
                btnSave.setBackgroundResource(R.drawable.bg_red);
                break;

            case "d":
                account_name_iv.setImageResource(R.mipmap.account_name);
                setting_sex_iv.setImageResource(R.mipmap.account_sex);
                account_birthday_iv.setImageResource(R.mipmap.account_birthday);
                setting_zy_iv.setImageResource(R.mipmap.account_zy);
                my_center_View.setBackgroundResource(R.drawable.account_bg);
                btnSave.setBackgroundResource(R.drawable.bg_blue);
                break;
        }
    }


    void cancelWeiboAuth() {
    }

    @Override
    public void onInputComplete(Map map) {
        Log.d(TAG, "onInputComplete() called with: dataMap = [" + map + "]");
        if (map == null) {
            return;
        }

        String name = (String) map.get("name");
        String job = (String) map.get("job");
        String sex = (String) map.get("sex");
        if (!StringUtils.isEmpty(name)) {
            nameTv.setText(name.trim());
        } else if (!StringUtils.isEmpty(job)) {
            zyTv.setText(job.trim());
        } else if (!StringUtils.isEmpty(sex)) {
            account_sex_tv.setText(sex.trim());
        }

    }

    /**
     * Opens the edit dialog under the key NAME, prefilled with the name currently shown.
     */
    void setNameRt() {
        showDialog("NAME", nameTv.getText().toString());
    }

    void setPhoneRt() {
        // Passes the stored account as oldPhone; the result comes back under
        // REQUEST_CODE_CHANGEACCOUNT.
        ChangeAccountActivity_.intent(this).extra("oldPhone", prefs.userAccount().get()).startForResult(REQUEST_CODE_CHANGEACCOUNT);
    }

    void setUnregistRt(){
        // Passes the stored account as oldPhone; the result comes back under
        // REQUEST_CODE_UNREGIST.
        UnregistActivity_.intent(this).extra("oldPhone", prefs.userAccount().get()).startForResult(REQUEST_CODE_UNREGIST);
    }

    void setZyRt() {
        JobDialog jobDialog = new JobDialog();
        jobDialog.setInPutCompleted(this);
        jobDialog.show(getSupportFragmentManager());
    }

    void setToolRt() {
        AccountSetingActivity_.intent(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any request returns before super.onActivityResult is called.
        if(resultCode == RESULT_CANCELED) {
            return;
        }
        // After the phone number changes, the session is cleared and login is started, because the
        // stored credentials refer to the old account.
        if(requestCode == REQUEST_CODE_CHANGEACCOUNT) {
            if(resultCode == RESULT_OK) {
                sessionLogout();
                Toast.makeText(getApplicationContext(),"更换成功,请用新手机号登录！",Toast.LENGTH_SHORT).show();

                LoginActivity_.intent(this).start();
                finish();
            }
        } else if(requestCode == REQUEST_CODE_UNREGIST) {
            if(resultCode == RESULT_OK) {
                sessionLogout();
                ToastUtil.showLong("注销成功！");
                LoginActivity_.intent(this).start();
                finish();
            }
        } else if (requestCode == RETURN_CODE) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                photoStr = extras.getString("photo");
                Logger.i("photoStr = " + photoStr);
                try {
                    if (bitFace != null) {
                        // The placeholder is set before recycling so the view never draws a
                        // recycled bitmap.
                        mUserPhoto.setImageResource(R.drawable.account_person_icon);
                        bitFace.recycle();
                        bitFace = null;
                    }

                    byte[] bitmapArray;
                    bitmapArray = ImageHelper.StringToByte(photoStr);
                    bitFace = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                    mUserPhoto.setImageBitmap(bitFace);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Reached for every result that was not cancelled, including after finish() has been
        // called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    void setSexRt() {
        SexDialog sexDialog = new SexDialog();
        sexDialog.setInPutCompleted(this);
        sexDialog.show(getSupportFragmentManager());

    }

    void accountBirthdayRt() {
        showDateDialog();
    }


    /**
     * 出生日期时间选择
     */
    private void showDateDialog() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long t1 = sdf.parse("1900-01-01 00:00:00").getTime();
            long t2 = sdf.parse("2100-01-01 00:00:00").getTime();
            // Limits the picker to 1900-01-01 through 2100-01-01 in local time; future dates are
            // rejected later in onDateSet. Parse or build errors are only printed, and then no
            // dialog appears.
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setTitleStringId("请选择出生日期")
                    .setType(Type.YEAR_MONTH_DAY)
                    .setCallBack(this)
                    .setMinMillseconds(t1)
                    .setMaxMillseconds(t2)
                    .setThemeColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                    .build();

            mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Passes the key and the current value as arguments under ACCOUNT_KEY and ACCOUNT_TEXT_VALUE;
     * the dialog reports back through onInputComplete.
     */
    private void showDialog(String account_key, String account_text_value) {
        Bundle bundle = new Bundle();
        MyAccountDialog dialog = new MyAccountDialog();
        dialog.setInPutCompleted(this);
        bundle.putString("ACCOUNT_KEY", account_key);
        bundle.putString("ACCOUNT_TEXT_VALUE", account_text_value);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager());

    }

    public static final int RETURN_CODE = 4;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Accepts only instants before now; for example, picking tomorrow shows a toast and keeps
        // the previous birthday text.
        if (millseconds < System.currentTimeMillis()) {
            String s = getDateToString(millseconds);
            accountBirthdayTv.setText(s);
        } else {
            Toast.makeText(this, "请填写正确的生日", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Converts epoch milliseconds to the shared yyyy-MM-dd format in the device time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * Builds the save request from what the views currently show rather than from prefs, so
     * unsaved dialog edits are sent. Without a network connection it only shows a toast.
     */
    void btnSave() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        String user_phone = user_account_phone.getText().toString().trim();
        String nick_name = nameTv.getText().toString().trim();
        String sex = null;
        // Maps the sex label back to "1" for male, "0" for female and "" for anything else,
        // inverting the mapping in AfterViews.
        if ((account_sex_tv.getText() != null) && !"".equals(account_sex_tv.getText())) {
            if ("男".equals(account_sex_tv.getText().toString().trim()) || "男" == account_sex_tv.getText().toString().trim()) {
                sex = "1";
            } else {
                sex = "";
            }
            if ("女".equals(account_sex_tv.getText().toString().trim()) || "女" == account_sex_tv.getText().toString().trim()) {
                sex = "0";
            }
        } else {
            sex = "";
        }
        String birthday = accountBirthdayTv.getText().toString().trim();
        String profession = zyTv.getText().toString().trim();
        String user_face = photoStr;
        if (nick_name == null) {
            nick_name = "";
        }
        if (birthday == null) {
            birthday = "";
        }
        if (profession == null) {
            profession = "";
        }
        if (user_face == null) {
            user_face = "";
        }
        Map params = new HashMap();
        // user_type is always sent as "1", and user_auth_id carries the stored userId, not
        // userAuthId.
        params.put("user_type", "1");

        String user_auth_id = prefs.userId().get();
        params.put("user_auth_id", user_auth_id);
        params.put("user_account", user_phone);
        params.put("nick_name", nick_name);
        params.put("user_sex", sex);
        params.put("birthday", birthday);
        params.put("profession", profession);
        params.put("user_face", user_face);
        // The progress dialog is dismissed in either finder callback.
        startProgressDialog("正在加载...");
        // Finder index 13 performs the request and reports back to this activity through
        // FinderCallBack.
        fc.getZhidaBusFinder(13).saveUser("https://app.transit.example/busQInterfaceHEB/v1.0/saveUser",this,params);
    }

    @Override
    public void onFindDataCallBack(int code, Object data) {
        stopProgressDialog();

        String respons = (String) data;
        try {
            JSONObject json = new JSONObject(respons);
            String resultCode = json.getString("resultCode");
            String resultMsg = json.getString("resultMsg");

            if ("1".equals(resultCode)) {
                user_account_name.setText(nameTv.getText().toString().trim());
                ToastUtil.showShort(resultMsg);

            }
            if ("0".equals(resultCode)) {
                ToastUtil.showLong(resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedCallBack(int code, Object data) {
        stopProgressDialog();
        ToastUtil.showShort((String) data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled after super.onDestroy, once the view no longer needs to draw the bitmap.
        if (this.bitFace != null) {
            this.bitFace.recycle();
        }
    }
}
