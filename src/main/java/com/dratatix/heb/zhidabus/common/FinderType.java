/*
 * Holds named int codes, one for each kind of lookup or action: bus positions, lines, stations,
 * news, login, favourites, taxi orders, common data and more. They are public static final ints,
 * so they can be used as switch case labels and passed around as plain numbers. The values are not
 * a dense range. They run from 1 to 24 and then from 30 to 85, and no constant here takes 25 to
 * 29.
 */
package com.dratatix.heb.zhidabus.common;

/**
 * Finder工厂类型
 */
public class FinderType {

    /**
     * Codes start at 1, so no constant here is 0 or negative.
     */
    public static final int BUS_POSITION_FIND = 1;//公交车位置

    public static final int LINE_INFO_FIND = 2;//线路信息

    public static final int NEWS_FIND = 3;//发现

    public static final int FEEDBACK_FIND = 4;//意见反馈

    public static final int EVALUATE_FIND = 5;//评论

    public static final int SATISFACTION_FIND = 6;//满意度

    public static final int UPLOAD_FIND = 7; // 上传图片

    public static final int USER_REGISTER = 8;// 注册

    public static final int SET_ANSWER = 9;// 提交答案

    public static final int IS_ANSWER = 10;// 是否回答

    public static final int UPDATE_PASSWORD = 11;// 忘记密码

    public static final int LOGIN = 12;// 登录

    public static final int USER_SAVE = 13;// 保存用户信息

    public static final int USER_GET = 14;// 获取用户信息

    public static final int ADD_FAVORITE = 15;// 添加收藏

    public static final int GET_FAVORITE_LIST = 16;// 获取收藏列表

    public static final int DEL_FAVORITE = 17; // 删除收藏

    public static final int GET_FAVORITE = 18; // 获取收藏

    public static final int ADD_LOCATION = 19; // 添加位置

    public static final int GET_LOCATION = 20; // 获取位置

    /**
     * Delete-location code, next to ADD_LOCATION (19) and GET_LOCATION (20).
     */
    public static final int DEL_LOCATION = 21;

    public static final int GET_BUS_LIST = 22; // 获取车辆列表

    public static final int DOWNLOAD_METRO_IMAGE = 23; // 获取地铁图片

    public static final int POST_STATION_INFO = 24; // 提交站点信息

    public static final int GET_HOUCHETING_INFO = 24; // 获取后车厅信息

    public static final int GET_TOUR_LINE_INFO = 31;//获取旅游线路信息

    /**
     * Numbered 30, one below GET_TOUR_LINE_INFO listed above it, so listing order does not follow
     * value order here.
     */
    public static final int GET_SCENIC_SPOT_INFO = 30;//获取周边景点信息

    public static final int GET_TOUR_LINE_DETAIL_INFO = 32;//获取旅游线路详情信息

    public static final int GET_FIND_ROUTE_INFO = 33;//获取查路线信息

    public static final int GET_FIND_STATION_INFO = 34;//获取查站点信息

    /**
     * Takes 80, outside the 34–35 run around it. That makes 79, 80 and 81 consecutive across
     * SEND_SMS, this constant and GET_CAL_TAXI_FEE.
     */
    public static final int GET_FIND_STATION_INFO_WITH_NO_STATION = 80;//获取查站点信息(无站点名称)

    public static final int GET_FIND_STATION_ROUTE_INFO = 35;//获取某站点线路信息

    public static final int GET_ROUTE_DIRECTION_INFO = 36;//获取线路方向

    public static final int GET_ROUTE_DETAIL_INFO = 37;//获取线路详情

    public static final int GET_BUS_REAL_TIME_INFO = 38;//获取公交实时信息

    public static final int GET_BD_ROUTE_DETAIL_INFO = 39;//获取线路详情信息

    public static final int GET_CHECK_VERSION_INFO = 40;//更新

    public static final int GET_BD_ROUTE_LIST_INFO = 41;//获取线路列表

    public static final int GET_TOP_NEWS = 42; // 获得首页头条

    public static final int GET_PANEL_NEWS = 43; // 获得榜单列表

    public static final int GET_SMS_CODE = 44;// 获取手机验证码

    public static final int STAT_APP_ACCESS = 45;// 统计app访问次数

    public static final int STAT_MENU_CLICK = 46;// 统计菜单点击次数

    public static final int FIND_STATION_ROUTE_BY_NAME = 47;// 根据站点查找线路

    public static final int GET_LINE_ETA = 48;// 获取线路到站时间

    public static final int SCAN_ZPBH = 49;//扫描纸牌编号

    public static final int GET_WEATHER_INFO = 50;// 获取天气信息

    public static final int GET_LUN_DU_INFO = 51;// 获取轮渡信息

    public static final int DEMAND_SAVE = 52;// 定制保存

    public static final int DEMAND_LIST = 53;// 获取定制的列表

    public static final int USER_AUTH_REG = 54;// 网页登录注册

    public static final int USER_AUTH_LOGIN = 55;// 本地用户登录

    public static final int LOGIN_WEIXIN = 56;// 微信本地登录

    public static final int LOGIN_ALIPAY = 57;// 支付宝本地登录

    public static final int CUSTOM_BUS_LINE = 58;// 新建自定义线路

    /**
     * Codes 59 to 62 give the list, add, delete and update actions for riders.
     */
    public static final int PASSENGERSECURITY_LIST = 59;// 获取乘车人列表

    public static final int PASSENGERSECURITY_SAVE = 60;// 添加乘车人

    public static final int PASSENGERSECURITY_DEL = 61;// 删除乘车人

    public static final int PASSENGERSECURITY_UPDATE = 62;// 修改乘车人

    public static final int COMMON_REQUEST = 63; // 加急申请

    public static final int DIDA_REQUEST = 64; // 滴答约车

    public static final int ORDER_PRICE = 65; // 获取价格

    /**
     * Codes 65 to 70 follow one order's life: price, placing, details, status, cancel, then the
     * order list.
     */
    public static final int ORDER_ADD = 66; // 发单

    public static final int ORDER_DETAILS = 67; // 获取发单单子详情

    public static final int ORDER_STATUS = 68; // 获取订单状态

    public static final int ORDER_CANCLE = 69; // 取消订单

    public static final int TAXI_ORDER_LIST = 70; // 滴答约车订单列表

    public static final int BUS_BOOK = 71; // 公交车约车

    public static final int TRIP_LIST = 72; // 行程列表

    public static final int TRIP_DEL = 73; // 删除常用地址

    public static final int TRIP_SAVE = 74; // 保存常用地址

    /**
     * Codes 75 to 78 give list, get-one, save and delete for common data.
     */
    public static final int COMMON_LIST = 75; // 获取常用数据

    public static final int COMMON_GET = 76; // 获数常用数据之一

    public static final int COMMON_SAVE = 77; //常用数据保存

    public static final int COMMON_DEL = 78; //常用数据删除

    public static final int SEND_SMS = 79; //下发极光短信

    public static final int GET_CAL_TAXI_FEE = 81; //获取约车参考价格

    public static final int CHANGE_ACCOUNT = 82; //切换帐号

    public static final int USER_UNREGRISER = 83; //注销

    public static final int LOGIN_EQUIPMENT = 84; //设备登录

    /**
     * This is the highest code here, so a new constant needs a value not already taken, for
     * example 86.
     */
    public static final int USER_CAPTCHAIMAGES = 85; //图形验证码

}
