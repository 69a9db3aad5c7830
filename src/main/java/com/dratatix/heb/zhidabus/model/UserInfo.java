package com.dratatix.heb.zhidabus.model;

/**
 * User handed to OnLoginListener.onSignUp; the code only names the type.
 */
public class UserInfo {
}
