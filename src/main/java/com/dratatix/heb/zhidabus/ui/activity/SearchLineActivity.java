/*
 * Provides a screen for searching bus routes by keyword, with a history of up to five recent
 * keywords and results that refresh themselves. A search goes from the button, a history row,
 * pull-to-refresh or a 5-second timer through searchLine, which sends a findRoute request with
 * this activity as callback. onFindDataCallBack then sorts the routes, shows them and saves the
 * keyword to history. Three shared fields coordinate the searches: lastSearchStr,
 * runnableLastSearchStr and searchStr. The route list view can also be rendered to a PNG on
 * external storage and shared.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.model.json.FindRouteResult;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.post.PostLineModel;
import com.dratatix.heb.zhidabus.ui.adapter.LineHistoryListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.LineSearchAdapter;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated as SearchLineActivity_ by AndroidAnnotations. Implements FinderCallBack for network
 * responses, DialogCallBack for the clear-history confirmation and PListViewListener for
 * pull-to-refresh.
 */
@EActivity(R.layout.activity_search_line)
public class SearchLineActivity extends BaseActivity implements FinderCallBack, View.OnTouchListener
        , DialogUtil.DialogCallBack, PListView.PListViewListener {

    @Pref
    Prefs_ prefs;

    @ViewById
    EditText edit;
    @ViewById
    Button searchBtn;
    @ViewById
    PListView searchLineLv;
    @ViewById
    ImageView empty;
    @ViewById
    RelativeLayout historyLayout;
    @ViewById
    ListView historyList;

    @ViewById
    ImageView emptywangsong;

    @ViewById
    RelativeLayout totalLayout;


    @Bean
    FinderController finderController;

    @Bean
    LineDao lineDao;

    @Bean
    LineHistoryDao historyDao;

    private LineSearchAdapter lineSearchAdapter;

    private LineHistoryListAdapter historyAdapter;

    /**
     * History entries shown in the panel: at most MAX_SEARCH_COUNT, with empty keywords skipped.
     */
    private List<DBLineHistoryModel> datas = new ArrayList<>();

    /**
     * Set by loadData and cleared by both finder callbacks. It stops onRefresh from starting a
     * second load while one is pending.
     */
    private boolean isLoading = false;

    /**
     * The query last sent by searchLine. The periodic refresh repeats it, and searchLine compares
     * against it to decide whether to attach the current results as "detail".
     */
    private String lastSearchStr = "";

    /**
     * Snapshot of lastSearchStr taken at the start of each timer tick. onFindDataCallBack compares
     * the two to drop a quiet refresh response when a different query was sent after that tick.
     */
    private String runnableLastSearchStr = "";

    private Handler handler = new Handler();

    private static final String TAG = "LineFragment";
    public static final int MAX_SEARCH_COUNT = 5;
    /**
     * Keyword of the search in flight. It is saved to history once results come back, then reset
     * to "".
     */
    private String searchStr;

    @AfterViews
    void afterViews() {
        city = prefs.city().get();

        lineSearchAdapter = new LineSearchAdapter(this);
        searchLineLv.setAdapter(lineSearchAdapter);
        searchLineLv.setPullLoadEnable(true);
        searchLineLv.setPListViewListener(this);
        searchLineLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                try {
                    Intent intent =  new Intent(SearchLineActivity.this, LineDetailActivity_.class);
                    // List positions are offset by one from findRouteList indices, so row 1 maps
                    // to element 0. An out-of-range index throws into the catch below and the
                    // click is ignored.
                    intent.putExtra("routeId",String.valueOf(lineSearchAdapter.findRouteList.get(position-1).getId()));
                    intent.putExtra("direction",lineSearchAdapter.findRouteList.get(position-1).getDirection());
                    startActivity(intent);
                } catch (Exception e) {
                    //ignore
                }
            }
        });
        setTitleText("线路查询");

        Map<String, Object> map = new HashMap<>();
        map.put("menuId","001");
        map.put("clientType","Android");
        // Request code 46 has no case in onFindDataCallBack, so its response only dismisses the
        // dialog and finishes the list load.
        finderController.getZhidaBusFinder(46).statMenuClick("http://app.bus.example/busQInterfaceHEB/v1.0/statMenuClick",
                this, map);



        // Starts the refresh loop. The runnable reschedules itself every 5 s until onDestroy
        // removes it.
        handler.postDelayed(runnable, 5000);
    }

    @Click
    void rightBtn() {
        // The returned bitmap is discarded here. The call is made for its side effect of writing
        // the PNG file that the share dialog's "pic" option reads.
        getBitmapByView(totalLayout);
        showShareDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick. Without this the runnable keeps reposting itself and searching
        // after the activity is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both calls are @UiThread, so they run as posted tasks in this order. initViews gives the
        // new history adapter the list initData fills.
        initData();
        initViews();
    }

    @UiThread
    void initData() {
        List<DBLineHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
        datas.clear();
        // Example: with 7 stored entries qty is 5, and if one of those first 5 has an empty
        // keyword, only 4 are shown.
        int qty = MAX_SEARCH_COUNT;
        if (dbpBusHistoryModels != null) {
            if (dbpBusHistoryModels.size() <= MAX_SEARCH_COUNT) {
                qty = dbpBusHistoryModels.size();
            }

            for (int i = 0; i < qty; i++) {
                if (dbpBusHistoryModels.get(i).getKeyword().length() == 0) {
                    continue;
                }
                datas.add(dbpBusHistoryModels.get(i));
            }

        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
    }

    @UiThread
    void initViews() {
        historyAdapter = new LineHistoryListAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyAdapter.setDatas(datas);
        // Touching the edit field opens the history panel only when there is history to show.
        // Returning false lets the EditText still handle the touch and gain focus.
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);
                if (datas.size() > 0) {
                    if (historyLayout.getVisibility() == View.GONE) {
                        historyLayout.setVisibility(View.VISIBLE);
                        historyLayout.setClickable(true);
                    }

                }
                return false;
            }
        });
        historyList.setOnTouchListener(this);
    }


    /**
     * Deletes every stored entry that equals() the new one before inserting it. The keyword
     * therefore ends up stored once rather than duplicated.
     */
    public void historyModeladd(List<DBLineHistoryModel> dbpBusHistoryModels, DBLineHistoryModel dbpBusHistoryModel) {
        if (dbpBusHistoryModels != null) {
            for (DBLineHistoryModel dbpBusHistoryModel_ : dbpBusHistoryModels) {
                if (dbpBusHistoryModel_.equals(dbpBusHistoryModel)) {
                    historyDao.deleteHistory(dbpBusHistoryModel_);
                }
            }
        }

        historyDao.addHistory(dbpBusHistoryModel);
    }

    @Click
    void closeBtn() {
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(this);
        }

        historyLayout.setVisibility(View.GONE);
    }

    @Click
    void clearBtn() {
        // Confirming this dialog calls choose(), which wipes the history.
        DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", this);
    }

    @Click
    void totalLayout(View v) {
        // Taps on the background hide the soft keyboard, except when the tapped view is the edit
        // field itself.
        if (v.getId() == R.id.edit) return;
        AndroidUtil.softInputStateHidden(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidUtil.softInputStateHidden(this);
    }

    @Click
    void searchBtn() {
        closeBtn();
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(this);
        }

        String keyWrod = edit.getText().toString().trim();

        // The keyword is trimmed first, so input made only of spaces is rejected here.
        if (TextUtils.isEmpty(keyWrod) || TextUtils.equals(keyWrod, "")) {
            ToastUtil.showShort("请输入查询线路名称");
            return;
        }

        if (!AndroidUtil.isNetworkConnected(this)) {
            stopProgressDialog();
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在查询...");
        serchLineDetail(keyWrod,true);
    }

    /**
     * Re-reads the table after inserting and rebuilds datas with the same first-five, skip-empty
     * rule as initData. If nothing remains, the adapter is left as it was.
     */
    private void saveToHistory(String searchedWord) {
        if (searchedWord == null || searchedWord.length() == 0) {
            return;
        }
        List<DBLineHistoryModel> dbBusHistoryModels = historyDao.queryAll();
        DBLineHistoryModel dbBusHistoryModel = new DBLineHistoryModel();
        dbBusHistoryModel.setKeyword(searchedWord);
        dbBusHistoryModel.setCreateTime(System.currentTimeMillis());
        historyModeladd(dbBusHistoryModels, dbBusHistoryModel);
        dbBusHistoryModels = historyDao.queryAll();
        if (dbBusHistoryModels != null) {
            datas.clear();
            int qty = MAX_SEARCH_COUNT;
            if (dbBusHistoryModels.size() <= MAX_SEARCH_COUNT) {
                qty = dbBusHistoryModels.size();
            }
            for (int i = 0; i < qty; i++) {
                if (dbBusHistoryModels.get(i).getKeyword().length() == 0) {
                    continue;
                }
                datas.add(dbBusHistoryModels.get(i));
            }
            // datas is never null at this point, since it was just cleared and filled, so only the
            // size check can return early.
            if (datas == null || datas.size() == 0) {
                return;
            }
            historyAdapter.setDatas(datas);
            historyAdapter.notifyDataSetChanged();
        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
    }

    @ItemClick
    void historyList(final DBLineHistoryModel dbBusHistoryModel) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        edit.setText(dbBusHistoryModel.getKeyword());
        edit.requestFocus();
        // Moves the cursor to the end of the inserted keyword.
        edit.setSelection(dbBusHistoryModel.getKeyword().length());

        serchLineDetail(dbBusHistoryModel.getKeyword(),true);
        // The request is sent before the panel is closed. Closing also hides the keyboard if the
        // field has focus.
        closeBtn();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    // Periodically refreshes the current search results
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The snapshot is taken before the request so the callback can tell whether a newer
            // query replaced this one. An empty last query refreshes with condition "" and no
            // progress dialog.
            runnableLastSearchStr = lastSearchStr;
            if (TextUtils.isEmpty(lastSearchStr) || TextUtils.equals(lastSearchStr, "")) {
                searchLine("",false);
            } else {
                if (!AndroidUtil.isNetworkConnected(SearchLineActivity.this)) {
                    stopProgressDialog();
                    ToastUtil.showShort("网络异常");
                    // Skips this tick but keeps the periodic refresh scheduled.
                    handler.postDelayed(runnable, 5000L);
                    return;
                }
                // false suppresses the progress dialog, so the refresh runs silently.
                serchLineDetail(lastSearchStr, false);
            }
            handler.postDelayed(runnable, 5000L);
        }
    };
    private  String city;

    public void serchLineDetail(String param,boolean b) {
        searchStr = param;
        // searchLine sets searchStr again itself; b decides whether a progress dialog is shown.
        searchLine(param,b);
    }

    List<FindRouteData> findRouteList = new ArrayList<FindRouteData>();
    public void searchLine(String param,boolean b) {
        searchStr = param;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        if(b)startProgressDialog("正在查询...");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("condition", searchStr);
        // Coordinates are stored in prefs as raw long bits, and Double.longBitsToDouble turns them
        // back into the double values.
        map.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        map.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        map.put("tourLine", "");

        // When the same query is repeated and results are on screen, each shown route's id and
        // direction are sent as "detail". This is how the periodic refresh asks about the routes
        // currently listed.
        if(searchStr.equals(lastSearchStr) && lineSearchAdapter.findRouteList!=null && lineSearchAdapter.findRouteList.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for(int i = 0; i < lineSearchAdapter.findRouteList.size(); i++)
            {
                JSONObject j = new JSONObject();
                FindRouteData findRouteData = lineSearchAdapter.findRouteList.get(i);
                j.put("routeId",findRouteData.getId());
                j.put("direction",findRouteData.getDirection());
                jsonArray.add(j);
            }
            map.put("detail",jsonArray);
        }


        // Must come after the comparison above. Updating it first would make every query count as
        // a repeat.
        lastSearchStr = searchStr;
        // Request code 33 routes the response to the findRoute case in onFindDataCallBack.
        finderController.getZhidaBusFinder(33).getFindRoute("http://app.bus.example/busQInterfaceHEB/v1.0/findRoute", this, map);
    }

    @Background
    void getLineDetail(String uuid) {
        // Checks the local DB first by uuid and only falls back to the server (request code 2)
        // when no cached lines exist.
        List<DBLineModel> dbLineModels = lineDao.queryByUuid(uuid);
        if (dbLineModels == null || dbLineModels.isEmpty()) {
            getLineDetailFromServer(uuid);
        } else {
            doUi(dbLineModels);
        }

    }

    @Background
    void getLineDetailFromServer(String v_line_uuid) {
        Logger.i("getLineDetailFromServer");
        PostLineModel postLineModel = new PostLineModel();

        postLineModel.v_line_uuid = v_line_uuid;

        String path = postLineModel.toUrl();
        Logger.i("path------------------------------------" + path);

        // The response arrives in onFindDataCallBack case 2, which stores the lines in lineDao and
        // calls doUi.
        finderController.getZhidaBusFinder(2).getLineInfo(path, this);

        Logger.i("executeRequest " + path);
    }

    @UiThread
    void doUi(List<DBLineModel> dbLineModels){
        stopProgressDialog();
        // On an empty or null result the search text is cleared and a "not found" toast is shown.
        // In every case the progress dialog is dismissed first.
        if (dbLineModels == null || dbLineModels.isEmpty()) {
            edit.setText("");
            ToastUtil.showShort("查询不到相关线路");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFindDataCallBack(int requestCode, Object param) {
        // The filter applies only when a dialog exists but is not showing, which is the case for a
        // silent timer refresh. Such a findRoute response is dropped if the user sent another
        // query after that tick.
        if(progressDialog!=null && !progressDialog.isShowing()){
            if (requestCode == 33 && !runnableLastSearchStr.equals(lastSearchStr))
                return;
        }
        stopProgressDialog();
        searchLineLv.onLoadFinish();
        isLoading = false;
        switch (requestCode) {
            case 2:
                JsonLineResult jsonLineResult = (JsonLineResult) param;
                // "00" is the result code this branch treats as success. Any other value goes
                // through doUi(null).
                if (jsonLineResult.result.equals("00")) {
                    List<DBLineModel> dbLineModels = ModelUtil.JsonLineToDBLine(jsonLineResult);

                    for (DBLineModel dbLineModel : dbLineModels) {
                        lineDao.addLine(dbLineModel);
                    }

                    doUi(dbLineModels);
                } else {
                    doUi(null);
                }
                break;

            case 33:
                FindRouteResult findRouteResult = (FindRouteResult)param;
                String routeExist = findRouteResult.responseBody.data.routeExist;
                findRouteList = findRouteResult.responseBody.data.data;
                if(findRouteList != null && !findRouteList.isEmpty()){
                    //保存记录
                    if(searchStr!=null && searchStr.length() > 0){
                        saveToHistory(searchStr);
                        searchStr = "";
                    }
                    // Orders routes by String.compareTo on their names, which compares UTF-16 code
                    // units in lexicographic order rather than numerically.
                    findRouteList.sort(new Comparator<FindRouteData>() {
                        @Override
                        public int compare(FindRouteData lhs, FindRouteData rhs) {
                            return lhs.getName().compareTo(rhs.getName());
                        }
                    });
                    lineSearchAdapter.setDatas(findRouteList,finderController,prefs);
                    searchLineLv.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                    emptywangsong.setVisibility(View.GONE);
                }else{
                    // The adapter still receives the empty or null list so that stale rows are
                    // cleared before the list view is hidden.
                    lineSearchAdapter.setDatas(findRouteList,finderController,prefs);
                    searchLineLv.setVisibility(View.GONE);
                    // Values "0" and "1" both show the same empty image. For any other value,
                    // including null, the image keeps whatever visibility it had before.
                    if(routeExist != null && routeExist.equals("0")){
                        empty.setVisibility(View.VISIBLE);
                        emptywangsong.setVisibility(View.GONE);
                        empty.setImageResource(R.mipmap.empty);
                    }else if(routeExist != null && routeExist.equals("1")){
                        empty.setVisibility(View.VISIBLE);
                        emptywangsong.setVisibility(View.GONE);
                        empty.setImageResource(R.mipmap.empty);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object param) {
        stopProgressDialog();
        searchLineLv.onLoadFinish();
        isLoading = false;
        // Only line-info failures (code 2) report "not found". A failed route search just ends the
        // loading state and leaves the current results on screen.
        switch (requestCode) {
            case 2:
                doUi(null);
                break;
        }
    }

    @Override
    public void choose(Object param) {
        // Called when the clear-history dialog is confirmed. datas is replaced by a fresh query
        // rather than cleared in place.
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        if(!AndroidUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络异常");
            searchLineLv.onLoadFinish();
            return;
        }
        // Ignores pulls while a load started by loadData is still waiting for its callback.
        if (!isLoading) {
            this.loadData();
        }
    }

    @Background
    void loadData() {
        isLoading = true;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // The code treats Double.MIN_VALUE as the marker for an unknown latitude and asks the user
        // to enable location instead of searching.
        if(Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE){
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        startProgressDialog("正在查询...");
        String keyWrod = edit.getText().toString().trim();
        if (TextUtils.isEmpty(keyWrod) || TextUtils.equals(keyWrod, "")) {
            // With an empty field this refreshes with condition "". Otherwise it searches the
            // trimmed text. Either way a progress dialog is requested.
            searchLine("",true);
        } else {
            searchLine(keyWrod,true);
        }
    }

    @Override
    public void onLoadMore() {
        // No paging is performed: a load-more gesture only ends the loading state.
        stopProgressDialog();
        searchLineLv.onLoadFinish();
        System.out.println("onLoadMore");
    }



    /**
     * Static, so it works on any RelativeLayout passed in. It also has the side effect of giving
     * every child the bg_grey background.
     */
    public static Bitmap getBitmapByView(RelativeLayout scrollView) {

        int totalHeight = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Height is the sum of the children's current heights plus 60 pixels. For example,
            // children 100 and 800 tall give a 960-pixel bitmap as wide as the layout.
            totalHeight += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                totalHeight + 60, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(Environment
                    .getExternalStorageDirectory() + "/换乘方案.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the output file cannot be opened or written, any partial file is deleted. The
            // share dialog then sees it missing and reports failure.
            new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").delete();
        }
        if (null != fos) {
            try {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").delete();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is returned even when writing the file failed.
        return bitmap;
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        View root = factory.inflate(R.layout.tixing_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(root).create();
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) root.findViewById(R.id.title_tv);
        title.setText("分享");
        // The dialog layout's buttons are reused with new labels: the first shares the app
        // download address and the second shares the current page.
        Button btn_shangche = (Button) root.findViewById(R.id.btn_shangche);
        btn_shangche.setText("App下载地址");
        Button btn_xiache = (Button) root.findViewById(R.id.btn_xiache);
        btn_xiache.setText("当前页面");
        TextView txt_cancle = (TextView) root.findViewById(R.id.txt_cancle);

        btn_shangche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare("url");
                dialog.dismiss();
            }
        });

        btn_xiache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-captures the layout now so the shared image reflects the current results
                // rather than the capture made when the dialog opened.
                getBitmapByView(totalLayout);
                if (!new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").exists()) {
                    ToastUtil.showShort("分享失败");
                    dialog.dismiss();
                    return;
                }
                showShare("pic");
                dialog.dismiss();
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void showShare(String str) {
        // The PNG path is always passed. Whether ShareUtil uses it for the "url" mode is decided
        // inside ShareUtil.
        ShareUtil.share(this, str, Environment.getExternalStorageDirectory() + "/换乘方案.png");
    }



}
