/*
 * Keeps one lazily created instance that owns two OkHttp clients: one with 10-second timeouts for
 * ordinary GET and POST calls and one with 60-second timeouts for file uploads. Each send method
 * builds a body (form fields, JSON text or multipart parts), runs the call synchronously with
 * execute(), reads the whole response body as a string, and then either returns that string or
 * parses it with Gson into the class the caller asks for. Every call blocks the calling thread
 * until the response arrives or a timeout fires, so callers must run them on a thread that may
 * wait.
 */
package com.dratatix.heb.zhidabus.http;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpClientManager {
    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * instance, not a half-built one.
     */
    private static volatile OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Used only by the two upload methods and returned by enqueueBitmapGet; its longer timeouts
     * leave room for slow file transfers.
     */
    private OkHttpClient uploadOkHttpClient;

    private Gson mGson;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        //browser cookie策略
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(10, TimeUnit.SECONDS);

        // Each client gets its own CookieManager, so cookies stored by one client are never sent
        // by the other; ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host
        // that set them.
        uploadOkHttpClient = new OkHttpClient();
        uploadOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        uploadOkHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        uploadOkHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
        uploadOkHttpClient.setReadTimeout(60, TimeUnit.SECONDS);

       mGson = new Gson();
    }

    /**
     * The first, unlocked check skips synchronization once the instance exists; the second check
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * GET请求,指定call返回类
     * @param url
     * @param beanClazz
     * @return
     * @throws IOException
     */
    public <T> T sendHttpGet(String url, Class<T> beanClazz) throws IOException {
        System.out.println("url:"+ url);
        Request request = new Request.Builder().url(url).build();
        // The body is read and parsed whatever the HTTP status, so an error page reaches Gson just
        // like a normal reply.
        Response response = mOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        return mGson.fromJson(resultJson, beanClazz);
    }

    /**
     * POST,指定call返回类
     * @param url
     * @param beanClazz
     * @param requestParam
     * @return
     * @throws Exception
     */
    public <T> T sendHttpPost(String url, Class<T> beanClazz, Object requestParam) throws Exception {
        System.out.println("url:"+ url);
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // requestParam is flattened through Gson's tree: a null or non-object argument makes
        // getAsJsonObject throw, and a field holding a nested object or an array can make
        // getAsString throw.
        JsonObject jsonObject = mGson.toJsonTree(requestParam).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            formEncodingBuilder.add(entry.getKey(), entry.getValue().getAsString());
        }
        RequestBody requestBody = formEncodingBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = mOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        return mGson.fromJson(resultJson, beanClazz);
    }

    /**
     * 表单POST
     * @param url
     * @param map
     * @throws Exception
     */
    public String formPost(String url, Map<String,String> map) throws Exception{
        System.out.println("url:"+ url);
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        // A null or empty map posts an empty form, and null values are sent as empty strings, so
        // FormEncodingBuilder.add never receives null.
        if(map != null && !map.isEmpty()){
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if(entry.getValue() == null){
                    formEncodingBuilder.add(entry.getKey(),"");
                }else{
                    formEncodingBuilder.add(entry.getKey(),entry.getValue());
                }

            }
         }
        RequestBody requestBody = formEncodingBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = mOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        return resultJson;
    }


    /**
     * 表单POSTjson
     * @param url
     * @param map
     * @throws Exception
     */
    public String formPostJson(String url, Map<String,Object> map) throws Exception{
        System.out.println("url:"+ url);
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        if(map != null && !map.isEmpty()){
            for (Map.Entry<String, Object > entry : map.entrySet()) {
                // Each value is serialized by fastjson on its own, so a String value abc is sent
                // with its JSON quotes and a list as JSON array text, while the keys stay plain
                // form field names.
                String json = JSON.toJSONString(entry.getValue());
                formEncodingBuilder.add(entry.getKey(),json);
            }
        }
        RequestBody requestBody = formEncodingBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = mOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        return resultJson;
    }

    /**
     * postJson
     * @param url
     * @param map
     * @throws Exception
     */
    public String postJson(String url, Map<String,Object> map) throws Exception{
        System.out.println("url:"+ url);
        // With a null or empty map the body is an empty string rather than {}.
        String json ="";
        if(map != null && !map.isEmpty()){
            json = JSON.toJSONString(map);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = mOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        return resultJson;
    }



    /**
     * POST,上传单个文件(及其他参数)
     * @param url
     * @param file
     * @param beanClazz
     * @param requestParam
     * @return
     * @throws Exception
     */
    public <T> T uploadFile(String url, File file, Class<T> beanClazz, Object requestParam) throws Exception {
        System.out.println("url:"+ url);
        String fileName = file.getName();
        // guessMimeType chooses the part's content type from the file name's extension.
        RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        JsonObject jsonObject = mGson.toJsonTree(requestParam).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            // Every field of requestParam becomes a text part placed before the file part, and the
            // file part's form name is always "file".
            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                    RequestBody.create(null, entry.getValue().getAsString()));
        }
        multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fileName + "\""), fileBody);
        RequestBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = uploadOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        Logger.i(resultJson);
        return mGson.fromJson(resultJson, beanClazz);
    }


    /**
     * POST一次上传多个文件
     * @param url
     * @param files
     * @param beanClazz
     * @param <T>
     * @return
     * @throws Exception
     */
    public <T> T uploadListFile(String url, List<File> files, Class<T> beanClazz) throws Exception {
        System.out.println("url:"+ url);
        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // All files share the form name "file", so the server receives repeated parts; each
        // filename sent comes from getFileName, not from the file's real name.
        for (File file : files) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);

            multipartBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + getFileName(file) + "\""), fileBody);
        }
        RequestBody requestBody = multipartBuilder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response = uploadOkHttpClient.newCall(request).execute();
        String resultJson = response.body().string();
        Logger.json(resultJson);
        return mGson.fromJson(resultJson, beanClazz);
    }

    /**
     * 获取文件MimeType
     *
     * @param fileName
     * @return
     */
    private String guessMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(fileName);
        // URLConnection's map returns null for extensions it does not know, so a generic binary
        // type is used in that case.
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }
    /**
     * 生成上传文件的文件名
     *
     * @return 根据时间生成文件名,保留原扩展名
     */
    String getFileName(File file){
        String fileName = file.getName();
        // Only the text after the last dot is kept: "photo.tar.gz" gives ".gz" and "README" gives
        // no suffix. The result is the 14-digit current time plus that suffix, so files named
        // within the same second get identical names.
        int dotIndex = fileName.lastIndexOf(".");
        String prefix = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +prefix;
    }
    /**
     * Hands out the 60-second upload client itself, so callers share its connection pool, timeouts
     * and cookie store.
     */
    public OkHttpClient enqueueBitmapGet(){
        return uploadOkHttpClient;
    }
}
