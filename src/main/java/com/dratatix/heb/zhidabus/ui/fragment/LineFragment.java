/*
 * Searches bus lines from a text box and keeps a short search history. Typed text goes through
 * serchLineDetail, which either passes a rewritten line name to the main activity or, for BRT,
 * looks the line up locally and then on the server via getLineDetail, getLineDetailFromServer and
 * onFindDataCallBack. Every lookup ends in doUi, which saves the keyword to history and opens the
 * detail screen with the results placed in the DataMemoryInstance singleton. History is reloaded
 * from historyDao on each onStart into datas, which backs the history list and the touch handler
 * that reveals it.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.post.PostLineModel;
import com.dratatix.heb.zhidabus.ui.activity.LineDetailActivity_;
import com.dratatix.heb.zhidabus.ui.adapter.LineHistoryListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.LineSearchAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineFragment extends BaseFragment implements FinderCallBack, View.OnTouchListener, DialogUtil.DialogCallBack {

    private static final String TAG = "LineFragment";
    //最多显示5条历史记录
    public static final int MAX_SEARCH_COUNT = 5;

    EditText edit;

    Button searchBtn;

    TextView title;

    ImageView backBtn;

    ListView historyList;

    ListView searchLineLv;

    RelativeLayout historyLayout;

    Prefs_ prefs;

    LineDao lineDao;

    FinderController fc;

    LineHistoryDao historyDao;

    private LineHistoryListAdapter historyAdapter;
    private LineSearchAdapter lineSearchAdapter;
    /**
     * History rows shown in historyList; refilled on every onStart and replaced by the
     * clear-dialog callback.
     */
    private List<DBLineHistoryModel> datas = new ArrayList<DBLineHistoryModel>();
    /**
     * Line results set by refreshListView; the whole list is handed to the detail screen when any
     * row of searchLineLv is tapped.
     */
    private List<DBLineModel> dbLineDatas = new ArrayList<DBLineModel>();

    String city;
    /**
     * Raw keyword of the current search, kept so saveToHistory can record it once results arrive.
     */
    private String searchStr;


    /**
     * Runs once the views are bound: scales the title and input text to the saved size setting,
     * reads the current city and attaches the result adapter to searchLineLv.
     */
    void afterViews() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), title, 20);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16);

        city = prefs.city().get();

        lineSearchAdapter = new LineSearchAdapter(getActivity());

        searchLineLv.setAdapter(lineSearchAdapter);
        searchLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is not used; the detail screen reads the full dbLineDatas
                // from the shared singleton.
                DataMemoryInstance.getInstance().searchLineList = dbLineDatas;
                LineDetailActivity_.intent(LineFragment.this.getContext()).start();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data must be loaded before initViews, because initViews only wires the history list when
        // datas is non-empty.
        initData();
        initViews();
    }

    /**
     * 加入还原最多5条记录的功能
     */
    void initData() {
        // Keeps the first MAX_SEARCH_COUNT rows in queryAll order; for example, 8 stored rows give
        // datas the first 5 and 3 rows give all 3. Both lists are cleared first so repeated
        // onStart calls do not append duplicates.
        List<DBLineHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
        datas.clear();
        dbLineDatas.clear();
        if (dbpBusHistoryModels != null) {
            int size;
            if (dbpBusHistoryModels.size() > MAX_SEARCH_COUNT) {
                size = MAX_SEARCH_COUNT;
            } else {
                size = dbpBusHistoryModels.size();
            }

            for (int i = 0; i < size; i++) {
                datas.add(dbpBusHistoryModels.get(i));
            }
        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }

    }

    /**
     * 数据为空不显示列表
     */
    void initViews() {
        if (null != datas && datas.size() > 0) {
            // With empty history no adapter or touch listener is set, so touching the input box
            // never opens the history layout.
            historyAdapter = new LineHistoryListAdapter(getActivity());
            historyAdapter.setDatas(datas);
            historyList.setAdapter(historyAdapter);
            edit.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    edit.setCursorVisible(true);
                    //显示列表项
                    if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE) {
                        historyLayout.setVisibility(View.VISIBLE);
                        historyLayout.setClickable(true);
                    }
                    // Returning false lets the EditText handle the touch itself, so focus and the
                    // keyboard still work.
                    return false;
                }
            });
            // The fragment's own onTouch returns false, so touches on the history list still reach
            // its item clicks and scrolling.
            historyList.setOnTouchListener(this);
        }
    }

    /**
     * 如果历史记录中存在就删除
     */
    public void historyModeladd(List<DBLineHistoryModel> datas, DBLineHistoryModel model) {
        // Removes every stored entry that equals() matches the new model, then adds the model, so
        // a repeated keyword is stored once as a fresh entry instead of twice.
        if (datas != null) {
            for (DBLineHistoryModel dbpBusHistoryModel : datas) {
                if (dbpBusHistoryModel.equals(model)) {
                    historyDao.deleteHistory(dbpBusHistoryModel);
                }
            }
        }
        historyDao.addHistory(model);
    }

    /**
     * 关闭历史记录列表
     */
    void closeBtn() {
        // The keyboard is only hidden when the input box has focus; the history layout is always
        // hidden.
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        getMainActivity().showOpenLayout();
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * 清空历史记录
     */
    void clearBtn() {
        // Passes this fragment as the dialog callback, so confirming the dialog runs choose.
        DialogUtil.showNormalDialog(getActivity(), "", "您确认清空历史记录么", this);
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    void totalLayout(View v) {
        // Touches on the input box itself are ignored so typing does not close the keyboard.
        if (v.getId() == R.id.edit) {
            return;
        }

        AndroidUtil.softInputStateHidden(getMainActivity());
    }

    /**
     * 返回
     */
    void backBtn() {
        getMainActivity().popFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidUtil.softInputStateHidden(getActivity());
    }

    public void refreshListView(List<DBLineModel> dbLineList) {

        dbLineDatas = dbLineList;
    }

    void searchBtn() {
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(getActivity());
        }
        // The query result is not used; only the trimmed text reaches serchLineDetail.
        historyDao.queryAll();
        serchLineDetail(edit.getText().toString().trim());
    }

    /**
     * 当从服务器拿到数据后查询的内容保存到历史记录里
     * if 如果已经存在 删除 添加到第一位*/
    private void saveToHistory() {
        // Uses searchStr as left by the last serchLineDetail call, so that call must come before
        // the results arrive.
        List<DBLineHistoryModel> datas = historyDao.queryAll();

        DBLineHistoryModel historyModel = new DBLineHistoryModel();
        historyModel.setKeyword(searchStr);
        historyModel.setCreateTime(System.currentTimeMillis());

        historyModeladd(datas, historyModel);
    }

    void historyList(DBLineHistoryModel historyModel) {
        serchLineDetail(historyModel.getKeyword());
    }

    /**
     * 如果输入数字 拼接路名
     */
    public void serchLineDetail(String searchStr) {
        // Stored before any check, so an empty or rejected keyword still overwrites the previous
        // one.
        this.searchStr = searchStr;
        String[] ItemValue = {"32", "3", "2", "25", "4", "5", "6", "101", "15", "20", "201", "202", "38", "413", "535", "702", "709","9","8", "4", "802"};
        String[] loopValue = {"801", "803", "805","806"};
        List<String> list = Arrays.asList(ItemValue);
        List<String> loopList = Arrays.asList(loopValue);
        String lineSearchStr = searchStr;
        // Bare numbers from ItemValue get the line suffix, e.g. "32" becomes "32路". Numbers from
        // loopValue do not match ItemValue, so "801" stays "801" and the next check turns it into
        // "801路下环".
        if (list.contains(searchStr)) {
            lineSearchStr = searchStr + "路";
        }
        if (loopList.contains(lineSearchStr)) {
            lineSearchStr = lineSearchStr + "路下环";
        }
        if (TextUtils.isEmpty(lineSearchStr.trim())) {
            ToastUtil.showShort("请输入查询线路名称");
            return;
        } else if(lineSearchStr.toUpperCase().equals("BRT")|| lineSearchStr.toUpperCase().equals("BRT1")){
            //到此仍未空则为合法搜索词
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            startProgressDialog("正在查询...");
            getLineDetail("BRT1");   //固定写死
        }else {
            getMainActivity().searchLine(lineSearchStr);
        }
    }

    /**
     * 首先在本地数据库查找线路信息
     */
    void getLineDetail(String lineUuid) {
        // If nothing is found locally, the server request is made and its result comes back
        // through onFindDataCallBack or onFailedCallBack.
        List<DBLineModel> searchLineList = lineDao.queryByUuid(lineUuid);
        if (searchLineList == null || searchLineList.isEmpty()) {
            getLineDetailFromServer(lineUuid);
        } else {
            doUi(searchLineList);
        }
    }

    /**
     * 如果本地数据库没有，从服务器拉去线路信息
     */
    void getLineDetailFromServer(String v_line_uuid) {
        Logger.i("getLineDetailFromServer");
        PostLineModel postLineModel = new PostLineModel();
        postLineModel.v_line_uuid = v_line_uuid;

        String path = postLineModel.toUrl();
        Logger.i("path------------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(path, this);
        Logger.i("executeRequest " + path);
    }

    void doUi(List<DBLineModel> searchLineList) {
        // Every lookup path ends here, so this closes the progress dialog opened in
        // serchLineDetail. A null or empty list clears the input and shows a not-found toast;
        // otherwise the keyword is saved to history and the detail activity is started.
        stopProgressDialog();
        if (searchLineList == null || searchLineList.isEmpty()) {
            edit.setText("");
            ToastUtil.showShort("查询不到相关线路");
        } else {
            saveToHistory();
            // LineDetailActivity_ receives the results through this shared field instead of the
            // intent.
            DataMemoryInstance.getInstance().searchLineList = searchLineList;
            Intent intent = new Intent(getMainActivity(),
                    LineDetailActivity_.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), searchBtn, null, 18);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16);
        // Clears the input and the shared result list each time the fragment becomes visible
        // again, so results from an earlier search are not reused.
        edit.setText("");
        DataMemoryInstance.getInstance().searchLineList = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onFindDataCallBack(int requestType, Object netEntity) {
        JsonLineResult jsonLineResult = (JsonLineResult) netEntity;
        // Only a result of "00" stores the lines in lineDao; the stored lines let later lookups of
        // the same id be served from the database. Any other result is reported to doUi as no
        // data.
        if (jsonLineResult.result.equals("00")) {
            List<DBLineModel> searchLineList = ModelUtil.JsonLineToDBLine(jsonLineResult);
            for (DBLineModel dbLine : searchLineList) {
                lineDao.addLine(dbLine);
            }

            doUi(searchLineList);
        } else {
            doUi(null);
        }
    }

    @Override
    public void onFailedCallBack(int resultType, Object netEntity) {
        doUi(null);
    }

    @Override
    public void choose(Object data) {
        /**
         * 如果点击的是清空则清空所有内容并且隐藏列表
         */
        historyDao.deleteAll();
        List<DBLineHistoryModel> models = historyDao.queryAll();
        datas = models;
        historyAdapter.setDatas(models);
        historyLayout.setVisibility(View.GONE);
    }
    
}
