/*
 * Station search screen: a text box, a search button, a nearby button and up to five recent
 * keywords from HistoryDao. onResume resets text sizes and the box, reloads the history into datas
 * and binds the list; touching the box then reveals the history panel. Searches, whether typed or
 * picked from history, go to MainActivity.searchStation. The clear button opens a confirm dialog
 * whose choose callback empties the table. Views, the DAO and prefs are injected by
 * AndroidAnnotations and must be in place before onResume.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.HistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.ui.adapter.HistoryListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 公交站点界面
 *
 */
public class StationFragment extends BaseFragment implements View.OnTouchListener, DialogUtil.DialogCallBack {

    private static final String TAG = "StationFragment";

    // ←返回按键
    @Click
    void backBtn() {
        // Closes the open layout before popping this fragment off the stack.
        getMainActivity().closeOpenLayout();
        getMainActivity().popFragment();
    }

    // ↓搜索输入框
    @ViewById
    EditText edit;
    @Override
    public void onStop() {
        // Hides the keyboard before the screen stops, so it does not stay open over the next
        // screen.
        AndroidUtil.softInputStateHidden(getActivity());
        super.onStop();
    }

    // 查询按钮
    @ViewById
    Button searchBtn;
    @Click
    void searchBtn() {
    	// On each search, rescales the texts from the system text-size pref; the base sizes are
    	// 18, 16, 20 and 14.
    	ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18f);
    	ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16f);
    	ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
    	ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        String stationKey = edit.getText().toString().trim();
        // Only input that is non-blank after trim is searched; input of only spaces shows the
        // prompt toast instead.
        if(!TextUtils.isEmpty(stationKey) && !TextUtils.equals(stationKey, "")) {
            getMainActivity().searchStation(stationKey);
        } else {
            ToastUtil.showShort("请输入查询站点名称");
        }

    }

    // ×删除按键
    @Click
    void closeBtn() {
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        getMainActivity().showOpenLayout();
        // Hides the history panel along with the keyboard.
        historyLayout.setVisibility(View.GONE);
    }

    @ViewById
    TextView rightBtn;
    //附近按键
    @Click
    void rightBtn() {
        getMainActivity().nearBy();
    }

    // 历史记录父布局
    @ViewById
    RelativeLayout historyLayout;
    // 历史记录展示列表
    @ViewById
    ListView historyList;
    // 历史记录列表适配器
    private HistoryListAdapter historyAdapter;
    // 清空历史按键
    @Click
    void clearBtn() {
        // The fragment itself is the dialog callback, so confirming runs choose.
        DialogUtil.showNormalDialog(getActivity(), "", "您确认清空历史记录么", this);
    }

    // 总布局
    @Click
    void totalLayout(View view) {
        // Taps on the text box return early, so the keyboard stays open while typing.
        if (view.getId() == R.id.edit) {// 输入框取消事件
            return;
        }
        // 隐藏软键盘
        AndroidUtil.softInputStateHidden(getMainActivity());
    }

    // 历史记录数据库
    @Bean
    HistoryDao historyDao;
    // 历史搜索列表
    private List<DBHistoryModel> datas = new ArrayList<DBHistoryModel>();
    @Pref
    Prefs_ prefs;
    @ViewById
    TextView titleName;
    /**
     * Cap on shown history entries; initData's literal 5 matches it.
     */
    public static final int MAX_SEARCH_COUNT = 5;

    @Override
    public void onResume() {
        super.onResume();
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18f);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16f);
        // Clears the box on every resume, so an earlier query is not shown again.
        edit.setText("");
        // 初始化历史记录列表
        initData();
        // 初始化视图
        initViews();
    }

    // 初始化历史记录
    void initData() {
        // The network check only warns; the history still loads offline.
        List<DBHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
        }
        datas.clear();
        if (dbpBusHistoryModels != null) {// 查询结果不为空
            int size = 0;
            // Example: 8 stored rows keep the first 5 in DAO order; 3 rows keep all 3.
            if (dbpBusHistoryModels.size() > MAX_SEARCH_COUNT) {
                size = 5;
            } else {
                size = dbpBusHistoryModels.size();
            }
            for (int i = 0; i < size; i++) {
                datas.add(dbpBusHistoryModels.get(i));
            }
        } else if (dbpBusHistoryModels == null) {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
    }

    void initViews() {
        // The adapter and the touch listener are set only when history exists, so with empty
        // history the panel never appears and historyAdapter stays null.
        if (datas != null && datas.size() > 0) {
            historyAdapter = new HistoryListAdapter(getActivity(), datas);
            historyList.setAdapter(historyAdapter);
            edit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    edit.setCursorVisible(true);// 再次点击显示光标
                    getMainActivity().closeOpenLayout();
                    if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE) {// 历史记录不为空且不可见
                        historyLayout.setVisibility(View.VISIBLE);
                        historyLayout.setClickable(true);
                    }
                    // Returns false so the EditText still handles the touch for focus and the
                    // cursor.
                    return false;
                }
            });
            historyList.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the list keeps its own scrolling and item clicks.
        return false;
    }

    // 防止重复记录历史，及改变历史记录的时间顺序
    public void  historyModeladd(List<DBHistoryModel> dbHistoryModels, DBHistoryModel dbHistoryModel) {
        // Deletes every stored entry equal to the new one by DBHistoryModel.equals and then adds
        // it, so a keyword is kept only once, as the latest entry.
        if (dbHistoryModels != null) {
            for (DBHistoryModel dbHistoryModeltemp : dbHistoryModels) {
                if (dbHistoryModeltemp.equals(dbHistoryModel)) {
                    historyDao.deleteHistory(dbHistoryModeltemp);
                }
            }
        }
        historyDao.addHistory(dbHistoryModel);
    }

    // 点击历史列表item
    @ItemClick
    void historyList(DBHistoryModel dbHistoryModel) {
        AndroidUtil.softInputStateHidden(getActivity());
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // 更新数据库时间
        dbHistoryModel.setCreateTime(System.currentTimeMillis());
        historyDao.updateHistory(dbHistoryModel);
        initData();
        // The adapter gets a copy, so the later datas.clear() in initData does not empty the list
        // on screen.
        historyAdapter.setDatas(new ArrayList<DBHistoryModel>(datas));
        edit.setText(dbHistoryModel.getKeyword());
        // 设置光标位置
        edit.setSelection(dbHistoryModel.getKeyword().length());
        stationName = dbHistoryModel.getKeyword();
        startProgressDialog("正在搜索...");
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18f);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        // Re-reads the box, which now holds the picked keyword, so this runs the same path as a
        // typed search.
        String stationKey = edit.getText().toString().trim();
        if(!TextUtils.isEmpty(stationKey) && !TextUtils.equals(stationKey, "")) {
            stopProgressDialog();
            getMainActivity().searchStation(stationKey);
        } else {
            ToastUtil.showShort("请输入查询站点名称");
        }
    }

    private String stationName;

    @Override
    public void choose(Object o) {
        // 清空数据库
        historyDao.deleteAll();
        // After deleteAll, re-reads the table so datas and the adapter show what remains before
        // the panel is hidden.
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
        historyLayout.setVisibility(View.GONE);
    }
}
