/*
 * Builds the signed URL for submitting user feedback with OS version, name, phone and content.
 * toUrl hashes the raw query plus v_password with MD5Util. getEncodeContent then URL-encodes the
 * four fields in place, and the rebuilt query is sent with v_signMsg appended.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.util.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 传递给后台的model类
 * 用作反馈post
 * 
 * */
public class PostFeedbackModel extends PostBaseModel{
    public String v_osversion;
    public String v_name;
    public String v_phone;
    public String v_content;
    @Override
    public String getSignContent() {
        StringBuffer mReturn = new StringBuffer();
        // The '?' sits inside the path literal here, rather than in a separate append as in the
        // other request models; the resulting text is the same.
        mReturn.append("/busQInterfaceHEB/v1.0/appFeedBack?");
        mReturn.append("v_mid=");
        mReturn.append(v_mid);
        mReturn.append("&");
        mReturn.append("v_osversion=");
        mReturn.append(v_osversion);
        mReturn.append("&");
        mReturn.append("v_name=");
        mReturn.append(v_name);
        mReturn.append("&");
        mReturn.append("v_phone=");
        mReturn.append(v_phone);
        mReturn.append("&");
        mReturn.append("v_content=");
        mReturn.append(v_content);
        return mReturn.toString();
    }

    @Override
    public String getEncodeContent() {
        try {
            // All four fields must be set and non-null; each is replaced by its encoded form and
            // keeps that form after the call.
            v_osversion = java.net.URLEncoder.encode(v_osversion, "UTF-8");
            v_name = java.net.URLEncoder.encode(v_name, "UTF-8");
            v_phone = java.net.URLEncoder.encode(v_phone, "UTF-8");
            v_content = java.net.URLEncoder.encode(v_content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getSignContent();
    }

    @Override
    public String toUrl() {
        v_signMsg = MD5Util.getMd5(getSignContent()+v_password);
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("http://app.busapp.example");
        mReturn.append(getEncodeContent());
        mReturn.append("&");
        mReturn.append("v_signMsg=");
        mReturn.append(v_signMsg);
        return mReturn.toString();
    }
}
