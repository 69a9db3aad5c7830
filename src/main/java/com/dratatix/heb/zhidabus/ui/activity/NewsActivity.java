/*
 * News list screen that shows items stored through NewsDao in pages of ten and refreshes them from
 * the server through the finder controller. On first display, init fills allList from the DAO and
 * either shows page one or, when nothing is stored, asks the server. onFindDataCallBack saves each
 * returned item, reloads allList and redraws the current page. allList, totalCnt and totalNum
 * describe everything stored, newsList is what the adapter shows, and pageNum is the last page put
 * into it. Tapping an item marks it read and opens the detail screen.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.NewsDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.dratatix.heb.zhidabus.model.json.JsonNewsData;
import com.dratatix.heb.zhidabus.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabus.model.post.PostNewsModel;
import com.dratatix.heb.zhidabus.ui.adapter.NewsListAdapter;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity implements PListView.PListViewListener, FinderCallBack {

	Prefs_ prefs;

	PListView plv;

	ImageView empty;

	NewsDao newsDao;

	FinderController fc;

	NewsListAdapter adapter;

	List<DBNewsModel> newsList = new ArrayList<DBNewsModel>();

	/**
	 * Id of the first item on the first page, or "0" before any is loaded; onRefresh sends it to
	 * the server as v_id.
	 */
	String id = "0";

	int pageNum = 1;

	int totalNum = 0;

	int totalCnt = 0;

	int pageCnt = 10;

	List<DBNewsModel> allList = new ArrayList<DBNewsModel>();

	boolean isFirst = false;

	/**
	 * Runs during injection, before the views exist; isFirst lets afterViews run init only once
	 * even if the views are rebound.
	 */
	void afterInject() {
		isFirst = true;
		pageNum = 1;
	}

	void afterViews() {
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);
		if (isFirst) {
			init();
			isFirst = false;
		}
		setTitleText("消息");

	}

	@Override
	public void onPause() {
		super.onPause();
		fc.cancaleBackground();
		Logger.i("news-------------cancel-------------thread--------------in");
	}

	void init() {
		plv.setPullLoadEnable(true);
		plv.setPListViewListener(this);
		adapter = new NewsListAdapter(this);
		plv.setAdapter(adapter);
		initData();
		// An empty store triggers a fetch with v_id 0 when online; when offline only a toast is
		// shown and the list stays empty.
		if (allList.isEmpty()) {
			if (!AndroidUtil.isNetworkConnected(this)) {
				ToastUtil.showShort("网络异常");
			} else {
				startProgressDialog("正在加载...");
				getNewsFromServer(0);
			}
		} else {// 有数据加载数据
			newsList = getNewsByPageNum(pageNum);
			// newsList is non-empty here because allList is, so index 0 exists.
			id = String.valueOf(newsList.get(0).getNewsId());
			adapter.setDatas(newsList);
		}
	}

	void initData() {
		// Reloads everything stored. totalNum comes out at least 1, so an empty store still counts
		// as one page and getNewsByPageNum(1) gives an empty list.
		allList = newsDao.queryAll();
		totalCnt = allList.size();
		// number of pages of 10 items, rounded up
		totalNum = totalCnt >= pageCnt ? (totalCnt + 9) / 10 : 1;
	}

	void plv(DBNewsModel model) {
		// Marks the tapped item read and saves it before refreshing the adapter, then passes its
		// title, time and content to the detail screen.
		model.setRead(true);
		newsDao.updateNews(model);
		adapter.setDatas(newsList);
		NewsDetailActivity_.intent(this).titleStr(model.getNewsTitle()).dateStr(model.getNewsTime()).contentStr(model.getNewsContent()).start();
	}

	void getNewsFromServer(int v_id) {
		PostNewsModel model = new PostNewsModel();
		model.v_count = 10;
		model.v_id = v_id;
		String url = model.toUrl();
		fc.getZhidaBusFinder(3).getNews(url, this);
	}

	@Override
	public void onRefresh() {
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			plv.onLoadFinish();
		} else {
			pageNum = 1;
			// Resets to page one so the callback replaces newsList with the first page of the
			// reloaded store.
			getNewsFromServer(Integer.valueOf(id));
		}
	}

	@Override
	public void onLoadMore() {
		// Appends the next stored page without a network call; once pageNum reaches totalNum only
		// a toast is shown.
		if (pageNum < totalNum) {
			pageNum++;
			newsList.addAll(getNewsByPageNum(pageNum));
			adapter.setDatas(newsList);
			plv.onLoadFinish();
		} else {
			plv.onLoadFinish();
			ToastUtil.showShort("已加载全部");
		}
	}

	List<DBNewsModel> getNewsByPageNum(int pageNum) {
		// Page p covers indexes (p-1)*10 up to p*10, except the last page, which ends at totalCnt.
		// With 25 items totalNum is 3, so page 2 is subList(10, 20) and page 3 is subList(20, 25).
		// Copying lets onLoadMore append to newsList without altering allList.
		return new ArrayList<DBNewsModel>(allList.subList((pageNum - 1) * 10, pageNum < totalNum ? (pageNum * 10) : totalCnt));
	}

	void sendUpdateBroadcast() {
		sendBroadcast(new Intent("com.dratatix.dl.zhidabus.update"));
	}

	@Override
	public void onFindDataCallBack(int requestCode, Object t) {
		stopProgressDialog();
		JsonNewsResult result = (JsonNewsResult) t;
		plv.onLoadFinish();
		// Only a result field equal to "00" stores the returned items; any other value just shows
		// a toast and leaves the list as it was.
		if (result.result.equals("00")) {
			List<JsonNewsData> list = result.responseBody.newsList;
			for (JsonNewsData data : list) {
				// Integer.valueOf throws NumberFormatException if a returned id is not numeric.
				DBNewsModel model = new DBNewsModel(Integer.valueOf(data.id), data.title, data.content, data.timeadded, false);
				newsDao.addNews(model);
			}
			initData();
			if (!allList.isEmpty()) {
				// Shows page pageNum again from the reloaded store, which after a refresh is page
				// one, and takes its first id for the next refresh.
				newsList = getNewsByPageNum(pageNum);
				id = String.valueOf(newsList.get(0).getNewsId());
				adapter.setDatas(newsList);
			}
			checkshowEmpty();
		} else {
			ToastUtil.showLong("系统暂无任何消息");
		}
	}

	@Override
	public void onFailedCallBack(int requestCode, Object t) {
		stopProgressDialog();
		plv.onLoadFinish();
		JsonNewsResult result = (JsonNewsResult) t;
		Logger.i("news------------------------------------------------" + result.toString());
	}

	private void checkshowEmpty() {
		// Shows the empty image instead of the list when nothing is displayed.
		if (newsList == null || newsList.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			plv.setVisibility(View.GONE);
		} else {
			empty.setVisibility(View.GONE);
			plv.setVisibility(View.VISIBLE);
		}
	}
}
