/*
 * Builds the signed URL for a satisfaction survey: line, weather, ratings for waiting time,
 * convenience, attitude, information, comfort and two environments, comments, a score, and the
 * user's name and phone. Unlike the other request models, getSignContent also writes the current
 * v_signMsg into the query. toUrl signs the query with an MD5 over it plus v_password and stores
 * the result in v_signMsg. getEncodeContent then encodes the fields and rebuilds the query, which
 * now carries the new v_signMsg, and a second v_signMsg pair is appended at the end.
 */
package com.dratatix.heb.zhidabus.model.post;

import com.dratatix.heb.zhidabus.util.MD5Util;

import java.io.UnsupportedEncodingException;

/**
 * 传递给后台的model类 用作满意度调查post
 * 
 * */
public class PostSatisfactionModel extends PostBaseModel {
	public String line;
	public String weather;
	public String waitingTime;
	public String convenience;
	public String attitude;
	public String information;
	public String comfortability;
	public String waitingEnvironment;
	public String sanitationEnvironment;
	public String comments;
	public String score;
	public String userName;
	public String userPhone;

	@Override
	public String getSignContent() {
		StringBuffer mReturn = new StringBuffer();
		mReturn.append("/busQInterfaceHEB/v1.0/appSatisfaction?");
		mReturn.append("v_mid=");
		mReturn.append(v_mid);
		mReturn.append("&");
		// At signing time v_signMsg still holds its previous value, null on the first call, which
		// StringBuffer writes as the text null. The hash therefore covers that old value, not the
		// one it produces.
		mReturn.append("v_signMsg=");
		mReturn.append(v_signMsg);
		mReturn.append("&");
		mReturn.append("line=");
		mReturn.append(line);
		mReturn.append("&");
		mReturn.append("weather=");
		mReturn.append(weather);
		mReturn.append("&");
		mReturn.append("waitingTime=");
		mReturn.append(waitingTime);
		mReturn.append("&");
		mReturn.append("convenience=");
		mReturn.append(convenience);
		mReturn.append("&");
		mReturn.append("attitude=");
		mReturn.append(attitude);
		mReturn.append("&");
		mReturn.append("information=");
		mReturn.append(information);
		mReturn.append("&");
		mReturn.append("comfortability=");
		mReturn.append(comfortability);
		mReturn.append("&");
		mReturn.append("waitingEnvironment=");
		mReturn.append(waitingEnvironment);
		mReturn.append("&");
		mReturn.append("sanitationEnvironment=");
		mReturn.append(sanitationEnvironment);
		mReturn.append("&");
		mReturn.append("comments=");
		mReturn.append(comments);
		mReturn.append("&");
		mReturn.append("score=");
		mReturn.append(score);
		mReturn.append("&");
		mReturn.append("userName=");
		mReturn.append(userName);
		mReturn.append("&");
		mReturn.append("userPhone=");
		mReturn.append(userPhone);
		return mReturn.toString();
	}

	@Override
	public String getEncodeContent() {
		try {
			// All thirteen string fields, score included since it is a String here, must be
			// non-null; each keeps its encoded form after the call.
			line = java.net.URLEncoder.encode(line, "UTF-8");
			weather = java.net.URLEncoder.encode(weather, "UTF-8");
			waitingTime = java.net.URLEncoder.encode(waitingTime, "UTF-8");
			convenience = java.net.URLEncoder.encode(convenience, "UTF-8");
			attitude = java.net.URLEncoder.encode(attitude, "UTF-8");
			information = java.net.URLEncoder.encode(information, "UTF-8");
			comfortability = java.net.URLEncoder.encode(comfortability, "UTF-8");
			waitingEnvironment = java.net.URLEncoder.encode(waitingEnvironment,
					"UTF-8");
			sanitationEnvironment = java.net.URLEncoder.encode(
					sanitationEnvironment, "UTF-8");
			comments = java.net.URLEncoder.encode(comments, "UTF-8");
			score = java.net.URLEncoder.encode(score, "UTF-8");
			userName = java.net.URLEncoder.encode(userName, "UTF-8");
			userPhone = java.net.URLEncoder.encode(userPhone, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// A failed encoding is only printed; the URL is still built from whatever the fields
			// hold.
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
