/*
 * Screen for the user's security contacts: shows them, adds one through a phone dialog, deletes
 * one on a confirmed long press, and marks one on tap. afterViews builds the adapter over
 * actionItems and requests the list. Reply code 59 goes to loadData, which refills actionItems and
 * rebuilds the adapter so the default row is marked again. A successful save (code 60) reloads the
 * whole list. Additions and deletions change actionItems right away, before the server answers.
 * The finder codes 59–62 tie each request to its branches in the two callbacks.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.InPutCompleted;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.PhoneDialog;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TaxiSecurityActivity extends BaseActivity implements InPutCompleted, FinderCallBack{

    FinderController fc;
    ListView actionList;

    SimpleAdapter simpleAdapter;
    /**
     * Backs simpleAdapter. Each row map holds uuid, securityName, securityPhone and isDefault, but
     * only name and phone are displayed.
     */
    ArrayList<HashMap<String,Object>> actionItems = null;

    public static Prefs_ prefs;
    /**
     * Index of the long-pressed row, kept for the dialog's confirm handler that runs later; stays
     * -1 until the first long press.
     */
    int mPosition = -1;
    private String userPhone = "";
    /**
     * The check icon currently shown, remembered so the next tap can hide it before showing a new
     * one.
     */
    ImageView lastCheckedOption = null;

    /**
     * actionItems must exist before initRechargeList, because the adapter is built over that list
     * and the list request fills it later.
     */
    void afterViews() {
        setTitleText("安全中心");

        setRightBtnText("添加");

        userPhone = prefs.userAccount().get();

        actionItems = new ArrayList<>();

        initRechargeList();

        getPassengerSecurityList();
    }

    public void test(){
        getPassengerSecurityList();
    }

    /**
     * This activity is the dialog's InPutCompleted, so the entered name and phone arrive in
     * onInputComplete.
     */
    @Override
    public void onRightClickForLine(View v) {
        PhoneDialog phoneDialog =new PhoneDialog();
        phoneDialog.setInPutCompleted(this);
        phoneDialog.show(getSupportFragmentManager());
    }

    /**
     * Runs from afterViews and again after each loadData. Each run builds a new SimpleAdapter over
     * the same actionItems and reattaches both listeners and the default-marking task.
     */
    private void initRechargeList(){
        actionList = (ListView) findViewById(R.id.recharge_method_list);


        simpleAdapter = new SimpleAdapter(this, actionItems,
                R.layout.item_taxi_security, new String[]{"securityName","securityPhone"},
                new int[]{R.id.securityNametv,R.id.securityPhonetv});
        actionList.setAdapter(simpleAdapter);
        actionList.setOnItemClickListener(itemListener);
        actionList.setOnItemLongClickListener(itemLongListener);
        // Mark the default contact once the list rows have been laid out
        actionList.post(new Runnable() {
            public void run() {
                if(actionList != null && actionList.getCount() != 0){
                    for(int i=0;i<actionItems.size();i++){
                        HashMap<String,Object> item = actionItems.get(i);
                        if(item==null||item.get("isDefault")==null){
                            continue;
                        }
                        // isDefault is kept as text; for example the value "1" marks the row. If
                        // several rows have 1, lastCheckedOption ends on the last of them.
                        int state = Integer.parseInt(item.get("isDefault").toString());
                        if(state == 1 && actionList.getChildAt(i) != null){
                            lastCheckedOption= (ImageView) actionList.getChildAt(i).findViewById(R.id.recharge_method_checked);
                            lastCheckedOption.setVisibility(View.VISIBLE);
                            actionList.setItemChecked(i, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Replaces all rows with the parsed array. Missing fields are stored as null values.
     */
    public void loadData(String jsonData){

        JSONArray ja = JSON.parseArray(jsonData);
        actionItems.clear();
        for(int i = 0;i < ja.size();i++){
            JSONObject jo = ja.getJSONObject(i);

            HashMap<String,Object> actionItem = new HashMap<String,Object>();
            actionItem.put("uuid", jo.getString("uuid"));
            actionItem.put("securityName", jo.getString("securityName"));
            actionItem.put("securityPhone", jo.getString("securityPhone"));
            actionItem.put("isDefault", jo.getString("isDefault"));
            actionItems.add(actionItem);
        }
        simpleAdapter.notifyDataSetChanged();
        // Rebuilding reruns the posted task, so the default mark follows the new data.
        initRechargeList();
    }

    public void getPassengerSecurityList() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("passengerPhone", userPhone);
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(59).getPassengerSecurityList("http://203.0.113.10:18057/api/passenger/getPassengerSecurityList", this, parms);
        }
    }

    /**
     * Success arrives as code 60 and reloads from the server, which replaces the row added locally
     * in onInputComplete.
     */
    public void savePassengerSecurity(String securityPhone,String securityName) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("passengerPhone", userPhone);
            parms.put("securityPhone", securityPhone);
            parms.put("securityName", securityName);
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(60).savePassengerSecurity("http://203.0.113.10:18057/api/passenger/savePassengerSecurity", this, parms);
        }
    }

    /**
     * A successful delete arrives as code 61, which onFindDataCallBack does nothing with beyond
     * closing the dialog.
     */
    public void deletePassengerSecurity(String uuid) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("passengerPhone", userPhone);
            parms.put("uuid", uuid);
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(61).didaRequest(61, "http://203.0.113.10:18057/api/passenger/deletePassengerSecurity", this, parms);
        }
    }

    /**
     * Opens no progress dialog; the reply code is 62.
     */
    public void updatePassengerSecurity(String uuid) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("uuid", uuid);
            parms.put("passengerPhone", userPhone);
            fc.getZhidaBusFinder(62).didaRequest(62, "http://203.0.113.10:18057/api/passenger/updatePassengerSecurity", this, parms);
        }
    }

    /**
     * Returns true so the long press is consumed. The position is saved in mPosition for the
     * confirm button.
     */
    private AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener(){

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View v, final int position, long id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TaxiSecurityActivity.this);
            builder.setMessage("确定删除?");
            builder.setTitle("提示");
            mPosition = position;
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            if (mPosition > actionItems.size()){
                                return;
                            }
                            // The row is read before removal so its uuid is still available. A row
                            // without a uuid, such as one added locally and not yet reloaded, is
                            // removed locally with no delete request.
                            HashMap<String,Object> item = actionItems.get(mPosition);
                            if(actionItems.remove(mPosition)!=null){
                                if(item!=null && item.get("uuid")!=null){
                                    String uuid = item.get("uuid").toString();
                                    deletePassengerSecurity(uuid);
                                }
                            }else{
                                System.out.println("failed");
                            }
                            simpleAdapter.notifyDataSetChanged();
                            Toast.makeText(getBaseContext(),"删除列表项", Toast.LENGTH_SHORT).show();
                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    });
            builder.create().show();
            return true;
        }
    };

    /**
     * Moves the check icon to the tapped row before the guard runs. It then sends an update for
     * rows that have a uuid; other rows only change the icon.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

            if(lastCheckedOption != null){
                lastCheckedOption.setVisibility(View.INVISIBLE);
            }
            lastCheckedOption = (ImageView) view.findViewById(R.id.recharge_method_checked);
            lastCheckedOption.setVisibility(View.VISIBLE);
            if (position > actionItems.size()){
                return;
            }
            HashMap<String,Object> item = actionItems.get(position);
            if(item!=null && item.get("uuid")!=null){
                String uuid = item.get("uuid").toString();
                updatePassengerSecurity(uuid);
            }
        }
    };

    /**
     * Only codes 59 and 60 act on data; replies to 61 and 62 only close the dialog.
     */
    @Override
    public void onFindDataCallBack(int finder, Object data) {
        stopProgressDialog();
        String jsonData = (String)data;
        switch (finder){
            case 59:
                loadData(jsonData);
                break;
            case 60:
                getPassengerSecurityList();
                break;
        }
    }

    /**
     * Failures with codes not listed here show no toast.
     */
    @Override
    public void onFailedCallBack(int finder, Object data) {
        stopProgressDialog();
        switch (finder){
            case 59:
                ToastUtil.showShort("没有数据");
                break;
            case 60:
                ToastUtil.showShort("发送失败");
                break;
            case 61:
                ToastUtil.showShort("发送失败");
                break;
            case 62:
                ToastUtil.showShort("发送失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onInputComplete(Map map) {
        if(map != null ){
            String name=(String) map.get("name");
            final String phone=(String) map.get("phone");
            // Only the empty string stops here. A null phone passes this check and is sent to
            // savePassengerSecurity.
            if("".equals(phone))
                return;

            savePassengerSecurity(phone,name);

            // The local row has no uuid or isDefault until the reload after a successful save
            // replaces it.
            HashMap<String,Object> securityContact=new HashMap<String,Object>();
            securityContact.put("securityName",name);
            securityContact.put("securityPhone",phone);
            actionItems.add(securityContact);
            simpleAdapter.notifyDataSetChanged();
        }
    }
}
