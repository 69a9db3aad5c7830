/*
 * Preference screen for four travel settings: tool, work, trip and special. It shows their stored
 * values from Prefs_, lets the user change each one through a dialog, and sends them to the
 * server. AfterViews fills the fields once the views are bound. Each dialog reports back through
 * onInputComplete, which updates both the string field and its TextView. btnSave posts the four
 * values with the user id. The values are written back to Prefs_ only in the success callback, so
 * edits that were not saved are lost when the screen closes.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.InPutCompleted;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.SpecialDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.ToolDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.TripDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.WorkDialog;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 偏好设置
 */
public class AccountSetingActivity extends BaseActivity implements InPutCompleted, FinderCallBack {

    private final static String TAG = "AccountSetingActivity";

    /**
     * prefs, the views and fc are assigned by the generated subclass before AfterViews runs, and
     * are null until then.
     */
    Prefs_ prefs;

    TextView account_set_tool_tv;

    TextView account_set_work_tv;

    TextView account_set_trip_tv;

    TextView account_set_special_tv;

    Button btnSave;

    FinderController fc;
    /**
     * From AfterViews on, each of these holds a non-empty string, because onInputComplete only
     * replaces them with non-empty values.
     */
    String tool = "";
    String work = "";
    String trip = "";
    String special = "";


    void AfterViews() {
        setTitleText("偏好设置");
        tool = prefs.tool().get();
        work = prefs.work().get();
        trip = prefs.trip().get();
        special = prefs.special().get();

        // StringUtils.isEmpty treats null and "" alike, so a missing key and a stored empty value
        // both get the default. A value of only spaces is kept and shows as blank after trim.
        if (StringUtils.isEmpty(tool)) {
            tool = "公交优化";
        }
        if (StringUtils.isEmpty(work)) {
            work = "1000";
        }
        if (StringUtils.isEmpty(trip)) {
            trip = "200";
        }
        if (StringUtils.isEmpty(special)) {
            special = "无";
        }

        // Only the displayed text is trimmed. btnSave sends the untrimmed strings.
        account_set_tool_tv.setText(tool.trim());
        account_set_work_tv.setText(work.trim());
        account_set_trip_tv.setText(trip.trim());
        account_set_special_tv.setText(special.trim());

    }

    void setToolRt() {
        ToolDialog dialog = new ToolDialog();
        dialog.setInPutCompleted(this);
        dialog.show(getSupportFragmentManager());
    }

    void setTripRt() {
        TripDialog dialog = new TripDialog();
        dialog.setInPutCompleted(this);
        // The trip and work dialogs receive the current value. The tool and special dialogs open
        // without one.
        dialog.setPrice(trip);
        dialog.show(getSupportFragmentManager());
    }

    void setWorkRt() {
        WorkDialog dialog = new WorkDialog();
        dialog.setInPutCompleted(this);
        dialog.setDistance(work);
        dialog.show(getSupportFragmentManager());
    }

    void setSpecialRt() {
        SpecialDialog dialog = new SpecialDialog();
        dialog.setInPutCompleted(this);
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onInputComplete(Map dataMap) {
        Log.d(TAG, "onInputComplete() called with: dataMap = [" + dataMap + "]");
        if (dataMap != null) {

            String cTool = (String) dataMap.get("tool");
            String cWork = (String) dataMap.get("work");
            String cTrip = (String) dataMap.get("trip");
            String cSpecial = (String) dataMap.get("special");

            if (!StringUtils.isEmpty(cTool)) {
                tool = cTool;
                account_set_tool_tv.setText(cTool.trim());
            }

            if (!StringUtils.isEmpty(cWork)) {
                work = cWork;
                account_set_work_tv.setText(cWork.trim());
            }

            if (!StringUtils.isEmpty(cTrip)) {
                trip = cTrip;
                account_set_trip_tv.setText(cTrip.trim());
            }

            if (!StringUtils.isEmpty(cSpecial)) {
                special = cSpecial;
                account_set_special_tv.setText(cSpecial.trim());
            }

        }
    }

    void btnSave() {
        // Both guards return before the progress dialog starts, so these early exits leave no
        // dialog open.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        String userId = prefs.userId().get();
        if (userId == null || "".equals(userId)) {
            ToastUtil.showShort("用户未登录！");
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("user_id", userId);
        map.put("tool", tool);
        map.put("work", work);
        map.put("trip", trip);
        map.put("special", special);
        startProgressDialog("正在加载...");
        // The finder sends the map and reports back to this activity through onFindDataCallBack or
        // onFailedCallBack.
        fc.getZhidaBusFinder(13)
                .saveAccountSetting("http://api.example/busQInterfaceHEB/v1.0/saveAccountSetting", this, map);

    }

    @Override
    public void onFindDataCallBack(int flag, Object obj) {
        // The response string is cast but not examined. Reaching this callback counts as success,
        // and the toast is shown before the values are stored.
        stopProgressDialog();
        String json = (String) obj;
        try {
            ToastUtil.showLong("操作成功");
            // Empty values are skipped, so the earlier stored value is kept for that key.
            if (tool != null && !"".equals(tool)) {
                prefs.tool().put(tool);
            }
            if (trip != null && !"".equals(trip)) {
                prefs.trip().put(trip);
            }
            if (work != null && !"".equals(work)) {
                prefs.work().put(work);
            }
            if (special != null && !"".equals(special)) {
                prefs.special().put(special);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailedCallBack(int flag, Object obj) {
        // On failure Prefs_ stays unchanged. obj is shown as the toast text, so it must be a
        // String.
        stopProgressDialog();
        String json = (String) obj;
        ToastUtil.showShort(json);
    }
}
