package com.xw.vehicle.mgr.common.bean;

import java.io.Serializable;

/**
 * The signed-in passenger as User/getUserInfo returns it.
 */
public class User implements Serializable {

    public String userId;
    public String mobile;
    public String nickName;
    public Sex sex;
    /**
     * yyyy-MM-dd, or empty when not filled in yet.
     */
    public String birthday;
}
