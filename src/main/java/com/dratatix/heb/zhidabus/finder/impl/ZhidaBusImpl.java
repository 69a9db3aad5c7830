/*
 * Implements the ZhidaBusFinder interface by sending each request through the OkHttpClientManager
 * singleton, deciding success from a status field in the reply, and handing the outcome to a
 * FinderCallBack with a request code. The code is mostly a literal fixed per method, but a few
 * methods take it from the caller or pick it from the path. Replies are either parsed into
 * JsonBaseModel subclasses (by the manager or by Gson) or read with org.json in a few shapes, with
 * a field passed on as a String. Every method except downLoadImage reads the reply from a return
 * value, so its callback runs before the method returns. The class keeps no fields, so calls share
 * no state.
 */
package com.dratatix.heb.zhidabus.finder.impl;

import android.os.Environment;

import com.google.gson.Gson;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.finder.ZhidaBusFinder;
import com.dratatix.heb.zhidabus.http.OkHttpClientManager;
import com.dratatix.heb.zhidabus.model.json.AroundStationResult;
import com.dratatix.heb.zhidabus.model.json.FindRouteResult;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteDetailResult;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteListResult;
import com.dratatix.heb.zhidabus.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabus.model.json.JsonBusRealTimeResult;
import com.dratatix.heb.zhidabus.model.json.JsonBusResult;
import com.dratatix.heb.zhidabus.model.json.JsonCheckVersionResult;
import com.dratatix.heb.zhidabus.model.json.JsonEvaluateResult;
import com.dratatix.heb.zhidabus.model.json.JsonFeedbackResult;
import com.dratatix.heb.zhidabus.model.json.JsonGongGaoResult;
import com.dratatix.heb.zhidabus.model.json.JsonLineEtaResult;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.json.JsonLunDuResult;
import com.dratatix.heb.zhidabus.model.json.JsonNewsResult;
import com.dratatix.heb.zhidabus.model.json.JsonRouteDetailResult;
import com.dratatix.heb.zhidabus.model.json.JsonSmsCodeResult;
import com.dratatix.heb.zhidabus.model.json.JsonStationResult;
import com.dratatix.heb.zhidabus.model.json.JsonTaxiFeeResult;
import com.dratatix.heb.zhidabus.model.json.JsonTourBusResult;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailResult;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineResult;
import com.dratatix.heb.zhidabus.model.json.JsonWeatherResult;
import com.dratatix.heb.zhidabus.model.json.TopNewsResult;
import com.dratatix.heb.zhidabus.model.json.TurnRouteResult;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each public method follows one of a few shapes: send, log, test a status value, then call doUi
 * with true or false. The catch block turns any exception, including a parse error or a missing
 * field, into a failure callback with a locally built message. Listeners tell replies apart by
 * request code, and some codes are used by more than one method: 12, 13, 24 and 60.
 */
public class ZhidaBusImpl implements ZhidaBusFinder{

