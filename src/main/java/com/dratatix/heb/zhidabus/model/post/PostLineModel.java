/*
 * Builds the signed lineInfo URL for one line code. toUrl maps the code 30092 to BRT before
 * signing, so the MD5 in v_signMsg and the sent query use the same value. getEncodeContent then
 * repeats the mapping, encodes the code in place and rebuilds the query.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.util.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 传递给后台的model类
 * 用作线路post
 * 
 * */
public class PostLineModel extends PostBaseModel {
    public String v_line_uuid;// 线路编码 路线编码，站点编码 固定编码的话 3_29,03_1_26

    @Override
    public String getSignContent() {
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("/busQInterfaceHEB/v1.0/lineInfo");
        mReturn.append("?");
        mReturn.append("v_mid=");
        mReturn.append(v_mid);
        mReturn.append("&");
        mReturn.append("v_line_uuid=");
        mReturn.append(v_line_uuid);
        return mReturn.toString();
    }

    @Override
    public String getEncodeContent() {
        try {
            // The mapping is repeated here so that a direct call to getEncodeContent sends BRT as
            // well; the check uses equals, so v_line_uuid must be non-null.
            if (v_line_uuid.equals("30092")) {
                v_line_uuid = "BRT";
            }
            v_line_uuid = java.net.URLEncoder.encode(v_line_uuid, "UTF_8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getSignContent();
    }

    @Override
    public String toUrl() {
        if (v_line_uuid.equals("30092")) {
            v_line_uuid = "BRT";
        }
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
