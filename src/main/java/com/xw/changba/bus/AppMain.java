/*
 * Sets up the application when the process starts. It builds one Retrofit client and wraps its
 * ApiBus proxy, together with an AppExt callback object, into the shared AppModel singleton. It
 * then installs a default font for Calligraphy and clears temporary settings through TempSet.
 * AppModel.singleton has to be assigned before anything calls AppModel.model(), because AppExtImpl
 * forwards message-list updates through it. Each request passes first through
 * ApiRequestInterceptor and then through a logging interceptor that is set to log nothing.
 */
package com.xw.changba.bus;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.xw.changba.bus.api.ApiBus;
import com.xw.changba.bus.prefs.TempSet;
import com.xw.changba.bus.ui.misc.LoginActivity;
import com.xw.vehicle.mgr.common.AppExt;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class AppMain extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Retrofit retrofit = initRetrofit();

        AppExtImpl appExt = new AppExtImpl();
        // The ApiBus proxy is created once here from the Retrofit instance, so calls through it
        // share this client's interceptors and timeouts.
        AppModel.singleton = new AppModel(this, retrofit.create(ApiBus.class), appExt);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/fztlxh.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        reset();
    }

    /**
     * Lets code typed against AppExt open the login screen and forward message-list updates to
     * AppModel, without holding a reference to this class.
     */
    private class AppExtImpl implements AppExt {

        @Override
        public void toLoginActivity(Activity activity) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK is required because startActivity here runs on the Application context, not
            // on the passed activity. CLEAR_TASK, used together with it, drops the existing back
            // stack, so Back cannot return to the screens behind the login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        @Override
        public void notifyMessageListUpdate() {
            AppModel.model().notifyMessageListUpdate();
        }

    }

    public void reset() {
        TempSet.getInstance(this).reset();
    }

    private Retrofit initRetrofit() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Added before the logging interceptor, so logging sees each request after
        // ApiRequestInterceptor has changed it.
        httpClientBuilder.addInterceptor(ApiRequestInterceptor.getInstance());
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor prints nothing; raise the level to see request and
        // response traffic.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClientBuilder.addInterceptor(logging);
        // With five-minute connect and read timeouts, a stalled request waits up to five minutes
        // before it fails.
        httpClientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        httpClientBuilder.readTimeout(5, TimeUnit.MINUTES);

        // Retrofit rejects a base URL whose path does not end in a slash. Relative paths in ApiBus
        // resolve against BASE_URL, while absolute URLs replace it.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClientBuilder.build()).build();
    }
}
