/*
 * Shows a list of BusModel.ListBean entries passed in the starting Intent under the extra key
 * "BusModel". The fields prefs, listView, fc and newsDao have no initializers here; the subclass
 * BusListActivity_ assigns them, calls afterInject before the views exist and afterViews once the
 * content is set. afterViews runs init only on the first call, which binds the adapter and fills
 * it from the extra. getNewsFromServer sends a request through FinderController, and the result
 * comes back through onFindDataCallBack or onFailedCallBack, both of which close the progress
 * dialog.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.NewsDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.BusInfoModel;
import com.dratatix.heb.zhidabus.model.BusModel;
import com.dratatix.heb.zhidabus.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabus.model.post.PostNewsModel;
import com.dratatix.heb.zhidabus.ui.adapter.BusListAdapter;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BusListActivity extends BaseActivity implements PListView.PListViewListener, FinderCallBack{
     /**
      * Assigned by BusListActivity_ in init_ before afterInject runs.
      */
     Prefs_ prefs;

    ListView listView;

    BusListAdapter adapter;
    List<BusModel.ListBean> listbeans = new ArrayList<>();

    FinderController fc;

    NewsDao newsDao;

    String busId = "0";
    int pageNum = 1;
    int totalNum = 0;
    int totalCnt = 0;
    int pageCnt = 10;
    boolean isFirst = false;

    /**
     * Called before super.onCreate and before any view exists, so it only primes the flags that
     * afterViews checks.
     */
    void afterInject() {
        isFirst = true;
        pageNum = 1;
    }

    void afterViews() {
        // Applies the stored text-size preference to the title, with 20.0F, and to the right
        // button, with 14.0F.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
        // Each setContentView overload triggers afterViews, so this flag keeps init from creating
        // a second adapter.
        if (isFirst) {
            init();
            isFirst = false;
        }
        // setTitleText also makes the title bar and the title visible.
        setTitleText("客车");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Background finder work is cancelled whenever the screen leaves the foreground.
        fc.cancaleBackground();
        Logger.i("news-------------cancel-------------thread--------------in");
    }

    void init() {
        adapter = new BusListAdapter(this);
        listView.setAdapter(adapter);
        // initData may replace listbeans with the list from the extra; with no extra it stays
        // empty and the adapter is never given data.
        initData();
        if (!listbeans.isEmpty()){
            adapter.setDatas(listbeans);
        }
    }
    void initData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            BusModel busmodel =  (BusModel) bundle.getSerializable("BusModel");
            if (busmodel!=null){
                System.out.println("title = " + busmodel.getTitle());
                listbeans = busmodel.getList() ;
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    void getNewsFromServer(int pn){
        PostNewsModel pnm = new PostNewsModel();
        // The request asks for a count of 10 with pn in v_id; PostNewsModel.toUrl builds the URL
        // and this activity receives the callback.
        pnm.v_count = 10;
        pnm.v_id = pn;
        String url = pnm.toUrl();
       fc.getZhidaBusFinder(3).getNews(url,this);

    }

    void sendUpdateBroadcast() {
        // Broadcast with a fixed action string and no extras.
        Intent intent = new Intent("com.dratatix.dl.zhidabus.update");
        sendBroadcast(intent);
    }
    @Override
    public void onFindDataCallBack(int action, Object obj) {
        stopProgressDialog();
    }

    @Override
    public void onFailedCallBack(int action, Object obj) {
        stopProgressDialog();
        // Logs the failure payload as a JsonNewsResult.
        Logger.i("news------------------------------------------------"+((JsonNewsResult)obj).toString());
    }

    List<BusInfoModel> getBusListByPageNum(int pageNum) {
       return null;
    }
}
