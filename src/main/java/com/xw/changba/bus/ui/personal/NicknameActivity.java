/*
 * Edits the user's nickname. The field is prefilled from an intent extra, and a clear button is
 * shown only while the field has text. The banner's confirm button rejects empty input. Otherwise
 * it sends a modify request in which only the nickname differs from the stored user. On success
 * the new nickname is saved to `UserInfoPrefs`, `AppModel` is notified, and the screen closes. On
 * failure a toast is shown and the screen stays open for another try.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.RequestModifyInfo;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.widget.BannerView;

public class NicknameActivity extends BaseActivity {

    /**
     * Key for the starting nickname, written by `actionView` and read in `initViews`.
     */
    private static String EXTRA_DATA = "extra_data";
    private EditText etNickname;
    private ImageView ivClear;

    /**
     * Builds the intent that opens this screen. A null `data` leaves the field empty.
     */
    public static Intent actionView(Context context, String data) {
        return new Intent(context, NicknameActivity.class).putExtra(EXTRA_DATA, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_nickname);
        initViews();
    }

    private void initViews() {
        BannerView bannerView = (BannerView) findViewById(R.id.banner_view);
        bannerView.setRightBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is refused. Whitespace-only text is sent as the
                // nickname.
                if (TextUtils.isEmpty(etNickname.getText().toString())) {
                    AppUtil.showToast(NicknameActivity.this, "请输入昵称");
                } else {
                    modify(etNickname.getText().toString());
                }
            }
        });

        etNickname = (EditText) findViewById(R.id.et_nickname);
        String data = getIntent().getStringExtra(EXTRA_DATA);
        etNickname.setText(data);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        // Initial visibility has to be set by hand here. The prefill happens before the
        // `TextWatcher` is attached, so the watcher never sees that first text.
        if (etNickname.getText().toString().length() > 0) {
            ivClear.setVisibility(View.VISIBLE);
        }
        ivClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etNickname.setText("");
                ivClear.setVisibility(View.GONE);

            }
        });

        // Attached after the prefill, so from here on the clear button follows every edit.
        etNickname.addTextChangedListener(new EditChangedListener());
    }

    /**
     * EditText监听器
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!"".equals(s.toString())) {
                //显示清除按钮
                ivClear.setVisibility(View.VISIBLE);
            } else {
                //隐藏清除按钮
                ivClear.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Does nothing, with no message, when no user is stored. Birthday, userId and sex are copied
     * from the stored user so that they are sent back unchanged.
     */
    public void modify(final String nickname) {
        final User userInfo = UserInfoPrefs.getInstance(getApplicationContext()).getUser();
        if (userInfo != null) {
            RequestModifyInfo info = new RequestModifyInfo();
            info.nickname = nickname;
            info.birthday = userInfo.birthday;
            info.userId = userInfo.userId;
            info.sex = userInfo.sex;
            AppModel.model().modifyInfo(info, new ProgressSubscriber<String>(this, getString(R.string.network_hint_waiting)) {
                @Override
                public void onNext(String string) {
                    // The stored copy is changed only after the server reports success, so a
                    // failed request leaves prefs as they were.
                    userInfo.nickName = nickname;
                    UserInfoPrefs.getInstance(getApplicationContext()).saveUser(userInfo);
                    AppUtil.showToast(NicknameActivity.this, "修改成功");
                    // Called after `saveUser`. The subscribers in this package ignore the event's
                    // contents and re-read `UserInfoPrefs`, so they would show stale data if this
                    // ran first.
                    AppModel.model().notifyUserInfoUpdate();
                    finish();
                }

                @Override
                protected void onError(ApiException e) {
                    super.onError(e);
                    AppUtil.showToast(NicknameActivity.this, "修改失败");
                }
            });
        }
    }
}
