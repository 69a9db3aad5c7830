/*
 * Shows the stored profile and lets the user change nickname, sex and birthday. Nickname editing
 * is handed to `NicknameActivity`, and this screen picks up the result through its
 * `UpdateUserInfoEvent` subscription, which reloads from `UserInfoPrefs`. Sex and birthday are
 * chosen in pickers. Each choice sends a modify request built from the stored user with that one
 * field replaced. On success the label is updated directly and the user is re-saved to prefs.
 */
package com.xw.changba.bus.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.torrelio.pickerview.view.CommonPickerView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.RequestModifyInfo;
import com.xw.changba.bus.event.UpdateUserInfoEvent;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.bean.Sex;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_nickname;
    private TextView tv_sex;
    private TextView tv_birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppModel.model().eventRegister(this);
        setContentView(R.layout.app_activity_personal_info);
        // Must be set before `initViews`, because `initTimePicker` reads its year and uses it as
        // the picker's starting date.
        selectedDate = Calendar.getInstance();
        User user = UserInfoPrefs.getInstance(getApplicationContext()).getUser();
        initViews();
        setUserData(user);
    }

    @Override
    protected void onDestroy() {
        AppModel.model().eventUnregister(this);
        super.onDestroy();
    }

    private void initViews() {
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        initTimePicker();

        // The picker lists the options in the order they are added here: `GIRL` first, then `BOY`.
        List<Sex> options1Items = new ArrayList<>();
        options1Items.add(Sex.GIRL);
        options1Items.add(Sex.BOY);
        sexPickerView = new CommonPickerView<>(PersonalInfoActivity.this, options1Items);
        //设置参数
        sexPickerView.setBtnListener(new CommonPickerView.OnPositiveListener<Sex>() {
            @Override
            public void onPositive(Sex data) {
                modifySex(data);
            }
        }, null);
    }

    /**
     * `user.sex` is dereferenced, so a stored user without a sex would throw here.
     */
    private void setUserData(User user) {
        if (user == null) {
            return;
        }
        setTextView(tv_nickname, user.nickName);
        setTextView(tv_sex, user.sex.desc);
        setTextView(tv_birthday, user.birthday);
    }

    /**
     * An empty value only sets the hint "待完善". Any text already in the view is left as it was.
     */
    private void setTextView(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setHint("待完善");
        } else {
            tv.setText(text);
        }
    }

    private TimePickerView datePickerView;
    Calendar selectedDate;

    /**
     * The type flags show year, month and day and hide hour, minute and second. If the current
     * year is Y, the range covers Y-30 through Y.
     */
    private void initTimePicker() {
        int currentYear = selectedDate.get(Calendar.YEAR);

        boolean[] type = {true, true, true, false, false, false};

        datePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is formatted by `DateTimeUtils.getDatetime`. The same string is
                // sent, displayed and saved.
                modifyBirthday(DateTimeUtils.getDatetime(date));
            }
        })
                .setType(type)
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setSubmitText("确定")
                .setCancelText("取消")
                .setContentSize(21)
                .setDate(selectedDate)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setDecorView(null)
                .setRange(currentYear - 30, currentYear)

                .build();
    }

    private CommonPickerView<Sex> sexPickerView;

    /**
     * Does nothing when no user is stored. Nickname and sex are copied from the stored user so
     * they are sent back unchanged.
     */
    public void modifyBirthday(final String value) {
        final User userInfo = UserInfoPrefs.getInstance(getApplicationContext()).getUser();
        if (userInfo != null) {
            RequestModifyInfo info = new RequestModifyInfo();
            info.nickname = userInfo.nickName;
            info.birthday = value;
            info.userId = userInfo.userId;
            info.sex = userInfo.sex;
            AppModel.model().modifyInfo(info, new ProgressSubscriber<String>(this, getString(R.string.network_hint_waiting)) {
                @Override
                public void onNext(String string) {
                    // The label is updated in place and no user-info notification is sent, unlike
                    // the nickname flow in `NicknameActivity`.
                    tv_birthday.setText(value);
                    userInfo.birthday = value;
                    UserInfoPrefs.getInstance(getApplicationContext()).saveUser(userInfo);
                    AppUtil.showToast(PersonalInfoActivity.this, "修改成功");
                }

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    AppUtil.showToast(PersonalInfoActivity.this, "修改失败");
                }
            });
        }
    }

    /**
     * Same pattern as `modifyBirthday`, but with sex replaced instead. Prefs are changed only once
     * the request succeeds.
     */
    public void modifySex(final Sex value) {
        final User userInfo = UserInfoPrefs.getInstance(getApplicationContext()).getUser();
        if (userInfo != null) {
            RequestModifyInfo info = new RequestModifyInfo();
            info.nickname = userInfo.nickName;
            info.birthday = userInfo.birthday;
            info.userId = userInfo.userId;
            info.sex = value;
            AppModel.model().modifyInfo(info, new ProgressSubscriber<String>(this, getString(R.string.network_hint_waiting)) {
                @Override
                public void onNext(String string) {
                    tv_sex.setText(value.toString());
                    userInfo.sex = value;
                    UserInfoPrefs.getInstance(getApplicationContext()).saveUser(userInfo);
                    AppUtil.showToast(PersonalInfoActivity.this, "修改成功");
                }

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    AppUtil.showToast(PersonalInfoActivity.this, "修改失败");
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ll_nickname) {
            // Passes the nickname currently displayed. When only the hint is showing, `getText()`
            // is empty, so the editor opens with an empty field.
            startActivity(NicknameActivity.actionView(this, tv_nickname.getText().toString()));
        } else if (vId == R.id.ll_sex) {
            // The picker options are set again on every open, just before it is shown.
            sexPickerView.setCyclic(false);
            sexPickerView.setCancelable(true);
            sexPickerView.show();
        } else if (vId == R.id.ll_birthday) {
            datePickerView.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent e) {
        // Reloads the whole profile from prefs and ignores the event's fields. This is how a
        // nickname saved in `NicknameActivity` appears here.
        setUserData(UserInfoPrefs.getInstance(getApplicationContext()).getUser());
    }
}
