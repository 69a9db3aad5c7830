package com.xw.vehicle.mgr.common.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the session of the changba API for the whole process: the login token and the app id.
 * Every request of the client it is added to carries them as the headers TokenId and AppId
 * (an empty value is left out).
 */
public class ApiRequestInterceptor implements Interceptor {

    public static final String HEADER_TOKEN = "TokenId";
    public static final String HEADER_APP_ID = "AppId";

    private static final ApiRequestInterceptor INSTANCE = new ApiRequestInterceptor();

    private volatile String tokenId;
    private volatile String appId;

    private ApiRequestInterceptor() {
    }

    public static ApiRequestInterceptor getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.tokenId = token;
    }

    /**
     * null until a login stored a token, and after clear().
     */
    public String getTokenId() {
        return tokenId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Forgets the session (token and app id).
     */
    public void clear() {
        tokenId = null;
        appId = null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = tokenId;
        String app = appId;
        if (token != null && !token.isEmpty()) builder.header(HEADER_TOKEN, token);
        if (app != null && !app.isEmpty()) builder.header(HEADER_APP_ID, app);
        return chain.proceed(builder.build());
    }
}
