/*
 * Hosts a web page inside an AgentWeb-managed WebView and bridges it to native sharing and image
 * saving. onCreateView creates the Handler. onViewCreated builds AgentWeb with the clients below,
 * loads the address from getUrl, and registers the fragment as the script object "android", so the
 * page can call H5ShowShare and downLoadImage. Sharing draws the WebView into a PNG named by the
 * current time in shareName, and showShare then builds its path from that shared field. Download
 * results come back through the FinderCallBack methods. Lifecycle and key events are forwarded to
 * AgentWeb, so mAgentWeb must exist before onResume or a key press reaches it.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.ui.activity.MainActivity;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.just.library.AgentWeb;
import com.just.library.AgentWebSettings;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.FragmentKeyDown;
import com.just.library.WebDefaultSettingsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 地铁fragment
 *
 */
public class MetroFragment extends BaseFragment implements FinderCallBack, FragmentKeyDown {
    public static final String TAG = MetroFragment.class.getSimpleName();
    public static final String URL_KEY = "url_key";
    /**
     * Extras become the arguments only when non-null; with null, getArguments stays null and
     * getUrl falls back to the default page.
     */
    public static MetroFragment getInstance(Bundle extras) {
        MetroFragment fragment = new MetroFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    /**
     * Base name of the last screenshot, written by takeScreenshot and read by showShare; it is
     * null until the first capture runs.
     */
    public String shareName;
    public View mView;
    public RelativeLayout titleRl;
    /**
     * Built in onCreateView on the UI thread, so runnables posted from the script bridge run on
     * the UI thread; H5ShowShare needs onCreateView to have run first.
     */
    Handler handler;
    void titleRl(){
        showShare();
    }
    public void showShare () {
        // The path is the external storage root plus "/" plus shareName plus ".png", the same file
        // takeScreenshot writes.
        ShareUtil.share(getActivity(), "pic", Environment.getExternalStorageDirectory() + "/" + shareName + ".png");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	handler = new Handler();
        return inflater.inflate(R.layout.fragment_agentweb, container, false);
    }

    protected AgentWeb mAgentWeb;

    FinderController fc = FinderController_.getInstance_(getActivity());

    /**
     * Passed to AgentWeb as the title callback; it ignores every title it receives.
     */
    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    };

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location to every origin that asks, with retain set to false, so the grant is
            // not remembered for later sessions.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload hands off to the String overload, so both API levels take
            // the same path.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded into this same WebView instead of being handed to another app.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Calling getUrl here also refreshes mTextSize from MainActivity on each page start.
            Log.i(TAG, "url:" + url + " onPageStarted  target:" + getUrl());
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches the WebView under R.id.container, filling it (-1 is MATCH_PARENT), with a
        // default-coloured 2dp progress bar and strict security, then loads getUrl().
        mAgentWeb = AgentWeb.with(this)//传入Fragment
                .setAgentWebParent((ViewGroup) getParentView(view), new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .setIndicatorColorWithHeight(-1, 2)//设置进度条颜色与高度，-1为默认值，2单位为dp
                .setAgentWebWebSettings(getSettings())//设置 AgentWebSettings
                .setWebViewClient(mWebViewClient)//WebViewClient
                .setWebChromeClient(mWebChromeClient) //WebChromeClient
                .setReceivedTitleCallback(mCallback) //设置 Web 页面的 title 回调
                .setSecurityType(AgentWeb.SecurityType.strict) //设置 AgentWeb 安全类型
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Exposes this fragment's @JavascriptInterface methods to page script under the name
        // "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", this);
        mView = view;
        titleRl = (RelativeLayout) view.findViewById(R.id.titleRl);
        // A tap on the title bar first captures the WebView and then opens the share sheet.
        titleRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	takeScreenshot();
            	showShare();
            }
        });
    }

    @JavascriptInterface
    public void H5ShowShare() {
    	// the page calls this on the WebView's bridge thread; the WebView is drawn on the UI thread
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
    			takeScreenshot();
    			showShare();
    		}
    	});
    }
    
    /**
     * The cast needs R.id.container to be a LinearLayout; any other type throws
     * ClassCastException.
     */
    private View getParentView(View view) {
        return (LinearLayout) view.findViewById(R.id.container);
    }


    public AgentWebSettings getSettings() {
        return WebDefaultSettingsManager.getInstance();
    }
    private String mTextSize;//系统文字大小设置

    /**
     * Chooses the page to load: a non-empty URL_KEY argument wins; a null or "" argument
     * (StringUtils.isEmpty) builds the default page with fontSize and userId query parameters.
     * Example: text size "16" and user id "42" give "...?fontSize=16&userId=42". It needs
     * MainActivity and MainActivity.ME to be available.
     */
    public String getUrl() {
    	mTextSize = getMainActivity().getTextSize();
        Bundle arguments = getArguments();
        String bundleUrl = arguments == null ? null : arguments.getString(URL_KEY);
        String resurl = "";
        if (StringUtils.isEmpty(bundleUrl)) {
            String userId = MainActivity.ME.prefs.userId().get();
            resurl = "http://metro.example/metro/metro.html?fontSize=" + mTextSize + "&userId="+userId;
            Logger.d("userId = " + userId);
        } else {
            resurl = bundleUrl;
        }
        return resurl;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so file-chooser uploads started by the page receive the chosen files.
        mAgentWeb.uploadFileResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        // The WebView is resumed before the fragment's own onResume; onPause pauses it before
        // super in the same way.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }


    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns AgentWeb's answer, so the fragment reports the key as handled only when AgentWeb
        // consumes it.
        return mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the view is torn down; mAgentWeb must not be used after
        // this.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }
    
    /**
     * 对webView进行截屏操作
     */
    public void takeScreenshot()  {
        // The WebView must already be laid out with a nonzero width and height, because
        // Bitmap.createBitmap rejects zero sizes and that call sits outside the try.
        View v3 = mAgentWeb.getWebCreator().get();
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(v3.getWidth(), v3.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bitmap);
        // 把view中的内容绘制在画布上
        v3.draw(canvas);
        // 把bitmap转换成输出流写到sd卡中
        shareName = System.currentTimeMillis() + "";
        // Example: if currentTimeMillis returns 123456, the file is the external storage root plus
        // "/123456.png".
        File file = new File(Environment.getExternalStorageDirectory() + "/"
                + shareName + ".png");
        // Any I/O failure is only printed, so showShare may still be given a path with no file
        // behind it.
        try {
            // 创建文件
            file.createNewFile();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            FileOutputStream out = new FileOutputStream(file);
            // 把bitmap转换成输出流
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // 关闭输出流
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Called from page script on the bridge thread. With no network it only shows a toast.
     * Otherwise it shows a progress dialog and asks finder 23 to download the picture, and the
     * result arrives in onFindDataCallBack or onFailedCallBack.
     */
    @JavascriptInterface
    public void downLoadImage() {
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在加载...");
        String url = "http://metro.example/metro/images/test_download_20171102.png";
        fc.getZhidaBusFinder(23).downLoadImage(url, this);
    }
    
    /**
     * Runs the same steps as downLoadImage but is private and not exposed to page script.
     */
    private void goImage() {
    	if (!AndroidUtil.isNetworkConnected(getActivity())) {
    		ToastUtil.showShort("网络异常");
    		return;
    	}
    	startProgressDialog("正在加载...");
    	String url = "http://metro.example/metro/images/test_download_20171102.png";
    	fc.getZhidaBusFinder(23).downLoadImage(url, this);
    }
    
    @Override
    public void onFindDataCallBack(int type, Object data) {
    	// The dialog is closed before the detached check, so it is dismissed even when the
    	// fragment has left its activity.
    	stopProgressDialog();
    	// the user may have left the metro tab while the image was downloading
    	if (getActivity() == null) {
    		return;
    	}
    	String fileName = (String) data;
    	// Registers the fixed file zhidabus/metro.jpg under external storage, not the name in
    	// data; if that file is absent, insertImage throws FileNotFoundException, which is only
    	// printed.
    	File sdcardFile = new File(Environment.getExternalStorageDirectory(), "zhidabus");
    	File file = new File(sdcardFile, "metro.jpg");
    	String filePath = file.getAbsolutePath();//这里传入的是文件的路径
    	try {
    		MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), filePath, "metro.jpg", null);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	}
    	// Asks the media scanner to index the file so the gallery shows it.
    	getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));  //这个广播是用来让系统重新扫描SD卡，更新图库
    	ToastUtil.showShort("地铁图下载成功！");
    }
    
    @Override
    public void onFailedCallBack(int code, Object data) {
    	stopProgressDialog();
    	// The failure payload is cast to String and shown as a toast; a payload of any other type
    	// would throw ClassCastException.
    	String ret = (String) data;  
    	ToastUtil.showShort(ret);
    }
}
