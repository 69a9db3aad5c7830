/*
 * Builds the signed GET URL for the one-bus-station query from a line id, a direction and a
 * station or sign code. toUrl first signs the raw query text from getSignContent with an MD5 over
 * that text plus v_password. It then has getEncodeContent URL-encode the three fields in place and
 * rebuild the same query, and appends the signature last. The signature therefore covers the
 * unencoded values, while the sent URL carries the encoded ones.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.util.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 传递给后台的model类
 * 用作指定站趟列表的post
 * 
 * */
public class PostBusModel extends PostBaseModel {
    public String v_line_uuid;// 站点名称或编码 固定站点名称的话 加油站_1_131;线路编码 路线编码，站点编码 固定编码的话 3_29,03_1_26
    public String v_line_dir;// 方向，上行或下行
    public String v_line_bdid;// 区分是站点编码（10345）还是电子标牌编码（03_5_29）

    @Override
    public String getSignContent() {
        StringBuffer mReturn = new StringBuffer();
        mReturn.append("/busQInterfaceHEB/v1.0/oneBusStation");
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
        return mReturn.toString();
    }

    @Override
    public String getEncodeContent() {
        try {
            // Each field is overwritten with its encoded form, so all three must be non-null here,
            // and a second call works on already-encoded text.
            v_line_uuid = java.net.URLEncoder.encode(v_line_uuid, "UTF-8");
            v_line_dir = java.net.URLEncoder.encode(v_line_dir, "UTF-8");
            v_line_bdid = java.net.URLEncoder.encode(v_line_bdid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return getSignContent();
    }

    @Override
    public String toUrl() {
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
