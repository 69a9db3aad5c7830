/*
 * Builds the signed URL that submits a ride evaluation: line fields, user name and phone, ride
 * date, boarding and alighting times and stations, a score and the review text. toUrl signs the
 * unencoded query from getSignContent, then getEncodeContent encodes the string fields in place
 * and rebuilds the query that goes into the URL, with v_signMsg appended last.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.util.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 用作评价传送
 * */
public class PostEvaluateModel extends PostBaseModel {
    public String v_line_uuid; // 站点名称或编码 固定站点名称的话 加油站_1_131;线路编码 路线编码，站点编码 固定编码的话
                               // 3_29,03_1_26
    public String v_line_dir; // 方向，上行或下行
    public String v_line_bdid; // 区分是站点编码（10345）还是电子标牌编码（03_5_29）
    public String userName; // 用户姓名
    public String userPhone; // 用户手机
    public String takebusDate; // 乘车日期
    public String onTime; // 上车时间
    public String outTime; // 下车时间
    public String onStationName; // 上车站名称
    public String outStationName; // 下车站名称
    /**
     * score is an int and is appended as decimal digits, so it never passes through URLEncoder;
     * for example, 5 gives score=5.
     */
    public int score; // 打分
    public String evaluate; // 评价文字

    @Override
    public String getSignContent() {
        // The order of the appended pairs is part of the signed text, so reordering them changes
        // v_signMsg.
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("/busQInterfaceHEB/v1.0/appEvaluate");
        mReturn.append("?");
        mReturn.append("v_mid=");
        mReturn.append(v_mid);
        mReturn.append("&");
        mReturn.append("v_line_uuid=");
        mReturn.append(v_line_uuid);
        mReturn.append("&");
        mReturn.append("v_line_dir=");
        mReturn.append(v_line_dir);
        mReturn.append("&");
        mReturn.append("v_line_bdid=");
        mReturn.append(v_line_bdid);
        mReturn.append("&");
        mReturn.append("userName=");
        mReturn.append(userName);
        mReturn.append("&");
        mReturn.append("userPhone=");
        mReturn.append(userPhone);
        mReturn.append("&");
        mReturn.append("takebusDate=");
        mReturn.append(takebusDate);
        mReturn.append("&");
        mReturn.append("onTime=");
        mReturn.append(onTime);
        mReturn.append("&");
        mReturn.append("outTime=");
        mReturn.append(outTime);
        mReturn.append("&");
        mReturn.append("onStationName=");
        mReturn.append(onStationName);
        mReturn.append("&");
        mReturn.append("outStationName=");
        mReturn.append(outStationName);
        mReturn.append("&");
        mReturn.append("score=");
        mReturn.append(score);
        mReturn.append("&");
        mReturn.append("evaluate=");
        mReturn.append(evaluate);
        return mReturn.toString();
    }

    @Override
    public String getEncodeContent() {
        try {
            // Encoding replaces each of the eleven string fields declared here with its UTF-8
            // percent form; for example, a space becomes + and each Chinese character becomes
            // three %XX groups. All eleven must be non-null, because URLEncoder rejects null.
            v_line_uuid = java.net.URLEncoder.encode(v_line_uuid, "UTF-8");
            v_line_dir = java.net.URLEncoder.encode(v_line_dir, "UTF-8");
            v_line_bdid = java.net.URLEncoder.encode(v_line_bdid, "UTF-8");
            userName = java.net.URLEncoder.encode(userName, "UTF-8");
            userPhone = java.net.URLEncoder.encode(userPhone, "UTF-8");
            takebusDate = java.net.URLEncoder.encode(takebusDate, "UTF-8");
            onTime = java.net.URLEncoder.encode(onTime, "UTF-8");
            outTime = java.net.URLEncoder.encode(outTime, "UTF-8");
            onStationName = java.net.URLEncoder.encode(onStationName, "UTF-8");
            outStationName = java.net.URLEncoder.encode(outStationName, "UTF-8");
            evaluate = java.net.URLEncoder.encode(evaluate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getSignContent();
    }

    @Override
    public String toUrl() {
        // Signing must come before getEncodeContent, because that call overwrites the fields; in
        // the reverse order the MD5 would cover encoded text.
        v_signMsg = MD5Util.getMd5(getSignContent() + v_password);
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("http://app.busapp.example");
        mReturn.append(getEncodeContent());
        mReturn.append("&");
        mReturn.append("v_signMsg=");
        mReturn.append(v_signMsg);
        return mReturn.toString();
    }
}
