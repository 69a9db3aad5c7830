package com.dratatix.heb.zhidabus.finder;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Network operations of the app. No method returns a result: each call hands its outcome only to
 * the FinderCallBack it is given, through onFindDataCallBack on success or onFailedCallBack on
 * failure, so callers must not expect the data to be ready when the call returns. Only didaRequest
 * and commonRequest take a requestType. For every other method, the int passed back to the
 * callback is chosen by the implementation, not the caller, so a callback shared by several of
 * those methods must tell the replies apart by that value. Parameter maps come in two kinds.
 * Map<String, String> holds only flat text values, while Map<String, Object> can also hold
 * numbers, lists or nested maps. A method's map type is part of its signature, so values must be
 * shaped to fit the method being called.
 */
public interface ZhidaBusFinder {

    /**
     * 获取当前已经开通的城市列表
     */
    void didaRequest(final int requestType,final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 获取顶部广告轮播
     *
     * @param findeerCallBack 回调结果接口
     */
    void getTopNews(String urlAddress, FinderCallBack findeerCallBack);

    /**
     * 获取基本信息
     *
     * @param findeerCallBack 回调结果接口
     */
    void getNews(String urlAddress, FinderCallBack findeerCallBack);


    /**
     * 从服务器获取线路站牌访问get接口用
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     */
    void getOneBusStation(final String urlAddress, final FinderCallBack findeerCallBack);

    /**
     * 上传文件
     * @param urlAddress 请求地址
     * @param files 文件列表
     * @param findeerCallBack 回调结果接口
     */
    void uploadRequest(final String urlAddress,List<File> files,final FinderCallBack findeerCallBack);

    /**
     * 通用请求
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void commonRequest(final int requestType,final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 注销账号
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void unregistAccount(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 变更手机
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void changeAccount(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 用户账号设置
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void saveAccountSetting(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 用户登录
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void loginUser(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 添加用户
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void addUser(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 保存或者修改当前用户信息
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void saveUser(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 获取用户信息
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getUser(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     *  获得所有舆情列表
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     */
    void getPanelNews(final String urlAddress, final FinderCallBack findeerCallBack);

    /** 获取默认地址
     *
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getLocation(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 添加常用地址
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void addLocation(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 获取是否为最新的程序版本
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getCheckVersion(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);



    /**
     * 删除常用地址
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void delLocation(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);




    /**
     * 获取订单价格
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getOrderPrice(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 我要坐车更新数据库线路使用接口
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     */
    void getLineInfo(final String urlAddress, final FinderCallBack findeerCallBack);


    /**
     *  获取换乘方案
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getHct(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);



    /**
     * 根据传入的maps,向百度请求到一个或多个换乘方案
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getBDRouteList(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * 根据传入的maps向百度请求到指定换乘的详情内容
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getBDRouteDetail(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * 带站牌查寻周边线路
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getFindRoute(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * 不带站牌查寻周边线路
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getFindStation(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 查找站牌
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void findStation(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 获取站牌到站牌之间的线路
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getFindStationRoute(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 获取根据关键字搜索附近站牌
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void findStationRouteByName(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 获取附近未到达站牌
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getFindStationWithNoStation(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 获取线路相关信息
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getRouteDetail(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * 获取线路方向
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getRouteDirection(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);
    /**
     * 获取行经站点与实时车辆
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getBusRealTime(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 获取公交到站
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getLineEta(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     *
     * 用户反馈
     * @param urlAddress
     * @param findeerCallBack
     */
    void feedBack(final String urlAddress, final FinderCallBack findeerCallBack);


    /**
     *
     *  满意度评价
     * @param urlAddress
     * @param findeerCallBack
     */
    void satisfaction(final String urlAddress, final FinderCallBack findeerCallBack);





    /**
     * 下载附近景点图片
     *
     * @param findeerCallBack 回调结果接口
     */
    void downLoadImage(String urlAddress, FinderCallBack findeerCallBack);



    /**
     * 获取当前线路列表
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getBusList(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);



    /**
     * 常用线路列表
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getFavorite(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 添加常用线路
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void addFavorite(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 评价线路
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     */
    void evaluate(final String urlAddress, final FinderCallBack findeerCallBack);

    /**
     *  用户点击菜单上报数据接口
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void statMenuClick(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, Object> map);
    /**
     * 获取线路问卷调查
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getDemandList(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);
    /**
     *
     * 用户提交调查
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void saveDemand(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     *
     * 定制公交离我最近的定制公交站点
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getCustomBusList(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);
    /**
     *
     * 获取景点
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getScenicSpot(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 获取旅游线路
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getTourLine(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 获取旅游线路详情
     * @param urlAddress 请求地址
     * @param findeerCallBack 回调结果接口
     * @param map 参数
     */
    void getTourLineDetail(final String urlAddress, final FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 五金五险查看用户信息
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */

    void getPassengerSecurityList(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);
    /**
     * 五金五险查看用户信息--删除
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */

    void deletePassengerSecurity(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 五金五险查看用户信息--修改
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */

    void updatePassengerSecurity(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 五金五险查看用户信息--保存
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */

    void savePassengerSecurity(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);



    /**
     * 验证登录别名密码是否成功
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */

    void authLogin(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 用户注册
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void authReg(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * Takes a Map<String, Object>, so values can be passed as numbers, lists or nested maps
     * without first being turned into text. As with every method here, the outcome arrives only
     * through the callback, never as a return value.
     */
    void statAppAccess(String urlAddress, FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 更改密码
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void updatePassword(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);


    /**
     * 发送短信验证码
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void getSmsCode(String urlAddress, FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * 实时车辆公交轮端信息
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void getLunDu(String urlAddress, FinderCallBack findeerCallBack, Map<String, Object> map);


    /**
     * 一站一调查——
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void isAnswer(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * Uses the same Map<String, String> parameter type as isAnswer above, so both calls can be
     * built from one map of text values. Any non-text value must be converted to a string by the
     * caller before it is put in the map.
     */
    void setAnswer(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * Takes a Map<String, Object>, so numeric inputs can be put in as numbers rather than text.
     * Success and failure are both reported only through the callback.
     */
    void calTaxiFee(String urlAddress, FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * Has the same shape as calTaxiFee: an address, a callback and an Object-valued map. A
     * callback shared with other calls sees only the requestType chosen by the implementation.
     */
    void getWeather(String urlAddress, FinderCallBack findeerCallBack, Map<String, Object> map);

    /**
     * Takes a Map<String, String>, so every value must already be text when the map is built. The
     * result is delivered only through the callback.
     */
    void getCaptchaImage(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 智慧公交-获取公交约车列表
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void getCustomBusBookList(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);
    /**
     * 智慧公交-保存智慧公交信息
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void saveCustomBusBook(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 智慧公交-删除智慧公交信息
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void delCustomBusBook(String urlAddress, FinderCallBack findeerCallBack, Map<String, String> map);

    /**
     * 扫描站牌编号
     * @param urlAddress
     * @param findeerCallBack
     * @param map
     */
    void scanZpbh(String urlAddress, FinderCallBack findeerCallBack, Map<String, Object> map);
}
