/*
 * Shows notices fetched as finder request code 43, stores them through GongGaoDao, and pages them
 * locally, ten per page. init shows the first page from the table, or requests from the server
 * when the table is empty. The server callback writes each returned item into the table, reloads
 * allList and redisplays from page 1 up to the current page. Pull-to-refresh asks the server again
 * from the first shown id. Load-more only slices the next page out of allList, and tapping an item
 * marks it read and opens NewsDetailActivity_.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.GongGaoDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabus.model.json.JsonGongGaoResult;
import com.dratatix.heb.zhidabus.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabus.model.post.PostGongGaoModel;
import com.dratatix.heb.zhidabus.ui.adapter.GongGaoListAdapter;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.fragment_news)
public class GongGaoActivity extends BaseActivity implements PListView.PListViewListener, FinderCallBack {
    @ViewById
    PListView plv;
    @ViewById
    ImageView empty;

    GongGaoListAdapter adapter;

    @Pref
    Prefs_ prefs;
    @Bean
    FinderController fc;
    @Bean
    GongGaoDao newsDao;

    /**
     * newsList is what the adapter shows, made of pages 1 to pageNum joined together. allList is
     * the whole table, and id is the first shown item's id, used as the refresh start point.
     */
    List<DBGongGaoModel> newsList = new ArrayList<>();
    String id = "0";
    /**
     * pageNum is the last page shown, totalNum is the page count, totalCnt is the item count and
     * pageCnt is the page size.
     */
    int pageNum = 1;
    int totalNum = 0;
    int totalCnt = 0;
    int pageCnt = 10;
    List<DBGongGaoModel> allList = new ArrayList<>();
    /**
     * afterInject sets this so that afterViews runs init only on its first call.
     */
    boolean isFirst = false;

    @AfterInject
    void afterInject() {
        isFirst = true;
        pageNum = 1;
    }

    @AfterViews
    void afterViews() {
        //设置字体大小
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        if (isFirst) {
            init();
            isFirst = false;
        }
        setTitleText("公告");
    }

    @Override
    public void onPause() {
        super.onPause();
        //切换页面时停止数据加载
        fc.cancaleBackground();
        Logger.i("news-------------cancel-------------thread--------------in");
    }

    void init() {

        plv.setPullLoadEnable(true);
        plv.setPListViewListener(this);

        adapter = new GongGaoListAdapter(this);
        plv.setAdapter(adapter);

        initData();

        // With an empty table and no network, the list stays empty apart from a toast. With a
        // network, the request starts from id 0.
        if (allList.isEmpty()) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
            } else {
                startProgressDialog("正在加载...");
                getNewsFromServer(0);
            }
        } else {
            newsList = getNewsByPageNum(pageNum);
            // Page 1 of a non-empty allList holds at least one item, so get(0) cannot fail here.
            id = String.valueOf(newsList.get(0).getNewsId());
            adapter.setDatas(newsList);
        }
    }


    /**
     * Reloads the table and recomputes the counts. For example, 25 items give (25 + 9) / 10 = 3
     * pages, while any count below 10, including 0, gives 1 page.
     */
    void initData() {
        allList = newsDao.queryAll();
        if (allList == null) allList = new ArrayList<>();
        int size = allList.size();
        totalCnt = size;
        // number of pages, rounded up
        totalNum = size >= pageCnt ? (size + pageCnt - 1) / pageCnt : 1;
    }

    /**
     * Stores the read flag and re-reads allList so later pages reflect the table. It then re-sets
     * the adapter with the current newsList and opens the detail screen with title, time, content
     * and the "GongGao" source marker.
     */
    @ItemClick
    void plv(DBGongGaoModel model) {
        model.setRead(true);
        newsDao.updateNews(model);
        allList = newsDao.queryAll();
        if (allList == null) allList = new ArrayList<>();
        adapter.setDatas(newsList);
        NewsDetailActivity_.intent(this).titleStr(model.getNewsTitle()).dateStr(model.getNewsTime()).fromStr("GongGao").contentStr(model.getNewsContent()).start();
    }

    void getNewsFromServer(int startId) {
        PostGongGaoModel pNewsModel = new PostGongGaoModel();
        // Asks for ten items, matching pageCnt, starting at startId.
        pNewsModel.v_count = 10;
        pNewsModel.v_id = startId;
        String command = pNewsModel.toUrl();
        fc.getZhidaBusFinder(43).getPanelNews(command, this);
    }

    /**
     * Goes back to page 1 and fetches from the first shown id. The callback then replaces newsList
     * with page 1 only, dropping pages added by onLoadMore.
     */
    @Override
    public void onRefresh() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            plv.onLoadFinish();
        } else {
            pageNum = 1;
            getNewsFromServer(Integer.valueOf(id));
        }
    }

    /**
     * Load-more never touches the network. With 25 items it appends [10, 20), then [20, 25), and a
     * third call only ends loading and shows a toast.
     */
    @Override
    public void onLoadMore() {
        if (pageNum < totalNum) {
            pageNum++;
            List<DBGongGaoModel> temp = getNewsByPageNum(pageNum);
            newsList.addAll(temp);
            adapter.setDatas(newsList);
            plv.onLoadFinish();
        } else {
            plv.onLoadFinish();
            ToastUtil.showShort("已加载全部");
        }
    }

    List<DBGongGaoModel> getNewsByPageNum(int pageNum) {
        // The last page ends at totalCnt. With 25 items, page 1 is [0, 10) and page 3 is [20, 25).
        // The result is a copy, independent of allList.
        return new ArrayList<>(allList.subList((pageNum - 1) * pageCnt, pageNum < totalNum ? pageNum * pageCnt : totalCnt));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        newsDao.clearTable();
    }

    void sendUpdateBroadcast() {
        Intent updateIntent = new Intent("com.dratatix.dl.zhidabus.update");
        sendBroadcast(updateIntent);
    }

    @UiThread
    @Override
    public void onFindDataCallBack(int requestCode, Object result) {
        stopProgressDialog();
        switch (requestCode) {
            case 43:
                JsonGongGaoResult rm = (JsonGongGaoResult) result;
                plv.onLoadFinish();
                // "00" is the only success code. Any other result leaves the table and list
                // unchanged and shows a toast.
                if (rm.result.equals("00")) {
                    List<JsonGongGaoResult.ResponseBodyBean.DataBeanX.DataBean> jNewsList = rm.getResponseBody().getData().getData();
                    for (JsonGongGaoResult.ResponseBodyBean.DataBeanX.DataBean db : jNewsList) {
                        // Each item is stored as unread, with its id parsed to an integer.
                        DBGongGaoModel temp = new DBGongGaoModel(Integer.valueOf(db.getId()), db.getTitle(), db.getContent(), db.getTimeadded(), false);
                        newsDao.addNews(temp);
                    }
                    // The table is re-read so the counts and pages include the new items. pageNum
                    // is kept, so the first load and every refresh show page 1.
                    initData();
                    if (!allList.isEmpty()) {
                        newsList = getNewsByPageNum(pageNum);
                        id = String.valueOf(newsList.get(0).getNewsId());
                        adapter.setDatas(newsList);
                    }
                    // Swaps the list for the empty-state image whenever newsList ends up empty.
                    checkshowEmpty();
                } else {
                    ToastUtil.showLong("系统暂无任何消息");
                }
                break;
        }
    }

    @UiThread
    @Override
    public void onFailedCallBack(int requestCode, Object reason) {
        stopProgressDialog();
        plv.onLoadFinish();
        Logger.i("news------------------------------------------------" + ((JsonNewsResult) reason).toString());
    }

    private void checkshowEmpty() {
        if (newsList == null || newsList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        }
    }
}
