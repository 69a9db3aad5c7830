/*
 * Builds the request for the newsBroadcast endpoint with v_mid, v_count and v_id, plus a
 * time-based signature through getSignMsg. toUrl signs the raw query with an MD5 over it plus
 * v_password. Because getEncodeContent returns the query unchanged, the URL holds the same text
 * followed by v_signMsg. getSignMsg signs a fixed URL prefix, the current time and finalKey with
 * the Security helper and returns the bytes in hex.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.security.Security;
import com.dratatix.heb.zhidabus.util.MD5Util;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.text.SimpleDateFormat;

public class PostNewsModel extends PostBaseModel {
	public int v_count;
	public int v_id;

	@Override
	public String getSignContent() {
		StringBuffer mReturn = new StringBuffer();
		mReturn.append("/busQInterfaceHEB/v1.0/newsBroadcast");
		mReturn.append("?");
		mReturn.append("v_mid=");
		mReturn.append(v_mid);
		mReturn.append("&");
		mReturn.append("v_count=");
		mReturn.append(v_count);
		mReturn.append("&");
		mReturn.append("v_id=");
		mReturn.append(v_id);
		return mReturn.toString();
	}
	
	public String getSignMsg(){
		String url = "http://app.busapp.example/busQInterfaceHEB/v1.0/newsBroadcast?";
		Security mSecurity = Security.instance();
		// url without the trailing "?", then the current time and the key
		String signString = url.substring(0, 61) + getTime() + finalKey;
		// getTime is called again for the log, so the logged time can differ from the signed one
		// if the second changes between the two calls.
		Logger.d("sign string = " + url.substring(0, 61) + getTime());
		byte[] array = mSecurity.sign(signString);
		return StringUtil.convertHexBytesToString(array, array.length);
	}

	@Override
	public String getEncodeContent() {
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
	/**
	 * Returns the current time as yyyy-MM-dd HH:mm:ss, or an empty string if formatting throws.
	 */
	public String getTime (){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return sdf.format(System.currentTimeMillis());

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
