/*
 * Lists the signed-in user's messages in a pull-to-refresh RecyclerView. Messages load page by
 * page through a PagePresenter that calls the message API with the user's mobile number. A refresh
 * replaces the adapter's contents and toggles an empty-data hint, while load-more appends. An
 * UpdateMessageListEvent on the event bus starts a new refresh, and tapping a row opens the detail
 * screen. With no stored user no presenter is made, and both gestures just end their animation.
 */
package com.xw.changba.bus.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.event.UpdateMessageListEvent;
import com.xw.changba.bus.presenter.PagePresenter;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.message.entity.Message;
import com.xw.changba.bus.ui.order.DividerItemDecoration;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.widget.TwinklingRefreshLayoutLoadingView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout twinklingRefreshLay;
    private MessageAdapter mAdapter;
    private TwinklingRefreshLayoutLoadingView loadingView;
    private User userInfo;
    /**
     * Stays null unless a user is stored, because configurePresenter is called only then. The
     * refresh listener and the event handler both check for null.
     */
    private PagePresenter<List<Message>> presenter;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_message);
        // Registered here and unregistered in onDestroy, so the event subscription lasts only as
        // long as this screen.
        AppModel.model().eventRegister(this);

        userInfo = UserInfoPrefs.getInstance(getApplicationContext()).getUser();

        // The views are built before the presenter because its first load's callbacks use
        // mAdapter, loadingView and twinklingRefreshLay.
        initViews();
        if (userInfo != null) {
            configurePresenter(userInfo.mobile);
        }


    }

    @Override
    protected void onDestroy() {
        AppModel.model().eventUnregister(this);
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));

        loadingView = new TwinklingRefreshLayoutLoadingView(this);

        mAdapter = new MessageAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MessageAdapter.OnMsgItemClickListener() {
            @Override
            public void onItemClick(View view, Message bean) {
                startActivity(MessageDetailActivity.actionView(MessageListActivity.this, bean));
            }
        });

        twinklingRefreshLay = (TwinklingRefreshLayout) findViewById(R.id.lay_refresh);
        twinklingRefreshLay.setHeaderView(new SinaRefreshView(this));
        twinklingRefreshLay.setBottomView(loadingView);

        twinklingRefreshLay.setOnRefreshListener(new TwinklingRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Without a presenter the header is closed at once. Otherwise loadData(true)
                // starts a refresh load.
                if (presenter == null) {
                    refreshLayout.finishRefreshing();
                    return;
                }
                presenter.loadData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Same check for the footer. loadData(false) asks for the next page.
                if (presenter == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                presenter.loadData(false);
            }
        });
    }


    private void configurePresenter(final String mobile) {
        presenter = new PagePresenter<>();
        presenter.setOnLoadDataListener(new PagePresenter.OnPresenterLoadListener<List<Message>>() {
            @Override
            public void onLoad(Subscriber<List<Message>> suber, int offset, int limit) {
                // The presenter supplies offset and limit. The request uses the mobile number
                // captured when the presenter was configured.
                AppModel.model().getMessageList(offset, limit, mobile, suber);
            }

            @Override
            public void onSuccess(List<Message> messageBeans, boolean clear) {
                // A clear load replaces the rows and shows the empty hint only when nothing came
                // back. Any other load appends to the existing rows.
                if (clear) {
                    mAdapter.clear();
                    mAdapter.addAll(messageBeans);
                    if (messageBeans == null || messageBeans.size() == 0) {
                        findViewById(R.id.none_data_hint).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.none_data_hint).setVisibility(View.GONE);
                    }
                } else {
                    mAdapter.addAll(messageBeans);
                }
            }

            @Override
            public void onFailed(boolean clear) {
                // Only a toast is shown here. Closing the header or footer is left to onCompleted.
                AppUtil.showToast(MessageListActivity.this, "加载失败，请稍候重试");
            }

            @Override
            public void onCompleted(boolean clear) {
                // After a refresh the footer returns to its more-data hint, undoing any
                // none-more-data state that onNoneMoreData set on an earlier pass.
                if (clear) {
                    loadingView.setHintMoreData();
                    twinklingRefreshLay.finishRefreshing();

                } else {
                    twinklingRefreshLay.finishLoadmore();
                }
            }

            @Override
            public void onNoneMoreData() {
                loadingView.setHintNoneMoreData();
            }
        });
        // The first load starts as soon as the listener is attached.
        presenter.loadData(true);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the presenter's callbacks
     * update views. Without a presenter the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageListEvent(UpdateMessageListEvent event) {
        if (presenter != null) {
            presenter.loadData(true);
        }
    }

}
