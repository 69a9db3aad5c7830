/*
 * Shows a page bundled in the app's assets inside a WebView and hands it the user's stored profile
 * and location. AfterViews turns on JavaScript, DOM storage and geolocation and loads the page
 * with the output of getQueryParams appended after "#/". getQueryParams reads the static prefs,
 * which must already be assigned and which the LeaseFragment_ subclass sets during onCreate. The
 * inner chrome client answers the page's location prompts by asking the activity for location
 * permissions and allowing the request.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dratatix.heb.zhidabus.util.Prefs_;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LeaseFragment extends BaseFragment{

    /**
     * Static, so it is shared by all instances and each new fragment's setup replaces it.
     */
    public static Prefs_ prefs;

    /**
     * Set by the subclass in onViewChanged just before AfterViews; AfterViews needs it non-null.
     */
    WebView webView;

    public String url ="";
    public boolean isSuccess = false;

    void AfterViews() {
        WebSettings ws = webView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);

        // getDir returns the app-private directory named "database", creating it if needed, and
        // its path backs the WebView's geolocation storage.
        File dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE);
        String geolocationDir = dir.getPath();

        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath(geolocationDir);
        webView.setWebChromeClient(new MyChromeViewClient());

        //加载地址文件
        webView.loadUrl("file:///android_asset/taxih5/index.html");
        String stringBuilder = "file:///android_asset/taxih5/index.html"+ "#/" + getQueryParams();
        System.out.println(stringBuilder);
        webView.loadUrl(stringBuilder);

        getQueryParams();
    }

    /**
     * Each text preference is URL-encoded, so a nickname "a b" becomes "a+b". On
     * UnsupportedEncodingException the result is the empty string.
     */
    public String getQueryParams() {
            try {
                String userId = URLEncoder.encode(prefs.userId().get(), "Utf-8");
                String nickName = URLEncoder.encode(prefs.nickName().get(), "Utf-8");
                String userFace = URLEncoder.encode(prefs.userFace().get(), "Utf-8");
                String userAccount = URLEncoder.encode(prefs.userAccount().get(), "Utf-8");
                String city = URLEncoder.encode(prefs.city().get(), "Utf-8");
                String address = URLEncoder.encode(prefs.address().get(), "Utf-8");

                // coordinates are stored as the raw bits of a double
                String lon = String.valueOf(Double.longBitsToDouble(prefs.lonitude().get()));
                // For example, the stored bits of 126.5 convert back to the text "126.5".
                String lat = String.valueOf(Double.longBitsToDouble(prefs.latitude().get()));
                System.out.println(lon);
                System.out.println(lat);
                return "?userId=" + userId + "&nickName=" + nickName + "&userFace=" + userFace
                        + "&userAccount=" + userAccount + "&lon=" + lon + "&lat=" + lat + "&city=" + city + "&address=" + address;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
    }

    class MyChromeViewClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                    100);
            // Grants this origin access right away with retain set to false, so the WebView asks
            // again on later requests.
            callback.invoke(s, true, false);
        }
    }

}
