/*
 * Shows the "personal" tab: a greeting line built from the stored user, and a set of menu rows
 * that each open another screen. Both the first display and later refreshes come from `setData`,
 * which reads the user from `UserInfoPrefs`. The fragment is registered with the `AppModel` event
 * bus from `onActivityCreated` until `onDestroy`. While registered, an `UpdateUserInfoEvent`
 * causes the greeting to be rebuilt on the main thread.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.event.UpdateUserInfoEvent;
import com.xw.changba.bus.ui.message.MessageListActivity;
import com.xw.changba.bus.ui.misc.ApplyRefundActivity;
import com.xw.changba.bus.ui.misc.ValueCardActivity;
import com.xw.changba.bus.ui.order.OrderListActivity;
import com.xw.changba.bus.ui.setting.SettingActivity;
import com.xw.changba.bus.ui.ticket.TicketListActivity;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPersonal extends Fragment implements View.OnClickListener {

    TextView tv_user_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.app_fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppModel.model().eventRegister(this);
    }

    @Override
    public void onDestroy() {
        AppModel.model().eventUnregister(this);
        super.onDestroy();
    }

    /**
     * Every row uses this fragment as its click listener, so `onClick` must tell them apart by
     * view id. Adding a row means adding it both here and in `onClick`.
     */
    private void initViews(View view) {
        view.findViewById(R.id.ll_personalInfo).setOnClickListener(this);
        view.findViewById(R.id.ll_order).setOnClickListener(this);
        view.findViewById(R.id.ll_ticket).setOnClickListener(this);
        view.findViewById(R.id.ll_valueCard).setOnClickListener(this);
        view.findViewById(R.id.ll_message).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        view.findViewById(R.id.ll_refund).setOnClickListener(this);
        view.findViewById(R.id.ll_evaluation_list).setOnClickListener(this);

        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
    }

    /**
     * Reads the user again from prefs on every call rather than caching it, so a refresh picks up
     * whatever was last saved. It needs the fragment to be attached and a user to be stored,
     * because `getActivity()` and `user` are used without null checks.
     */
    private void setData() {
        User user = UserInfoPrefs.getInstance(getActivity().getApplicationContext()).getUser();
        // Falls back to the mobile number when `nickName` is null or empty. For example,
        // `nickName` "Tom" gives "您好：Tom", while an empty `nickName` shows "您好：" followed by
        // `mobile`.
        tv_user_name.setText(String.format("您好：%s", TextUtils.isEmpty(user.nickName) ? user.mobile : user.nickName));
    }

    @Override
    public void onClick(View v) {
        // Matches ids in an if/else chain. A click from a view whose id is not listed does
        // nothing.
        int vId = v.getId();
        if (vId == R.id.ll_personalInfo) {
            startActivity(PersonalInfoActivity.class);
        } else if (vId == R.id.ll_order) {
            startActivity(OrderListActivity.class);
        } else if (vId == R.id.ll_ticket) {
            startActivity(TicketListActivity.class);
        } else if (vId == R.id.ll_valueCard) {
            startActivity(ValueCardActivity.class);
        } else if (vId == R.id.ll_message) {
            startActivity(MessageListActivity.class);
        } else if (vId == R.id.ll_setting) {
            startActivity(SettingActivity.class);
        } else if (vId == R.id.ll_refund) {
            startActivity(ApplyRefundActivity.class);
        } else if (vId == R.id.ll_evaluation_list) {
            startActivity(EvaluationListActivity.class);
        }
    }

    /**
     * Private overload that wraps the target class in an explicit `Intent` and hands it to
     * `Fragment.startActivity(Intent)`.
     */
    private void startActivity(Class<?> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    /**
     * `ThreadMode.MAIN` makes it safe for `setData` to touch `tv_user_name`. The event's fields
     * are not read, because the fresh values are taken from prefs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent e) {
        setData();
    }

}