    /**
     * Fetches with a GET and lets the manager map the reply to JsonBusResult. A result of "00"
     * reports success on code 1 with the parsed object. Any other result reports failure on code 1
     * with the same object, its rcontent overwritten by a fixed message, so the server's own
     * rcontent is not passed on.
     */
    @Override
    public void getOneBusStation(String path, final FinderCallBack findBack) {
        try {
            JsonBusResult jsonObject = OkHttpClientManager.getInstance().sendHttpGet(path,JsonBusResult.class);
            // The parsed object is serialised again with Gson only for logging; if sendHttpGet
            // gave back null, toJson yields the text null and the field read below throws into the
            // catch.
            Logger.json(new Gson().toJson(jsonObject));
            String result = jsonObject.result;
            // Calling equals on result throws when the reply had no result field; that exception
            // is caught below and reported as a failure.
            if(result.equals("00")){
                doUi(true,1,jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 1, jsonObject, findBack);
            }
        } catch (Exception e) {
            // A fresh JsonBusResult is built because no parsed object may exist on this path; only
            // rcontent is set, and every other field keeps its default.
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 1, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Same GET-and-check flow as getOneBusStation, parsed into JsonLineResult and reported on code
     * 2. On a non-"00" result, or on any exception, the listener receives a JsonLineResult whose
     * rcontent holds the fixed failure text.
     */
    @Override
    public void getLineInfo(String path, final FinderCallBack findBack) {
        try {
            JsonLineResult jsonLineResult = OkHttpClientManager.getInstance().sendHttpGet(path,JsonLineResult.class);
            Logger.json(new Gson().toJson(jsonLineResult));
            String result = jsonLineResult.result;
            if(result.equals("00")){
                doUi(true,2,jsonLineResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonLineResult.rcontent = rcontent;
                doUi(false, 2, jsonLineResult, findBack);
            }
        } catch (Exception e) {
            JsonLineResult jsonLineResult = new JsonLineResult();
            String rcontent = "获取数据失败";
            jsonLineResult.rcontent = rcontent;
            doUi(false, 2, jsonLineResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * GET parsed into JsonNewsResult, reported on code 3. Unlike the two methods above, a non-"00"
     * reply is passed on untouched, so the listener sees whatever rcontent the server sent; only
     * the exception path sets a local message.
     */
    @Override
    public void getNews(String path, final FinderCallBack findBack) {
        try {
            JsonNewsResult jsonNewsResult = OkHttpClientManager.getInstance().sendHttpGet(path, JsonNewsResult.class);
            Logger.json(new Gson().toJson(jsonNewsResult));
            String result = jsonNewsResult.result;
            if(result.equals("00")){
                doUi(true,3, jsonNewsResult,findBack);
            } else {
                doUi(false, 3, jsonNewsResult, findBack);
            }
        } catch (Exception e) {
            JsonNewsResult jsonNewsResult = new JsonNewsResult();
            String rcontent = "获取数据失败";
            jsonNewsResult.rcontent = rcontent;
            doUi(false, 3, jsonNewsResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * GET parsed into JsonEvaluateResult; this endpoint signals success with "200" rather than
     * "00", and both outcomes use code 5. On an exception the listener gets a plain JsonBaseModel
     * instead of a JsonEvaluateResult, so code handling a failure on 5 should read only base
     * fields such as rcontent.
     */
    @Override
    public void evaluate(String path, final FinderCallBack findBack) {
        try {
            JsonEvaluateResult jsonEvaluateResult = OkHttpClientManager.getInstance().sendHttpGet(path, JsonEvaluateResult.class);
            Logger.json(new Gson().toJson(jsonEvaluateResult));
            String result = jsonEvaluateResult.result;
            if(result.equals("200")){
                doUi(true,5, jsonEvaluateResult,findBack);
            } else {
                String rcontent = "线路评价失败";
                jsonEvaluateResult.rcontent = rcontent;
                doUi(false, 5, jsonEvaluateResult, findBack);
            }
        } catch (Exception e) {
            JsonBaseModel jsonNewsResult = new JsonBaseModel();
            String rcontent = "线路评价失败";
            jsonNewsResult.rcontent = rcontent;
            doUi(false, 5, jsonNewsResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Parses straight into JsonBaseModel, so only the base status fields are available. Success is
     * "00", reported on code 6. A non-"00" reply and an exception both end in a failure on 6
     * carrying the same fixed message.
     */
    @Override
    public void satisfaction(String path, final FinderCallBack findBack) {
        try {
            JsonBaseModel jsonNewsResult = OkHttpClientManager.getInstance().sendHttpGet(path, JsonBaseModel.class);
            Logger.json(new Gson().toJson(jsonNewsResult));
            String result = jsonNewsResult.result;
            if(result.equals("00")){
                doUi(true,6, jsonNewsResult,findBack);
            } else {
                String rcontent = "提交数据失败";
                jsonNewsResult.rcontent = rcontent;
                doUi(false, 6, jsonNewsResult, findBack);
            }
        } catch (Exception e) {
            JsonBaseModel jsonNewsResult = new JsonBaseModel();
            String rcontent = "提交数据失败";
            jsonNewsResult.rcontent = rcontent;
            doUi(false, 6, jsonNewsResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 反馈意见
     * @param path
     * @param findBack
     */
    @Override
    public void feedBack(String path, final FinderCallBack findBack) {
        // GET parsed into JsonFeedbackResult; the success value here is "200". Both outcomes
        // report on code 4. The failure paths carry the same fixed text whether the server
        // answered with another status or the request threw.
        try {
            JsonFeedbackResult feedbackResult = OkHttpClientManager.getInstance().sendHttpGet(path, JsonFeedbackResult.class);
            Logger.json(new Gson().toJson(feedbackResult));
            String result = feedbackResult.result;
            if(result.equals("200")){
                doUi(true, 4, feedbackResult, findBack);
            } else {
                String rcontent = "发送失败";
                feedbackResult.rcontent = rcontent;
                doUi(false, 4, feedbackResult, findBack);
            }
        } catch (Exception e) {
            JsonFeedbackResult feedbackResult = new JsonFeedbackResult();
            String rcontent = "发送失败";
            feedbackResult.rcontent = rcontent;
            doUi(false, 4, feedbackResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 上传附件
     * @param path
     * @param photoFiles
     * @param findBack
     */
    @Override
    public void uploadRequest(String path, List<File> photoFiles, final FinderCallBack findBack) {
        // Sends all given files in one uploadListFile call and parses the reply as
        // JsonFeedbackResult. Success is "200", and both outcomes use code 7. A non-"200" reply is
        // forwarded unchanged, so the listener sees the server's own rcontent.
        try {
            JsonFeedbackResult feedbackResult = OkHttpClientManager.getInstance().uploadListFile(path, photoFiles, JsonFeedbackResult.class);
            Logger.json(new Gson().toJson(feedbackResult));
            // When the reply parsed to a non-null object, its JSON is logged a second time at info
            // level. A null reply skips this block and then throws at the field read below,
            // landing in the catch.
            if (feedbackResult != null) {
                String result = new Gson().toJson(feedbackResult);
                Logger.i(result);
            }
            String result = feedbackResult.result;
            if(result.equals("200")){
                doUi(true, 7, feedbackResult, findBack);
            } else {
                doUi(false, 7, feedbackResult, findBack);
            }
        } catch (Exception e) {
            // The exception path builds a plain JsonBaseModel, so a failure payload on code 7 may
            // be this base type rather than the JsonFeedbackResult sent when the server answered.
            String rcontent = "上传失败";
            JsonBaseModel feedbackResult = new JsonBaseModel();
            feedbackResult.rcontent = rcontent;
            doUi(false, 7, feedbackResult, findBack);
        }
    }

    /**
     * Posts params as a form and reads the reply with org.json instead of a model class. The outer
     * object must carry result, rcontent and responseBody, and responseBody is parsed again. A
     * "00" outer result sends the inner result, as a String, on code 8; any other result sends
     * rcontent. A missing key at either level throws JSONException, and the catch turns it into a
     * failure with a fixed message, so this method only ever hands Strings to the listener.
     */
    @Override
    public void addUser(String path,  final FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            // The raw reply is logged only when it is non-empty. An empty or null reply still
            // reaches the JSONObject constructor on the next line, which throws and routes control
            // to the catch.
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            // Android's getString coerces a non-string value to its JSON text, so responseBody
            // works whether the server nests it as an object or sends it as an encoded string. The
            // next line parses that text back into an object.
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            // The inner result is also read with getString. If it is an array or object, the
            // listener receives its JSON text and must parse it itself; a number or boolean
            // arrives as its string form.
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,8,s1,findBack);
            }else {
                doUi(false,8,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "注册失败";
            doUi(false,8,rcontent,findBack);
        }
    }

    /**
     * Same form post and two-level parse as addUser, reporting on code 9. Example: a reply
     * {"result":"00","rcontent":"ok","responseBody":{"result":"x"}} ends in onFindDataCallBack(9,
     * "x"). A server failure carries the outer rcontent, and an exception carries a fixed message.
     */
    @Override
    public void setAnswer(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,9,s1,findBack);
            }else {
                doUi(false,9,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "设置密码保护失败";
            doUi(false,9,rcontent,findBack);
        }
    }

    /**
     * Same two-level parse, reporting on code 10. The inner responseBody is parsed before the
     * status is tested. A reply {"result":"01","rcontent":"no","responseBody":{"result":"x"}}
     * therefore calls onFailedCallBack(10, "no"). A reply that lacks responseBody ends in the
     * catch with the fixed message instead, and the server's rcontent is lost.
     */
    @Override
    public void isAnswer(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,10,s1,findBack);
            }else {
                doUi(false,10,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "验证密码保护失败";
            doUi(false,10,rcontent,findBack);
        }
    }

    /**
     * Two-level parse on code 11. The success String is the inner result of responseBody. The
     * failure String is the outer rcontent or, if anything throws, a fixed message.
     */
    @Override
    public void updatePassword(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,11,s1,findBack);
            }else {
                doUi(false,11,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "重置密码失败";
            doUi(false,11,rcontent,findBack);
        }
    }

    /**
     * Reports on code 12, the same code authLogin uses for its success and its generic failure. A
     * listener on 12 therefore receives Strings from either method, shaped the same way: the inner
     * result on success, and rcontent or a fixed text on failure.
     */
    @Override
    public void loginUser(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,12,s1,findBack);
            }else {
                doUi(false,12,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "登录失败";
            doUi(false,12,rcontent,findBack);
        }
    }

    /**
     * Form post on code 13, with "00" as the success value. saveAccountSetting also reports on 13
     * but tests for "200", so replies reaching the same listener code are judged by different
     * success values.
     */
    @Override
    public void saveUser(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,13,s1,findBack);
            }else {
                doUi(false,13,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "用户信息保存失败";
            doUi(false,13,rcontent,findBack);
        }
    }

    /**
     * Same flow on code 14. The success String is responseBody's inner result, passed on as text
     * without further parsing.
     */
    @Override
    public void getUser(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,14,s1,findBack);
            }else {
                doUi(false,14,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "用户信息查询失败";
            doUi(false,14,rcontent,findBack);
        }
    }

    /**
     * Differs from its neighbours in transport: params is a Map of Objects sent through
     * formPostJson, so its values need not be strings. The reply gets the same two-level parse and
     * reports on code 15.
     */
    @Override
    public void addFavorite(String path, FinderCallBack findBack, Map<String, Object> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPostJson(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,15,s1,findBack);
            }else {
                doUi(false,15,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "收藏添加失败";
            doUi(false,15,rcontent,findBack);
        }
    }

    /**
     * Form post on code 16 with the usual two-level parse. The inner result is not parsed here, so
     * whatever structure it holds reaches the listener as JSON text.
     */
    @Override
    public void getFavorite(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,16,s1,findBack);
            }else {
                doUi(false,16,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取收藏失败";
            doUi(false,16,rcontent,findBack);
        }
    }

    /**
     * Code 19, paired with getLocation on 20 and delLocation on 21. All three post forms and use
     * the two-level parse.
     */
    @Override
    public void addLocation(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,19,s1,findBack);
            }else {
                doUi(false,19,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "添加常用位置失败";
            doUi(false,19,rcontent,findBack);
        }
    }

    /**
     * Code 20. A reply whose outer result is "00" still fails if its responseBody has no result
     * key, because the inner getString throws before the status is tested.
     */
    @Override
    public void getLocation(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,20,s1,findBack);
            }else {
                doUi(false,20,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取常用位置失败";
            doUi(false,20,rcontent,findBack);
        }
    }

    /**
     * Code 21. On any exception the listener gets a fixed deletion-failure text rather than the
     * server's message.
     */
    @Override
    public void delLocation(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,21,s1,findBack);
            }else {
                doUi(false,21,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "删除常用位置失败";
            doUi(false,21,rcontent,findBack);
        }
    }

    /**
     * Reads a differently shaped reply: an integer error_code decides the outcome, result holds
     * the payload and reason holds the server's message. An error_code of 0 sends result's text on
     * code 22; any other value sends reason. All three keys must be present even on success,
     * because each read throws when its key is missing. Example:
     * {"error_code":0,"result":[1],"reason":"ok"} gives onFindDataCallBack(22, "[1]").
     */
    @Override
    public void getBusList(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String result1 = object.getString("result");
            // getInt also accepts a numeric string such as "0" by coercing it; a non-numeric value
            // throws into the catch.
            int error_code = object.getInt("error_code");
            String reason = object.getString("reason");
            if (error_code == 0){
                doUi(true,22,result1,findBack);
            }else {
                doUi(false,22,reason,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取客车数据失败";
            doUi(false,22,rcontent,findBack);
        }
    }

    /**
     * 下载图片
     * @param path
     */
    @Override
    public void downLoadImage(String path, final FinderCallBack findBack) {
        // Unlike every other method here, this one queues the request with OkHttp's enqueue. The
        // method returns at once, and the callback on code 23 fires later on OkHttp's callback
        // thread, not on the caller's thread. The body is always saved under one fixed file name,
        // so each download replaces the previous image.
        OkHttpClient client = OkHttpClientManager.getInstance().enqueueBitmapGet();
        // The request is built before the try block, so an exception from the builder, such as one
        // for a null path, reaches the caller instead of becoming a failure callback.
        Request request = new Request.Builder()
                .url(path).build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    e.printStackTrace();
                    doUi(false,23,"下载失败",findBack);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Only a 2xx response is saved. Any other response falls to the else branch,
                    // which closes the body.
                    if (null != response && response.isSuccessful()) {
                        byte[] bytes;
                        try {
                            // bytes() reads the whole body into memory. A read error reports
                            // failure and returns, so no file is opened.
                            bytes = response.body().bytes();
                        } catch (IOException e) {
                            e.printStackTrace();
                            doUi(false,23,"下载失败",findBack);
                            return;
                        }
                        // 储存路径
                        File dir = new File(Environment.getExternalStorageDirectory(), "zhidabus");
                        // isSuccess becomes true only after the full write returns. An unmounted
                        // card, a failed open or a failed write all end as a failure callback.
                        boolean isSuccess = false;
                        // The write is attempted only when external storage is mounted; otherwise
                        // nothing is written and isSuccess stays false.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            if (!dir.exists()) {
                                // mkdir creates only the last directory level, and its return
                                // value is not checked. If it fails, opening the file below throws
                                // and is caught.
                                dir.mkdir();
                            }
                            FileOutputStream fileOutputStream = null;
                            try {
                                // Opening the stream this way replaces any existing file with the
                                // same name in that directory.
                                fileOutputStream = new FileOutputStream(new File(dir, "metro.jpg"));
                                fileOutputStream.write(bytes, 0, bytes.length);
                                isSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Closing happens in finally, so the file handle is released
                                // whether or not the write threw. A close error is only printed
                                // and does not change isSuccess.
                                if (null != fileOutputStream) {
                                    //关闭输出流
                                    try {
                                        fileOutputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        // The success payload is a fixed text string, not the file path. Listeners
                        // find the image by the directory and file name used above.
                        if (isSuccess) {
                            String success = "下载成功";
                            doUi(true,23,success,findBack);
                        }else {
                            doUi(false,23,"下载失败",findBack);
                        }

                    } else {
                        // A non-2xx response still has a body, and closing it lets OkHttp release
                        // the connection.
                        if (null != response && null != response.body()) {
                            response.body().close();
                        }
                        doUi(false,23,"下载失败",findBack);
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while queuing the call. Errors during the
            // transfer go to onFailure or onResponse instead, each with its own message.
            e.printStackTrace();
            String failed = "下载地铁图失败";
            doUi(false,23,failed,findBack);
        }
    }

    /**
     * Form post with the two-level parse, reporting on code 24.
     */
    @Override
    public void getHct(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,24,s1,findBack);
            }else {
                doUi(false,24,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取候车亭信息失败";
            doUi(false,24,rcontent,findBack);
        }
    }

    /**
     * Posts params with sendHttpPost and lets the manager parse a JsonStationResult, reporting on
     * code 24, which getHct also uses. A listener on 24 may receive a JsonStationResult from here,
     * or a String from either method. This method's catch sends a String, while its server-failure
     * branch sends the model.
     */
    @Override
    public void findStation(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            JsonStationResult jsonResult = OkHttpClientManager.getInstance().sendHttpPost(path,JsonStationResult.class,params);
            // Logs by string concatenation, so the output is the object's toString rather than its
            // JSON.
            Logger.d("json = " + jsonResult);
            String result = jsonResult.result;
            if(result.equals("00")){
                doUi(true,24,jsonResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonResult.rcontent = rcontent;
                doUi(false,24,jsonResult, findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取实时数据失败";
            doUi(false,24,rcontent, findBack);
        }
    }

    /**
     * Posts params and parses a JsonTourBusResult, reporting on code 30. A non-"00" reply returns
     * the parsed model with rcontent replaced. An exception returns a new JsonBusResult instead,
     * so the failure payload on 30 can be either type, and rcontent is the field set on both.
     */
    @Override
    public void getScenicSpot(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            JsonTourBusResult jsonObject = OkHttpClientManager.getInstance().sendHttpPost(path,JsonTourBusResult.class,params);
            Logger.json(new Gson().toJson(jsonObject));
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,30,jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 30, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 30, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getScenicSpot, on code 31 with JsonTourLineResult. The exception path again
     * sends a JsonBusResult rather than the success type.
     */
    @Override
    public void getTourLine(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            JsonTourLineResult resultt = OkHttpClientManager.getInstance().sendHttpPost(path,JsonTourLineResult.class,params);
            Logger.json(new Gson().toJson(resultt));
            String result = resultt.result;
            if(result.equals("00")){
                doUi(true,31,resultt,findBack);
            } else {
                String rcontent = "获取数据失败";
                resultt.rcontent = rcontent;
                doUi(false, 31, resultt, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 31, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Code 32 with JsonTourLineDetailResult. Failure payloads follow the same two-type pattern as
     * the two methods above.
     */
    @Override
    public void getTourLineDetail(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            JsonTourLineDetailResult jsonObject = OkHttpClientManager.getInstance().sendHttpPost(path,JsonTourLineDetailResult.class,params);
            Logger.json(new Gson().toJson(jsonObject));
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,32,jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 32, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 32, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 智能搜索线路
     * @param findBack
     * @param params
     */
    @Override
    public void getFindRoute(String path,FinderCallBack findBack,
                             Map<String, Object> params) {
        // Sends params as a JSON body with postJson, which returns the raw text. Gson then parses
        // that text into FindRouteResult, and the raw text, not the model, is logged. Both
        // outcomes use code 33. Gson returns null for a null or empty reply; reading result then
        // throws, and the catch reports failure.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            // Parsing happens before logging, so a reply Gson cannot parse throws
            // JsonSyntaxException into the catch and is not logged here.
            FindRouteResult routeResult = new Gson().fromJson(data,FindRouteResult.class);
            Logger.json(data);
            String result = routeResult.result;
            if(result.equals("00")){
                doUi(true,33,routeResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                routeResult.rcontent = rcontent;
                doUi(false, 33, routeResult, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 33, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Same postJson-then-Gson flow, parsed into AroundStationResult on code 34.
     * getFindStationWithNoStation runs the same logic on code 80, so the two differ only in the
     * path the caller passes and the code the listener sees.
     */
    @Override
    public void getFindStation(String path, final FinderCallBack findBack,
                               Map<String, Object> params) {
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            AroundStationResult jsonObject = new Gson().fromJson(data,AroundStationResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,34,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 34, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 34, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Also parses into FindRouteResult, like getFindRoute, but reports on code 35.
     * findStationRouteByName and scanZpbh reuse the same result type on codes 47 and 49.
     */
    @Override
    public void getFindStationRoute(String path, FinderCallBack findBack,
                                    Map<String, Object> params) {
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            FindRouteResult routeResult = new Gson().fromJson(data,FindRouteResult.class);
            Logger.json(data);
            String result = routeResult.result;
            if(result.equals("00")){
                doUi(true,35,routeResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                routeResult.rcontent = rcontent;
                doUi(false, 35, routeResult, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 35, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * The postJson reply is parsed into TurnRouteResult and reported on code 36. Its failure paths
     * mirror getFindRoute: a model with replaced rcontent, or a fresh JsonBusResult.
     */
    @Override
    public void getRouteDirection(String path, FinderCallBack findBack,
                                  Map<String, Object> params) {
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            TurnRouteResult jsonObject = new Gson().fromJson(data,TurnRouteResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,36,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 36, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 36, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Parses into JsonRouteDetailResult on code 37. statAppAccess and statMenuClick parse their
     * replies into this same class, on codes 45 and 46.
     */
    @Override
    public void getRouteDetail(String path, FinderCallBack findBack,
                               Map<String, Object> params) {
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonRouteDetailResult jsonObject = new Gson().fromJson(data,JsonRouteDetailResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,37,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 37, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 37, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 线路的某个站点到达公交的时间
     */
    @Override
    public void getBusRealTime(String path, FinderCallBack findBack,
                               Map<String, Object> params){
        // Parses into JsonBusRealTimeResult on code 38. Each call sends one request; any refresh
        // of the times comes from calling this method again.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonBusRealTimeResult jsonObject = new Gson().fromJson(data,JsonBusRealTimeResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,38, jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 38, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 38, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 获取保存的路线详情
     */
    @Override
    public void getBDRouteDetail(String path, FinderCallBack findBack,
                                 Map<String, Object> params){
        // Parses into JsonBDRouteDetailResult on code 39. getBDRouteList reports on 41 with its
        // own list result type.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonBDRouteDetailResult jsonObject = new Gson().fromJson(data,JsonBDRouteDetailResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,39,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 39, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 39, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 检测版本
     */
    @Override
    public void getCheckVersion(String path, FinderCallBack findBack,
                                Map<String, String> params){
        // Uses formPost rather than postJson, so params are String form fields. The returned text
        // is then parsed with Gson into JsonCheckVersionResult, as in the JSON-body methods, on
        // code 40.
        try {
            String data = OkHttpClientManager.getInstance().formPost(path,params);
            JsonCheckVersionResult jsonObject = new Gson().fromJson(data,JsonCheckVersionResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,40,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 40, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 40, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /***
     * 获取保存的路线列表
     */
    @Override
    public void getBDRouteList(String path,  final FinderCallBack findBack,
                               Map<String, Object> params){
        // Parses into JsonBDRouteListResult on code 41, with the same success test and failure
        // payload rules as the other Gson-parsed methods.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonBDRouteListResult jsonObject = new Gson().fromJson(data,JsonBDRouteListResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,41, jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 41, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 41, jsonObject, findBack);
            e.printStackTrace();
        }
    }


    /**
     * GET parsed into TopNewsResult on code 42. As in getNews, a non-"00" reply is forwarded
     * unchanged. An exception sends a JsonNewsResult, so the failure payload type on 42 depends on
     * which path ran.
     */
    @Override
    public void getTopNews(String path, final FinderCallBack findBack) {
        try {
            TopNewsResult result = OkHttpClientManager.getInstance().sendHttpGet(path, TopNewsResult.class);
            Logger.json(new Gson().toJson(result));
            String code = result.result;
            if (code.equals("00")) {
                doUi(true, 42, result, findBack);
            } else {
                doUi(false, 42, result, findBack);
            }
        } catch (Exception e) {
            JsonNewsResult jsonNewsResult = new JsonNewsResult();
            String rcontent = "获取数据失败";
            jsonNewsResult.rcontent = rcontent;
            doUi(false, 42, jsonNewsResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * GET parsed into JsonGongGaoResult on code 43. It follows getTopNews's rules: an unchanged
     * forward on a non-"00" reply, and a JsonNewsResult on an exception.
     */
    @Override
    public void getPanelNews(String path, final FinderCallBack findBack) {
        try {
            JsonGongGaoResult jsonNewsResult = OkHttpClientManager.getInstance().sendHttpGet(path, JsonGongGaoResult.class);
            Logger.json(new Gson().toJson(jsonNewsResult));
            String result = jsonNewsResult.result;
            if (result.equals("00")) {
                doUi(true, 43, jsonNewsResult, findBack);
            } else {
                doUi(false, 43, jsonNewsResult, findBack);
            }
        } catch (Exception e) {
            JsonNewsResult jsonNewsResult = new JsonNewsResult();
            String rcontent = "获取数据失败";
            jsonNewsResult.rcontent = rcontent;
            doUi(false, 43, jsonNewsResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Parses into JsonSmsCodeResult on code 44. Its catch sends a plain String through the String
     * overload of doUi, unlike the other Gson methods, so a failure on 44 may arrive as either a
     * model or a String.
     */
    @Override
    public void getSmsCode(String path,  final FinderCallBack findBack,
                           Map<String, Object> params){
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonSmsCodeResult jsonObject = new Gson().fromJson(data,JsonSmsCodeResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,44,jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 44, jsonObject, findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取数据失败";
            doUi(false, 44, rcontent, findBack);
            e.printStackTrace();
        }
    }

    /**
     * app访问情况统计
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void statAppAccess(String path,  final FinderCallBack findBack,
                              Map<String, Object> params){
        // Posts the params as JSON on code 45. The reply is parsed into JsonRouteDetailResult and
        // only its result field is tested; any other fields are passed through unread.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonRouteDetailResult jsonObject = new Gson().fromJson(data,JsonRouteDetailResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,45,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 45, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 45, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 统计菜单的点击率
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void statMenuClick(String path,  final FinderCallBack findBack,
                              Map<String, Object> params){
        // Same as statAppAccess except for code 46; both report failure with the same fixed text.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonRouteDetailResult jsonObject = new Gson().fromJson(data,JsonRouteDetailResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,46,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 46, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 46, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 根据名称转线搜索
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void findStationRouteByName(String path, FinderCallBack findBack,
                                    Map<String, Object> params){
        // Parses into FindRouteResult on code 47, the model getFindRoute and getFindStationRoute
        // use, so a listener can share parsing across codes 33, 35 and 47.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            FindRouteResult routeResult = new Gson().fromJson(data,FindRouteResult.class);
            Logger.json(data);
            String result = routeResult.result;
            if(result.equals("00")){
                doUi(true,47,routeResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                routeResult.rcontent = rcontent;
                doUi(false, 47, routeResult, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 47, jsonObject, findBack);
            e.printStackTrace();
        }
    }


    /**
     * 站站到达时间
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void getLineEta(String path, FinderCallBack findBack,
                                       Map<String, Object> params){
        // Parses into JsonLineEtaResult on code 48. The failure payload from the exception path is
        // a JsonBusResult, not a JsonLineEtaResult.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonLineEtaResult resultData = new Gson().fromJson(data,JsonLineEtaResult.class);
            Logger.json(data);
            String result = resultData.result;
            if(result.equals("00")){
                doUi(true,48,resultData,findBack);
            } else {
                String rcontent = "获取数据失败";
                resultData.rcontent = rcontent;
                doUi(false, 48, resultData, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 48, jsonObject, findBack);
            e.printStackTrace();
        }
    }


    /**
     * 扫码坐车
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void scanZpbh(String path, FinderCallBack findBack, Map<String, Object> params){
        // Parses into FindRouteResult on code 49 with the usual rules. params is sent as given,
        // with no check here.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            FindRouteResult jsonObject = new Gson().fromJson(data,FindRouteResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,49,jsonObject,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 49, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 49, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 获取天气数据
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void getWeather(String path, FinderCallBack findBack, Map<String, Object> params){
        // Parses into JsonWeatherResult on code 50. Here the exception path builds the same type
        // as the success path, so every callback on 50 from this method carries a
        // JsonWeatherResult.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonWeatherResult jsonWeatherResult = new Gson().fromJson(data,JsonWeatherResult.class);
            Logger.json(data);
            String result = jsonWeatherResult.result;
            if(result.equals("00")){
                doUi(true,50,jsonWeatherResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonWeatherResult.rcontent = rcontent;
                doUi(false, 50, jsonWeatherResult, findBack);
            }
        } catch (Exception e) {
            JsonWeatherResult jsonWeatherResult = new JsonWeatherResult();
            String rcontent = "获取数据失败";
            jsonWeatherResult.rcontent = rcontent;
            doUi(false, 50, jsonWeatherResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * 获取轮渡数据
     * @param path
     * @param findBack
     * @param params
     */
    @Override
    public void getLunDu(String path, FinderCallBack findBack, Map<String, Object> params){
        // Parses into JsonLunDuResult on code 51. Like getWeather, every path sends that same
        // type.
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonLunDuResult jsonLunDuResult = new Gson().fromJson(data,JsonLunDuResult.class);
            Logger.json(data);
            String result = jsonLunDuResult.result;
            if(result.equals("00")){
                doUi(true,51,jsonLunDuResult,findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonLunDuResult.rcontent = rcontent;
                doUi(false, 51, jsonLunDuResult, findBack);
            }
        } catch (Exception e) {
            JsonLunDuResult jsonLunDuResult = new JsonLunDuResult();
            String rcontent = "获取数据失败";
            jsonLunDuResult.rcontent = rcontent;
            doUi(false, 51, jsonLunDuResult, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a model result: a true flag calls onFindDataCallBack, a false flag calls
     * onFailedCallBack, both with the caller's request code. Overload resolution picks this
     * version when the third argument's static type is a JsonBaseModel subclass. Callers invoke it
     * inside their try blocks, so an exception thrown by the listener is caught there and followed
     * by a failure call on the same code. A null findBack throws in the try and again in the
     * catch, so that exception reaches the caller.
     */
    void doUi(boolean flag, int requestCode, JsonBaseModel jsonResult, final FinderCallBack findBack){
        if (flag){
            findBack.onFindDataCallBack(requestCode,jsonResult);
        }else {
            findBack.onFailedCallBack(requestCode,jsonResult);
        }
    }
    /**
     * String version of the method above. It is chosen when the payload is a String, such as a raw
     * reply fragment or a fixed message, and reaches the same two listener methods.
     */
    void doUi(boolean flag,int requestCode,String res,final FinderCallBack findBack){
        if (flag){
            findBack.onFindDataCallBack(requestCode,res);
        }else {
            findBack.onFailedCallBack(requestCode,res);
        }
    }

    /**
     * Form post with the two-level parse on code 52, but success requires "200" rather than "00".
     * A reply of "00" therefore takes the failure branch and sends rcontent.
     */
    @Override
    public void saveDemand(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("200")){
                doUi(true,52,s1,findBack);
            }else {
                doUi(false,52,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "发布需求保存失败";
            doUi(false,52,rcontent,findBack);
        }
    }

    /**
     * Two-level parse on code 54, with "00" as success. Unlike most form-post methods, its catch
     * prints the stack trace before reporting.
     */
    @Override
    public void authReg(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,54,s1,findBack);
            }else {
                doUi(false,54,rcontent,findBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String rcontent = "绑定失败";
            doUi(false,54,rcontent,findBack);
        }
    }

    /**
     * Maps the outer result to several outcomes. "00" succeeds on code 12 with the inner result.
     * "-1" and "-2" fail on codes 56 and 57 and carry the inner result rather than rcontent. Any
     * other result, or an exception, fails on 12 with rcontent or a fixed message. Example:
     * {"result":"-2","rcontent":"m","responseBody":{"result":"r"}} calls onFailedCallBack(57,
     * "r").
     */
    @Override
    public void authLogin(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,12,s1,findBack);
            }else if(s.equals("-1")){
                doUi(false,56,s1,findBack);
            }else if(s.equals("-2")){
                doUi(false,57,s1,findBack);
            } else {
                doUi(false,12,rcontent,findBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String rcontent = "登录失败";
            doUi(false,12,rcontent,findBack);
        }
    }

    /**
     * Uses code 53 with "00" as the success value, while saveDemand on 52 tests for "200"; each
     * method checks only its own value.
     */
    @Override
    public void getDemandList(String path,  final FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,53,s1,findBack);
            }else {
                doUi(false,53,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取需求列表失败";
            doUi(false,53,rcontent,findBack);
        }
    }

    /**
     * Success is "200" and the code is 13, the same code saveUser uses with "00". The catch sends
     * fixed text.
     */
    @Override
    public void saveAccountSetting(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("200")){
                doUi(true,13,s1,findBack);
            }else {
                doUi(false,13,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "信息保存失败";
            doUi(false,13,rcontent,findBack);
        }
    }

    /**
     * Two-level parse on code 58; the success String is responseBody's inner result.
     */
    @Override
    public void getCustomBusList(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,58,s1,findBack);
            }else {
                doUi(false,58,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取列表失败";
            doUi(false,58,rcontent,findBack);
        }
    }

    /**
     * Reads a third reply shape with code, msg, success and data keys. Only success decides the
     * outcome. On code 59, success sends data as text, and failure sends a fixed message.
     */
    @Override
    public void getPassengerSecurityList(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            // The values of code and msg are discarded, but the reads still throw when either key
            // is missing or code is not numeric, which sends control to the catch. data is also
            // read before success is tested, so it must be present even in a failed reply.
            object.getInt("code");
            object.getString("msg");
            boolean success = object.getBoolean("success");
            String data = object.getString("data");
            if (success){
                doUi(true,59,data,findBack);
            }else {
                doUi(false,59,"获取列表失败",findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取列表失败";
            doUi(false,59,rcontent,findBack);
        }
    }

    @Override
    public void savePassengerSecurity(String path, FinderCallBack findBack, Map<String, String> params) {
        // Same code/msg/success/data shape. Success and server failure both report on code 60. An
        // exception also reports on 60, with a different fixed text.
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            object.getInt("code");
            object.getString("msg");
            boolean success = object.getBoolean("success");
            String data = object.getString("data");
            if (success){
                doUi(true,60,data,findBack);
            }else {
                doUi(false,60,"获取列表失败",findBack);
            }
        } catch (Exception e) {
            doUi(false,60,"保存失败",findBack);
        }
    }

    @Override
    public void deletePassengerSecurity(String path, FinderCallBack findBack, Map<String, String> params) {
        // Server outcomes report on code 60, shared with savePassengerSecurity and
        // updatePassengerSecurity, while an exception reports on 61. A listener must handle both
        // codes to see every outcome of this call.
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            object.getInt("code");
            object.getString("msg");
            boolean success = object.getBoolean("success");
            String data = object.getString("data");
            if (success){
                doUi(true,60,data,findBack);
            }else {
                doUi(false,60,"获取列表失败",findBack);
            }
        } catch (Exception e) {
            doUi(false,61,"失败",findBack);
        }
    }

    @Override
    public void updatePassengerSecurity(String path, FinderCallBack findBack, Map<String, String> params) {
        // Server outcomes report on code 60; an exception reports on 62 with its own fixed text.
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            object.getInt("code");
            object.getString("msg");
            boolean success = object.getBoolean("success");
            String data = object.getString("data");
            if (success){
                doUi(true,60,data,findBack);
            }else {
                doUi(false,60,"获取列表失败",findBack);
            }
        } catch (Exception e) {
            doUi(false,62,"获取列表失败11",findBack);
        }
    }

    /**
     * Same shape as the passenger-security methods, on code 65. Here a failed reply passes the
     * server's msg to the listener instead of a fixed text.
     */
    @Override
    public void getOrderPrice(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            object.getInt("code");
            String msg = object.getString("msg");
            boolean success = object.getBoolean("success");
            String data = object.getString("data");
            if (success){
                doUi(true,65,data,findBack);
            }else {
                doUi(false,65,msg,findBack);
            }
        } catch (Exception e) {
            doUi(false,65,"获取数据失败",findBack);
        }
    }

    /**
     * General form of the code/msg/success/data handler: the caller supplies requestCode, and
     * every outcome reports on it. Example: with requestCode 99 and a reply
     * {"code":0,"msg":"ok","success":true,"data":{"k":1}}, it calls onFindDataCallBack(99,
     * "{\"k\":1}").
     */
    @Override
    public void didaRequest(int requestCode, String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            object.getInt("code");
            object.getString("msg");
            boolean success = object.getBoolean("success");
            String data = object.getString("data");
            if (success){
                doUi(true,requestCode,data,findBack);
            }else {
                doUi(false,requestCode,"操作数据失败",findBack);
            }
        } catch (Exception e) {
            doUi(false,requestCode,"操作数据失败",findBack);
        }
    }

    /**
     * General form of the two-level handler with a caller-supplied code. Success requires an outer
     * result of "200", and the inner result is sent as text; otherwise rcontent or a fixed message
     * goes out on the same code.
     */
    @Override
    public void commonRequest(int requestCode, String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("200")){
                doUi(true,requestCode,s1,findBack);
            }else {
                doUi(false,requestCode,rcontent,findBack);
            }
        } catch (Exception e) {
            doUi(false,requestCode,"操作失败",findBack);
        }
    }

    /**
     * Two-level parse on code 72.
     */
    @Override
    public void getCustomBusBookList(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,72,s1,findBack);
            }else {
                doUi(false,72,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取列表失败";
            doUi(false,72,rcontent,findBack);
        }
    }

    /**
     * Two-level parse on code 73. Its fixed exception message is the same text
     * getCustomBusBookList uses.
     */
    @Override
    public void delCustomBusBook(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,73,s1,findBack);
            }else {
                doUi(false,73,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取列表失败";
            doUi(false,73,rcontent,findBack);
        }
    }

    /**
     * Saves a custom bus booking on request code 74; also asks for a line's stops, answered on 76.
     */
    @Override
    public void saveCustomBusBook(String path, FinderCallBack findBack, Map<String, String> params) {
        int code = path.endsWith("/getCustomBusSite") ? 76 : 74; // the stops of a line come back on 76
        // code is set before the try, so the catch reports on the same 76 or 74 that the path
        // selected. endsWith looks only at the path's tail, so anything appended after the
        // segment, such as a query string, selects 74.
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,code,s1,findBack);
            }else {
                doUi(false,code,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "保存失败";
            doUi(false,code,rcontent,findBack);
        }
    }

    /**
     * Parses into AroundStationResult on code 80; otherwise identical to getFindStation.
     */
    @Override
    public void getFindStationWithNoStation(String path, final FinderCallBack findBack, Map<String, Object> params) {
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            AroundStationResult jsonObject = new Gson().fromJson(data,AroundStationResult.class);
            Logger.json(data);
            String result = jsonObject.result;
            if(result.equals("00")){
                doUi(true,80,jsonObject, findBack);
            } else {
                String rcontent = "获取数据失败";
                jsonObject.rcontent = rcontent;
                doUi(false, 80, jsonObject, findBack);
            }
        } catch (Exception e) {
            JsonBusResult jsonObject = new JsonBusResult();
            String rcontent = "获取数据失败";
            jsonObject.rcontent = rcontent;
            doUi(false, 80, jsonObject, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Parses into JsonTaxiFeeResult on code 81. Every path sends that type, including the
     * exception path.
     */
    @Override
    public void calTaxiFee(String path, FinderCallBack findBack, Map<String, Object> params) {
        try {
            String data = OkHttpClientManager.getInstance().postJson(path,params);
            JsonTaxiFeeResult resultData = new Gson().fromJson(data,JsonTaxiFeeResult.class);
            Logger.json(data);
            String result = resultData.result;
            if(result.equals("00")){
                doUi(true,81,resultData, findBack);
            } else {
                String rcontent = "获取数据失败";
                resultData.rcontent = rcontent;
                doUi(false, 81, resultData, findBack);
            }
        } catch (Exception e) {
            JsonTaxiFeeResult resultData = new JsonTaxiFeeResult();
            String rcontent = "获取数据失败";
            resultData.rcontent = rcontent;
            doUi(false, 81, resultData, findBack);
            e.printStackTrace();
        }
    }

    /**
     * Two-level parse on code 82.
     */
    @Override
    public void changeAccount(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,82,s1,findBack);
            }else {
                doUi(false,82,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "更新失败";
            doUi(false,82,rcontent,findBack);
        }
    }

    /**
     * Two-level parse on code 83. It shares its fixed exception text with changeAccount.
     */
    @Override
    public void unregistAccount(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String s = object.getString("result");
            String rcontent = object.getString("rcontent");
            String responseBody = object.getString("responseBody");
            JSONObject object1 = new JSONObject(responseBody);
            String s1 = object1.getString("result");
            if (s.equals("00")){
                doUi(true,83,s1,findBack);
            }else {
                doUi(false,83,rcontent,findBack);
            }
        } catch (Exception e) {
            String rcontent = "更新失败";
            doUi(false,83,rcontent,findBack);
        }
    }

    /**
     * Reads only code and msg. Because code is fetched with getString, a numeric 200 in the reply
     * is coerced to "200" and matches. On success the listener gets the entire raw reply text on
     * code 85, not a field of it, and must parse it again. On failure it gets msg.
     */
    @Override
    public void getCaptchaImage(String path, FinderCallBack findBack, Map<String, String> params) {
        try {
            String result = OkHttpClientManager.getInstance().formPost(path, params);
            if (null != result && !"".equals(result)) {
                Logger.i(result);
            }
            JSONObject object = new JSONObject(result);
            String code = object.getString("code");
            String msg = object.getString("msg");
            if (code.equals("200")){
                doUi(true,85,result,findBack);
            }else {
                doUi(false,85,msg,findBack);
            }
        } catch (Exception e) {
            String rcontent = "获取数据失败";
            doUi(false,85,rcontent,findBack);
            e.printStackTrace();
        }
    }
}
