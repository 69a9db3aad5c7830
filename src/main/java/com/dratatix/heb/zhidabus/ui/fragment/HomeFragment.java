/*
 * Runs the home screen: an auto-advancing banner ViewPager with a row of dot indicators, a grid of
 * shortcut labels that open other screens or call into MainActivity, and a
 * camera-permission-then-scan flow for station QR codes. Network requests go through
 * FinderController with a numeric request id, and onFindDataCallBack switches on that same id to
 * handle each reply on this fragment. A line lookup checks the LineDao cache first and only falls
 * back to the server, which then fills the cache. User profile replies are written field by field
 * into the shared Prefs_ store.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.Hct;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.json.JsonWeatherResult;
import com.dratatix.heb.zhidabus.model.post.PostLineModel;
import com.dratatix.heb.zhidabus.ui.activity.CollectListActivity_;
import com.dratatix.heb.zhidabus.ui.activity.EvaluateActivity_;
import com.dratatix.heb.zhidabus.ui.activity.FeedbackActivity_;
import com.dratatix.heb.zhidabus.ui.activity.GongGaoActivity_;
import com.dratatix.heb.zhidabus.ui.activity.H5Activity_;
import com.dratatix.heb.zhidabus.ui.activity.LoginActivity_;
import com.dratatix.heb.zhidabus.ui.activity.MainActivity;
import com.dratatix.heb.zhidabus.ui.activity.MyAccountActivity_;
import com.dratatix.heb.zhidabus.ui.activity.SearchLineActivity_;
import com.dratatix.heb.zhidabus.ui.activity.SettingActivity_;
import com.dratatix.heb.zhidabus.ui.activity.StationListActivity_;
import com.dratatix.heb.zhidabus.ui.activity.StationListSearchActivity_;
import com.dratatix.heb.zhidabus.ui.activity.StationQrcodeInfoActivity_;
import com.dratatix.heb.zhidabus.ui.adapter.HomeAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements FinderCallBack {
    // 相机权限请求码
    public static final int REQUESTPERMISSION = 0x1;
    /**
     * Used both as the camera permission request code in Permissionx and as the request code for
     * the scanner activity, so onActivityResult matches on it.
     */
    private static final int REQUEST_CODE = 100;
    @Pref
    Prefs_ prefs;
    FinderController fc;
    @ViewById(R.id.viewpager)
    ViewPager viewpager;
    @ViewById(R.id.linearLayout)
    LinearLayout linearLayout;
    @ViewById(R.id.home_weather)
    TextView home_weather;

    /**
     * Labels whose size follows the saved text-size setting, scaled from a base of 18 in
     * afterViews and again on every onResume.
     */
    @ViewsById({R.id.form_home_txt_tag10, R.id.form_home_txt_tag1, R.id.form_home_txt_tag2, R.id.form_home_txt_tag3, R.id.form_home_txt_tag4, R.id.form_home_txt_tag5,
            R.id.form_home_txt_tag6, R.id.form_home_txt_tag7, R.id.form_home_txt_transfer, R.id.form_home_txt_line_comment, R.id.form_home_txt_line_search,
            R.id.form_home_txt_search, R.id.form_home_txt_scenic_info, R.id.txt_feedback, R.id.txt_stop_contact, R.id.txt_zxzx,
    })
    List<TextView> textViews18;
    MainActivity activity;
    @Bean
    LineDao lineDao;
    /**
     * Five banner images; the count must stay in step with the hard-coded 5 in onPageSelected,
     * since it also sets how many indicator dots afterViews adds.
     */
    private int[] imgResIds = new int[]{R.mipmap.a1, R.mipmap.a2, R.mipmap.a3, R.mipmap.a4, R.mipmap.a2};
    /**
     * Starts at 500, a multiple of the 5 images, so the first shown page maps to dot 0 (500 % 5 =
     * 0) and the auto-scroll counts up from there.
     */
    private int curIndex = 500;
    private boolean isCyclical = true;
    private String sNum = "";
    private Hct houcheting = null;
    private Handler handler = new Handler();
    /**
     * Time of the last automatic page change; it starts at 0, so the first run of cycleRunnable
     * always advances.
     */
    private long lastTime;
    /**
     * Self-rescheduling timer: every 2 seconds it advances one page if more than 2000 ms have
     * passed since the last automatic advance, and it stops reposting once isCyclical is false.
     */
    Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (isCyclical) {
                if (System.currentTimeMillis() - lastTime > 2000) {
                    curIndex++;
                    viewpager.setCurrentItem(curIndex);
                    lastTime = System.currentTimeMillis();
                }
                handler.postDelayed(this, 2000);
            }
        }
    };

    @AfterViews
    void afterViews() {
        // Order matters: views must already be injected, so this runs in the @AfterViews hook
        // rather than in a constructor.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18, 18);
        activity = (MainActivity) getMainActivity();
        isCyclical = true;
        // One grey dot per image, so the dot index from onPageSelected lines up with a child of
        // linearLayout.
        for (int imgResId : imgResIds) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.mipmap.dot_grey);
            imageView.setPadding(10, 5, 10, 5);
            linearLayout.addView(imageView);
        }
        HomeAdapter homeAdapter = new HomeAdapter(activity);
        homeAdapter.setData(imgResIds);
        viewpager.setAdapter(homeAdapter);
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
        // First automatic advance comes after 3 seconds; afterwards cycleRunnable repeats every 2
        // seconds.
        handler.postDelayed(cycleRunnable, 3000);
        setCurrentSelector(0);
        // Jumps to page 500 to match curIndex, so the first timer tick moves to 501, shown as dot
        // 1.
        viewpager.setCurrentItem(500);
    }

    /**
     * Coordinates are stored in prefs as raw long bits and turned back into doubles here before
     * being sent as strings; the reply arrives as request id 50 and fills home_weather.
     */
    private void getWeather() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        fc.getZhidaBusFinder(50).getWeather("http://app.transit.example/busQInterfaceHEB/v1.0/h5/getWeather", this, params);
    }

    //高亮当前页面对应的指示点
    private void setCurrentSelector(int index) {
        // Walks every dot and paints only the one at index orange, so exactly one dot is
        // highlighted when index is 0 to 4.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) linearLayout.getChildAt(i);
            if (i == index) {
                imageView.setImageResource(R.mipmap.dot_orange);
            } else {
                imageView.setImageResource(R.mipmap.dot_grey);
            }
        }

    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        //页面滑动进行中
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //页面滑动结束
        @Override
        public void onPageSelected(int position) {
            // Keeps curIndex in step with manual swipes, so the next automatic advance continues
            // from the page the user left.
            curIndex = position;
            // Folds the large page position onto the five dots, for example position 503 gives dot
            // 3.
            int index = position % 5;
            setCurrentSelector(index);
        }

        //页面滑动状态变化，空闲，滑动，滑动结束时
        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only lets an already scheduled cycleRunnable keep reposting; it does not post a new one.
        isCyclical = true;
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18, 18);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner loop, since cycleRunnable checks this flag before doing anything or
        // reposting itself.
        isCyclical = false;
    }

    @Click(R.id.form_home_txt_transfer)
    void transfer() {
        activity.doClickBus();
    }

    @Click(R.id.txt_zxzx)
    void news() {
        GongGaoActivity_.intent(activity).start();
    }

    @Click(R.id.form_home_txt_scenic_info)
    void around() {
        activity.getAround();
    }

    @Click(R.id.txt_feedback)
    void feedback() {
        FeedbackActivity_.intent(activity).start();
    }

    @Click(R.id.form_home_txt_line_comment)
    void lineComment() {
        // An empty or missing user type means nobody is logged in, so the login screen opens
        // instead of a request.
        String userType = prefs.userType().get();
        if (userType == null || "".equals(userType)) {
            LoginActivity_.intent(this).start();
        } else {
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            if (userType.length() == 0) {
                ToastUtil.showShort("用户类型不能为空!");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("user_type", userType);
            // User types "1" and "6" are looked up by account name, any other type by its auth id.
            if ("1".equals(userType) || "6".equals(userType)) {
                params.put("user_account", prefs.userAccount().get());
            } else {
                params.put("user_auth_id", prefs.userAuthId().get());

            }
            startProgressDialog("正在加载...");
            // Id 14 matches the case in onFindDataCallBack that saves the profile and opens the
            // account screen.
            fc.getZhidaBusFinder(14).getUser("http://app.transit.example/busQInterfaceHEB/v1.0/getUser", this, params);
        }
    }

    void searchLine(String lineName) {
        // "BRT" and "BRT1" are matched in any letter case and both resolve to the line uuid
        // "BRT1"; any other name goes to MainActivity.commentLine.
        if (lineName.toUpperCase().equals("BRT") || lineName.toUpperCase().equals("BRT1")) {
            if (!AndroidUtil.isNetworkConnected(getMainActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            startProgressDialog("正在查询...");
            getLineDetail("BRT1");
        } else {
            ((MainActivity) getMainActivity()).commentLine(lineName);

        }
    }

    /**
     * 获取线路详情
     *
     * @param uuid
     */
    void getLineDetail(String uuid) {
        // Local cache first: an empty or null result sends the request to the server, whose reply
        // later reaches doUi through case 2.
        List<DBLineModel> lines = lineDao.queryByUuid(uuid);
        if (lines == null || lines.isEmpty()) {
            getLineDetailFromServer(uuid);
        } else {
            doUi(lines);
        }
    }

    /**
     * 查询完后的处理，ui线程
     *
     * @param searchLineList
     */
    void doUi(List<DBLineModel> searchLineList) {
        // Closes the dialog opened by searchLine on both the cached path and the server path,
        // since both end here.
        stopProgressDialog();
        if (searchLineList == null || searchLineList.isEmpty()) {
            ToastUtil.showShort("查询不到相关线路");
        } else {
            // The evaluation screen reads the lines from this shared singleton rather than from
            // the intent, so it must be set before the start call.
            DataMemoryInstance.getInstance().searchLineList = searchLineList;
            EvaluateActivity_.intent(getMainActivity()).index(0).start();
        }
    }

    /**
     * 查询
     */
    void getLineDetailFromServer(String v_line_uuid) {
        Logger.i("getLineDetailFromServer");
        PostLineModel reqModel = new PostLineModel();
        reqModel.v_line_uuid = v_line_uuid;
        // The request URL, including the uuid, is built by PostLineModel.toUrl; id 2 routes the
        // reply to the single-line case.
        String path = reqModel.toUrl();
        Logger.i("path-----------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(path, this);
        Logger.i("executeRequest " + path);
    }

    @Click(R.id.form_home_txt_tag10)
    void stationSearch() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the fixed number filled in; the user still has to
        // place the call.
        intent.setData(Uri.parse("tel:045112328"));
        startActivity(intent);
    }

    @Click(R.id.form_home_txt_tag1)
    void myCollect() {
        CollectListActivity_.intent(this).start();
    }

    @Click(R.id.form_home_txt_tag3)
    void setting() {
        SettingActivity_.intent(activity).start();
    }

    @Click(R.id.form_home_txt_tag4)
    void scanView() {
        //测试权限
        testPermission();
    }

    private void Permissionx() {
        // Requests through the activity with REQUEST_CODE, while onRequestPermissionsResult acts
        // only on REQUESTPERMISSION.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                REQUEST_CODE);
    }

    /**
     * 测试软件权限
     */
    public void testPermission() {
        // 判断有没有获得授权
        boolean hasPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // Without camera permission the request is made and scanning waits for
        // onRequestPermissionsResult; with it, the scanner opens at once.
        if (!hasPermission) {
            // 有权限没有通过，需要申请
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUESTPERMISSION);
        } else {
            // 已经拥有权限
            okPermission();
        }
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUESTPERMISSION) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial
            // and shows the manual-settings hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                okPermission();
            } else {
                // 没有获得授权
                ToastUtil.showShort("获取权限失败，请进入设置页面手动授予权限");
            }
        }
        // Passed on to the superclass for every request code, including ones this fragment
        // ignores.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 已经拥有权限
     */
    public void okPermission() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scan result comes back to onActivityResult under REQUEST_CODE.
        startActivityForResult(intent, REQUEST_CODE);
        Toast.makeText(getActivity().getApplicationContext(), "请扫描站牌二维码", Toast.LENGTH_LONG).show();
    }

    /**
     * 开启服务扫码回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the scanner is closed without a result, is ignored silently.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Only RESULT_SUCCESS and RESULT_FAILED are handled; any other result type does
            // nothing.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String qrcodeUrl = bundle.getString(CodeUtils.RESULT_STRING);
                if (StringUtils.isEmpty(qrcodeUrl)) {
                    Toast.makeText(getActivity(), "二维码格式错误", Toast.LENGTH_LONG).show();
                    return;
                }
                // Links whose host belongs to the taxi domain open in the in-app web page;
                // anything else must be station JSON.
                if (isTaxiUrl(qrcodeUrl)) {
                    H5Activity_.intent(this).extra("h5url", qrcodeUrl).start();
                } else {
                    try {
                        //设置result内容
                        JSONObject qrcode = new JSONObject(qrcodeUrl);
                        // optString returns "" rather than throwing for a missing key, so a
                        // missing station number or type reaches the empty check below and not the
                        // catch.
                        String linecode = qrcode.optString("zpbh");//站点编号
                        String type = qrcode.optString("type");//扫描类型
                        if (TextUtils.isEmpty(linecode) || TextUtils.isEmpty(type)) {
                            Toast.makeText(getActivity(), "请扫描正确的站牌二维码", Toast.LENGTH_LONG).show();
                        } else {
                            // fromView "zhanpai" tells the station list that it was reached by
                            // scanning a station sign.
                            StationListActivity_.intent(this).extra("zpbh", linecode).extra(
                                    "type", type).extra("fromView", "zhanpai").start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Text that is not valid JSON, such as a plain URL to another host, ends
                        // here with the same message as a wrong code.
                        Toast.makeText(getActivity(), "请扫描正确的站牌二维码", Toast.LENGTH_LONG).show();
                    }
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(getActivity(), "请扫描正确的站牌二维码", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Accepts only http or https links whose host is exactly taxi.mobility.example or a subdomain
     * of it; malformed input returns false instead of throwing.
     */
    private static boolean isTaxiUrl(String url) {
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // A URI without a host (for example a bare word or a JSON string) or with another
            // scheme is rejected before the host check.
            if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            // Locale.ROOT keeps lowercasing independent of the device language, so letters like
            // "I" map the same everywhere.
            host = host.toLowerCase(Locale.ROOT);
            // The leading dot in the suffix forces a label boundary: "m.taxi.mobility.example"
            // matches, "nottaxi.mobility.example" does not.
            return host.equals("taxi.mobility.example") || host.endsWith(".taxi.mobility.example");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 服务回调
     *
     * @param requestId
     * @param object
     */
    @Override
    public void onFindDataCallBack(int requestId, Object object) {
        // Each case handles the reply to the request sent with the same id: 2 for a line, 14 for
        // user info, 24 for a station QR lookup, 50 for weather.
        switch (requestId) {
            case 2://单条路线查询
                JsonLineResult resultModel = (JsonLineResult) object;
                // "00" marks success; any other code is passed to doUi as null, which shows the
                // no-line toast.
                if (resultModel.result.equals("00")) {
                    List<DBLineModel> list = ModelUtil.JsonLineToDBLine(resultModel);
                    for (DBLineModel model : list) {
                        // Each line from the server is cached so the next getLineDetail for the
                        // same uuid is answered locally.
                        lineDao.addLine(model);
                    }
                    doUi(list);
                } else {
                    doUi(null);
                }
                break;

            case 14://获取用户信息
                stopProgressDialog();
                String resultUser = (String) object;
                try {
                    JSONObject jsonObject = new JSONObject(resultUser);
                    // getString throws if a key is missing, so a missing field anywhere below
                    // skips all later writes and lands in the catch.
                    String code = jsonObject.getString("resultCode");
                    if ("1".equals(code)) {//代号为1，成功
                        String user = jsonObject.getString("user");
                        // The user object is read back as a string and parsed again as its own
                        // JSONObject.
                        JSONObject userObj = new JSONObject(user);
                        String userId = userObj.getString("user_id");
                        String userAccount = userObj.getString("user_account");
                        String nickName = userObj.getString("nick_name");
                        String userSex = userObj.getString("user_sex");
                        String userBirthday = userObj.getString("birthday");
                        String profession = userObj.getString("profession");
                        String userFace = userObj.getString("byte_face");
                        String userType = userObj.getString("user_type");
                        String userAuthId = userObj.getString("user_auth_id");
                        // Each profile field is written only when non-empty, so an empty value
                        // from the server keeps the stored one.
                        if (userId != null && !"".equals(userId)) {
                            prefs.userId().put(userId);
                        }
                        if (userAccount != null && !"".equals(userAccount)) {
                            prefs.userAccount().put(userAccount);
                        }
                        if (nickName != null && !"".equals(nickName)) {
                            prefs.nickName().put(nickName);
                        }
                        if (userSex != null && !"".equals(userSex)) {
                            prefs.userSex().put(userSex);
                        }
                        if (userBirthday != null && !"".equals(userBirthday)) {
                            prefs.userBirthday().put(userBirthday);
                        }
                        if (profession != null && !"".equals(profession)) {
                            prefs.userProfession().put(profession);
                        }
                        if (userFace != null && !"".equals(userFace)) {
                            prefs.userFace().put(userFace);
                        }
                        if (userType != null && !"".equals(userType)) {
                            prefs.userType().put(userType);
                        }
                        if (userAuthId != null && !"".equals(userAuthId)) {
                            prefs.userAuthId().put(userAuthId);
                        }
                        MyAccountActivity_.intent(this).start();

                    }
                    // Code "0" clears the stored profile fields and the API token, which also
                    // makes lineComment send the next tap to login.
                    if ("0".equals(code)) {//请求成功但后台返回数据异常
                        String msg = jsonObject.getString("resultMsg");
                        ToastUtil.showLong(msg);
                        prefs.userId().put("");
                        prefs.busUserid().put("");
                        prefs.userAccount().put("");
                        prefs.nickName().put("");
                        prefs.userSex().put("");
                        prefs.userBirthday().put("");
                        prefs.userProfession().put("");
                        prefs.userFace().put("");
                        prefs.userType().put("");
                        prefs.tool().put("");
                        prefs.work().put("");
                        prefs.trip().put("");
                        prefs.special().put("");
                        ApiRequestInterceptor.getInstance().setToken("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case 24://根据二维码查询站台信息
                stopProgressDialog();
                String result3 = (String) object;
                try {
                    JSONObject jsonObject3 = new JSONObject(result3);
                    String code = jsonObject3.getString("resultCode");
                    if ("1".equals(code)) {
                        String hct_passenger = jsonObject3.getString("hct");
                        // The station record is nested under "hct" and parsed as its own object; a
                        // missing field aborts through the catch without opening the screen.
                        JSONObject hctObj = new JSONObject(hct_passenger);
                        String hctxh = hctObj.getString("hctxh");
                        String dwmc = hctObj.getString("dwmc");
                        String zpmc = hctObj.getString("zpmc");
                        String xlmc = hctObj.getString("xlmc");
                        String ljmc = hctObj.getString("ljmc");
                        String fxmc = hctObj.getString("fxmc");
                        String kxmc = hctObj.getString("kxmc");
                        String ggdxs = hctObj.getString("ggdxs");
                        String qyzbh = hctObj.getString("qyzbh");
                        String dxxh = hctObj.getString("dxxh");
                        String nszt = hctObj.getString("nszt");
                        String nsrq = hctObj.getString("nsrq");
                        String zp_url = hctObj.getString("zp_url");
                        houcheting = new Hct();
                        houcheting.setHctxh(hctxh);
                        houcheting.setDwmc(dwmc);
                        houcheting.setZpmc(zpmc);
                        houcheting.setXlmc(xlmc);
                        houcheting.setLjmc(ljmc);
                        houcheting.setFxmc(fxmc);
                        houcheting.setKxmc(kxmc);
                        houcheting.setGgdxs(ggdxs);
                        houcheting.setQyzbh(qyzbh);
                        houcheting.setDxxh(sNum);
                        houcheting.setNszt(nszt);
                        houcheting.setNsrq(nsrq);
                        houcheting.setZp_url(zp_url);
                        // The station is passed whole as the "Hct" extra to the QR info screen.
                        StationQrcodeInfoActivity_.intent(getActivity()).extra("Hct", houcheting).start();
                    }
                    if ("0".equals(code)) {
                        String msg = jsonObject3.getString("resultMsg");
                        ToastUtil.showLong(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 50://获取当前天气情况

                final JsonWeatherResult result4 = (JsonWeatherResult) object;

                // "00" shows the weather text; any other code empties the label instead of leaving
                // an old value.
                if (result4.result.equals("00")) {
                    home_weather.setText(result4.responseBody.data.data);
                } else {

                    home_weather.setText("");
                }

                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestId, Object object) {
        stopProgressDialog();
        // Every failure ends the progress dialog, including requests that never opened one, and
        // shows the object as the message.
        ToastUtil.showShort((String) object);
    }

    @Click(R.id.form_home_txt_search)
    void scenic() {
        activity.doClickScenic();
    }

    @Click(R.id.form_home_txt_tag6)
    void line() {
        SearchLineActivity_.intent(this).start();
    }

    @Click(R.id.form_home_txt_tag5)
    void station() {
        StationListSearchActivity_.intent(this).title("查询站点").start();
    }

    @Click(R.id.form_home_txt_tag7)
    void searchBusBtn() {
        activity.doClickPublicBus();
    }
}
