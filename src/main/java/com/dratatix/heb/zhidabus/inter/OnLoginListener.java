/*
 * Callback contract with two boolean hooks: one receives a UserInfo, the other a phone and a value
 * map.
 */
package com.dratatix.heb.zhidabus.inter;

import com.dratatix.heb.zhidabus.model.UserInfo;

import java.util.HashMap;

public interface OnLoginListener {
    public boolean onSignUp(UserInfo user);

    public boolean onSignin(String phone, HashMap<String, Object> values);
}
