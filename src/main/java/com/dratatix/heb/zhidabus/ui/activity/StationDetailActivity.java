/*
 * Shows the lines serving a station, lets the user share a screenshot of the screen, and resolves
 * a tapped line into its sub-lines. afterViews binds the shared line list and the adapter. A row
 * tap splits that row's uid into ids and takes each one from the local line DAO when it is there,
 * otherwise from an asynchronous AMap bus line search. Local hits and search results collect in
 * searchLineList, and doUi is called once its size equals lineNum, or when a search fails.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.core.AMapException;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.LineModel;
import com.dratatix.heb.zhidabus.ui.adapter.LineListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StationDetailActivity extends BaseActivity implements BusLineSearch.OnBusLineSearchListener{
    String title;

    String city;

    Prefs_ prefs;

    ListView lineList;

    LineListAdapter adapter;

    List<LineModel> datas = new ArrayList<>();

    List<DBLineModel> searchLineList = new ArrayList<>();

    int styleId;

    LineDao lineDao;

    void afterViews() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),titleName,20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),rightBtn,14);
        city = prefs.city().get();
        setTitleText(title);
        setRight(R.mipmap.ico_share);
        // The drawing cache on the root is enabled here so that getScreen can read a bitmap from
        // it later.
        findViewById(R.id.layoutroot).setDrawingCacheEnabled(true);
        // datas is the shared in-memory line list; lineList looks rows up in it by position, so a
        // tap maps correctly only if the adapter shows rows in the same order.
        datas= DataMemoryInstance.getInstance().lineList;
        adapter = new LineListAdapter(this, styleId);
        lineList.setAdapter(adapter);
    }
    @Override
    public void onRightClick() {
        getScreen();
        showShare();
    }
    void getScreen() {
        View view= findViewById(R.id.layoutroot);
        Bitmap bitmap =view.getDrawingCache();
        // This path must match the one in showShare, which shares whatever file is at that path.
        File file = new File(Environment.getExternalStorageDirectory() + "/站点线路"+".png");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect. If the drawing cache is
                // null this line throws, and the catch below deletes the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the empty or partial file so that a failed capture is not shared.
            file.delete();
        }
    }
    void doUi(List<DBLineModel> list) {
        stopProgressDialog();
        ToastUtil.showShort("抱歉，未找到结果");
    }
    public void showShare() {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        ShareUtil.share(this, "pic", Environment.getExternalStorageDirectory() + "/站点线路.png");
    }
    void lineList(int position) {
        //把子线路查询bdid放置在uid处
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在查询...");
        // The pattern matches a literal semicolon, and String.split drops trailing empty strings,
        // so a uid of "a;b;" yields two ids and lineNum 2.
        String[] subid = datas.get(position).uid.split("\\;");
        lineNum=  subid.length;
        // Clearing both lists keeps an earlier tap's results from counting toward this tap's
        // total.
        searchLineList.clear();
        busLineList.clear();
        for(String s:subid){
            DBLineModel m = lineDao.queryByBdid(s);
            if(m!=null){
                searchLineList.add(m);
            }else{
                // Searches by line id, with the fixed code passed as the city argument; if
                // construction throws, that id adds nothing to the count.
                BusLineQuery query = new BusLineQuery(s, BusLineQuery.SearchType.BY_LINE_ID, "0451");
                try {
                    mBusLineSearch = new BusLineSearch(this, query);
                    mBusLineSearch.setOnBusLineSearchListener(this);
                    mBusLineSearch.searchBusLineAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        }
        // The count can only match here when every id was found locally; otherwise the search
        // callbacks finish it. Example: for uid "a;b;c" with only a cached, lineNum is 3 and the
        // size is 1 here, so doUi runs when the second search result arrives.
        if(searchLineList.size()==lineNum){
            doUi(searchLineList);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //高德地图
    private int lineNum=0;
    private BusLineSearch mBusLineSearch;
    private List<BusLineResult> busLineList = new ArrayList<BusLineResult>();
    @Override
    public void onBusLineSearched(final BusLineResult busLineResult, int resultCode) {
        Logger.d("onGetBusLineResult");
        // Only a non-null result with code 1000 counts; any other outcome calls doUi with null
        // straight away.
        if(busLineResult!=null&&resultCode==1000){
            busLineList.add(busLineResult);
            // The result is converted twice: one copy is stored through the DAO so later taps find
            // it locally, and the other is appended to this tap's list.
            lineDao.addLine(ModelUtil.BDLineToDBLine(busLineResult));
            searchLineList.add(ModelUtil.BDLineToDBLine(busLineResult));
            if(searchLineList.size()==lineNum){
                doUi(searchLineList);
            }
        }else{
            doUi(null);
        }
    }
}
