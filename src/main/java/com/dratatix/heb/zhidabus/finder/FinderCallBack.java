package com.dratatix.heb.zhidabus.finder;

/**
 *  处理网络回调
 *
 */
public interface FinderCallBack {

    /**
     * 请求成功时返回的数据
     */
    void onFindDataCallBack(int requestType, Object result);


    /**
     * 请求失败时返回的数据
     */
    void onFailedCallBack(int requestType, Object code);
}
