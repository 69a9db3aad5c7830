/*
 * Screen that reads a start name and an end name, checks that both are filled and runs a search
 * through the finder in the background. The finder reports back through onFindDataCallBack, which
 * fills or empties the list adapter. The swap button exchanges the two names under the same
 * non-empty check.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonLunDuResult;
import com.dratatix.heb.zhidabus.model.json.LunDuData;
import com.dratatix.heb.zhidabus.ui.adapter.LunDuAdapter;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.ViewById;

public class SearchLunDuActivity extends BaseActivity implements FinderCallBack {
    @ViewById
    SwipeMenuListView listview;

    LunDuAdapter adapter;
    @ViewById
    EditText startName, endName;
    @ViewById
    ImageView changeBtn;

    FinderController fc;

    /**
     * Runs once the annotated views are bound. initListView comes first, so the adapter exists
     * before any search result can be delivered to it.
     */
    @AfterViews
    void afterViews() {
        initListView();
        setTitleText("轮渡");
        setRightBtnText("搜索");
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startName_ = startName.getText().toString();
                String endName_ = endName.getText().toString();
                // Both names must be non-empty before a swap, otherwise a toast is shown and
                // nothing changes. Example: start A and end B become start B and end A.
                if (TextUtils.isEmpty(startName_)) {
                    ToastUtil.showLong("请输出发港口");
                    return;
                }
                if (TextUtils.isEmpty(endName_)) {
                    ToastUtil.showLong("请输入到达港口");
                    return;
                }
                startName.setText(endName_);
                endName.setText(startName_);
            }
        });
        ((TextView) findViewById(R.id.rightBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title's right button repeats the same non-empty checks and starts the search
                // only when both pass.
                String startName_ = startName.getText().toString();
                String endName_ = endName.getText().toString();
                if (TextUtils.isEmpty(startName_)) {
                    ToastUtil.showLong("请输出发港口");
                    return;
                }
                if (TextUtils.isEmpty(endName_)) {
                    ToastUtil.showLong("请输入到达港口");
                    return;
                }
                doSearchLunDu();
            }
        });
    }

    private void initListView() {
        adapter = new LunDuAdapter(this);
        listview.setAdapter(adapter);

    }

    @Override
    public void onFailedCallBack(int type, Object response) {

    }

    @Override
    public void onFindDataCallBack(int type, Object response) {
        // Only responses with type 51 are handled, the same number doSearchLunDu passes to
        // getZhidaBusFinder. Other types are ignored.
        if (type == 51) {
            JsonLunDuResult result = (JsonLunDuResult) response;
            // A result code of "00" replaces the list with the returned data, and any other code
            // empties it. equals is called on result.result, so it must be non-null.
            if (result.result.equals("00")) {
                List<LunDuData> busDatas = result.responseBody.data.data;
                adapter.setData(busDatas);
            } else {
                adapter.clear();
            }
        }
    }

    @Background
    void doSearchLunDu() {
        Map map = new HashMap();
        map.put("from", startName.getText().toString());
        map.put("to", endName.getText().toString());
        fc.getZhidaBusFinder(51).
                getLunDu("http://app.example/busQInterfaceHEB/v1.0/h5/searchFerry",this,map);

    }
}
