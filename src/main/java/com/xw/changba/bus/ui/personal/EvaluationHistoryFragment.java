/*
 * Hosts a swipe-to-refresh list of evaluation history rows, drawn by EvaluationInfoHistoryAdapter
 * with a divider decoration. Each accepted pull advances pageIndex and calls getEvaluationInfo.
 * Pulls are throttled to one per five seconds through exitTime. Once pageIndex passes totalPages,
 * isRefreshable turns false, and from then on getEvaluationInfo only shows a toast that there is
 * nothing to refresh and stops the spinner.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.vehicle.mgr.common.AppUtil;

public class EvaluationHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static int EVALUATIONPART=2;
    private SwipeRefreshLayout fragment_srl;
    private RecyclerView evaluation_rcv;
    private EvaluationInfoHistoryAdapter adapter;
    private Context mContext;
    /**
     * Pages are 1-based. With totalPages at 0, the first accepted refresh raises pageIndex to 2,
     * which exceeds 0, so isRefreshable becomes false.
     */
    private int pageIndex =1;
    private int pageRows=5;
    private boolean isRefreshable=true;
    private int totalRows=0;
    /**
     * Time of the last accepted refresh, starting at 0, so the first pull always passes the
     * five-second check.
     */
    private long exitTime;
    private int totalPages=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       mContext = getActivity();
        // onCreate runs before onCreateView, so fragment_srl is still null here; the call only
        // works because isRefreshable starts true and the toast branch is skipped.
        getEvaluationInfo(pageIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation_history,container,false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        evaluation_rcv= (RecyclerView) view.findViewById(R.id.fragmennt_evaluation_rcv);
        fragment_srl= (SwipeRefreshLayout) view.findViewById(R.id.fragment_srl);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        adapter = new EvaluationInfoHistoryAdapter(mContext);
        evaluation_rcv.setLayoutManager(linearLayoutManager);
        MyDividerItemDecoration myDividerItemDecoration = new MyDividerItemDecoration(mContext,LinearLayoutManager.VERTICAL);
        myDividerItemDecoration.setDivider(R.drawable.divider_bg);
        evaluation_rcv.addItemDecoration(myDividerItemDecoration);
        evaluation_rcv.setAdapter(adapter);
        fragment_srl.setColorSchemeResources(android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_green_light);
        // Sets the spinner's end offset to 100dp, converted to pixels for the screen density.
        fragment_srl.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        fragment_srl.setOnRefreshListener(this);
    }
    @Override
    public void onRefresh() {
        // For example, a pull at time t followed by another at t+3000 ms gives a difference under
        // 5000. The spinner is stopped, a toast is shown, and pageIndex stays unchanged.
        if(System.currentTimeMillis()-exitTime<5*1000){
            fragment_srl.setRefreshing(false);
            AppUtil.showToast(mContext,"您当前操作太频繁，请稍后刷新！");
        }else{
            exitTime=System.currentTimeMillis();
            pageIndex++;
            if(pageIndex> totalPages){
                // isRefreshable is never set back to true in this class.
                isRefreshable=false;
            }
            getEvaluationInfo(pageIndex);
        }
    }

    private void getEvaluationInfo(int pageIndex) {
        if (!isRefreshable){
            AppUtil.showToast(mContext,"当前没有数据可供刷新！");
            fragment_srl.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spinner so it is not left showing when the fragment comes back.
        fragment_srl.setRefreshing(false);
    }
}
