/*
 * Builds the signed uploadFile URL for one evaluateId. toUrl hashes the raw query plus v_password
 * with MD5Util into v_signMsg. getEncodeContent then encodes evaluateId in place, and the rebuilt
 * query is sent with the signature appended.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.util.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 传递给后台的model类
 * */
public class PostUploadModel extends PostBaseModel {
    public String evaluateId;

    @Override
    public String toUrl() {
        // The signature is computed before getEncodeContent runs, so it covers the unencoded
        // evaluateId; calling them in the other order would sign the encoded text instead.
        v_signMsg = MD5Util.getMd5(getSignContent() + v_password);
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("http://app.busapp.example");
        mReturn.append(getEncodeContent());
        mReturn.append("&");
        mReturn.append("v_signMsg=");
        mReturn.append(v_signMsg);
        return mReturn.toString();
    }

    @Override
    public String getSignContent() {
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("/busQInterfaceHEB/v1.0/uploadFile?");
        mReturn.append("v_mid=");
        mReturn.append(v_mid);
        mReturn.append("&");
        mReturn.append("evaluateId=");
        mReturn.append(evaluateId);
        return mReturn.toString();
    }

    @Override
    public String getEncodeContent() {
        try {
            evaluateId = java.net.URLEncoder.encode(evaluateId, "UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getSignContent();
    }
}
