/*
 * Holds the app's server roots and endpoint paths as String constants that callers join into
 * request URLs. Three forms appear: roots with a host, paths already prefixed with BASE_URL, and
 * bare paths that still need a root, and sometimes the version prefix, put in front of them. Each
 * field is a constant expression, so javac copies its value into every class that reads it, and an
 * edit takes effect only once those classes are recompiled. There is no other state and no call
 * order to keep.
 */
package com.dratatix.heb.zhidabus.util;

public class Constants {

	//服务器根地址
	public static final String ROOT_TEST_URL = "http://app.transit.example";
	public static final String ROOT_URL = "http://app.transit.example";
	public static final String BASE_URL = "/busQInterfaceHEB/v1.0";
	public static final String METRO_URL = "http://app.transit.example" + "/metro/metro.html";
    /**
     * Unlike the other roots this value ends in a slash, so a path joined to it should not start
     * with another one.
     */
    public static final String QRCODE_URL = "http://203.0.113.14:8888" + "/ZDDLJTJ/";
    //地铁的下载地址
    public static final String METRO_DOWNLOAD_URL = "http://app.transit.example" + "/metro/images/test_download_20171102.png";

	//景点服务器地址
	public static final String ROOT_URL_TEMP_JINGDIAN = "http://app.transit.example";
	/**
	 * The scenic-spot image root has the same value as the main root, yet it is a separate field,
	 * so it can point elsewhere without touching ROOT_URL.
	 */
	public static final String ROOT_URL_TEMP_JINGDIAN_IMG = "http://app.transit.example";
	/**
	 * An alias that evaluates to exactly BASE_URL, so the two prefixes cannot drift apart.
	 */
	public static final String BASE_URL_JINDDIAN = BASE_URL;

    //网约车服务器根地址
    public static final String ROOT_DIDA_URL = "http://203.0.113.35:18057";

	/************上传下载相关start*******************/
	public static final String UPLOAD_FILE_URL  = BASE_URL + "/uploadFile?";
	/**
	 * UPLOAD_FILE_URL and UPLOAD_URL resolve to the same path, so either one reaches the same
	 * endpoint.
	 */
	public static final String UPLOAD_URL = BASE_URL + "/uploadFile?";
	/************上传下载相关end*******************/
	public static final String BUS_POSITION_URL = BASE_URL + "/oneBusStation?";
	/**
	 * These end in a question mark, so a caller appends only the query: LINE_INFO_URL + "a=1"
	 * gives BASE_URL + "/lineInfo?a=1".
	 */
	public static final String LINE_INFO_URL  = BASE_URL + "/lineInfo?";
	public static final String GET_TOP_NEWS_URL = BASE_URL + "/getTopNews?";
	public static final String GET_PANEL_NEWS_URL = BASE_URL + "/getPanelNews?";
	public static final String SATISFACTION_URL = BASE_URL + "/appSatisfaction?";
	public static final String FEEDBACK_URL  = BASE_URL + "/appFeedBack?";
	public static final String EVALUATE_URL  = BASE_URL + "/appEvaluate?";
	public static final String NEWS_URL = BASE_URL + "/newsBroadcast?";

	/**
	 * From here the paths carry neither host nor BASE_URL, so the caller has to put a root and the
	 * version prefix in front before they form a usable URL.
	 */
	public static final String STAT_APP_ACCESS  = "/statAppAccess";
	public static final String STAT_MENU_CLICK  = "/statMenuClick";
	public static final String GET_CHECK_VERSION  = "/getCheckVersion";
	/*
	 * 公司路线信息接口
	 * */
	public static final String GET_BD_ROUTE_LIST = "/getBdRouteList";
	public static final String GET_BD_ROUTE_DETAIL = "/getBdRouteDetail";
	/*
	 * 路线详细信息接口
	 * */
	public static final String GET_ROUTE_DETAIL = "/getRouteDetail";
	/*
	 * 获取站点实时到车信息
	 * */
	public static final String GET_BUS_REAL_TIME = "/getBusRealTime";
	/*
	 * 获取线路运行车辆信息
	 * */
	public static final String  GET_ROUTE_DIRECTION= "/getRouteDirection";

	/*
	 * 获取线路上所有车辆计划到车信息
	 * */
	public static final String  GET_LINE_ETA= "/getLineEta";
	/*
	 * 根据name搜索站点
	 * */
	public static final String FIND_STATION_ROUTE_BY_NAME = "/findStationRouteByName";
	/*
	 * 获取查询站点所有线路
	 * */
	public static final String GET_FIND_STATION_ROUTE = "/findStationRoute";

	/************** 	搜索附近站点***********************/
	public static final String GET_FIND_STATION = "/findStation";
	/************** 	查询路线接口***********************/
	public static final String GET_FIND_ROUTE = "/findRoute";
	/*******app分享相关*******************************/
	//哈尔滨交通客户端分享的时候的图片链接地址
	public static final String SHOW_SHARE_TITLE_IMG_URL = "http://img5.anzhi.com/data4/icon/201809/28/com.dratatix.heb.zhidabus_10274200_72.png";
	//哈尔滨交通客户端分享的时候的图片主标题，位于图片的正中间
	public static final String SHOW_SHARE_TITLE_TXT = "哈尔滨交通出行App";
	//哈尔滨交通客户端分享的时候的图片副标题，位于主标题下边的位置
	public static final String SHOW_SHARE_CONTENT_TXT = "一款实时查看公交行程，为市民提供便捷出行的App。";
	//哈尔滨交通客户端分享的时候的图片下载地址
	public static final String SHOW_SHARE_DOWNLOAD_URL = "http://wx.transit.example/dist/#/app_download";
	/************************景点相关接口 start*******************************/
	//获取哈尔滨景点数据
	public static final String GET_SCENIC_SPOT = BASE_URL + "/getScenicSpot";
	//手机登陆
	public static final String LOGIN_EQUIPMENT = BASE_URL + "/loginEquipment";
	//查询线路
	public static final String GET_TOUR_LINE = BASE_URL + "/getTourLine";

	//查询线路详细信息
	public static final String GET_TOUR_LINE_DETAIL= "/getTourLineDetail";
	//获取投诉上传权限 isAnswer
	public static final String IS_ANSWER = BASE_URL + "/isAnswer";
	//修改投诉上传权限 setAnswer
	public static final String SET_ANSWER = BASE_URL + "/setAnswer";
	/************************景点相关接口 end*******************************/

	public static final String GET_HCT_INFO = BASE_URL + "/getHct";

	/************************专线相关接口 start*******************************/
	//获取专线列表   无subline 推荐线路列表  有subline 我的专线列表
	public static final String CUSTOM_BUS_LINE_LIST = BASE_URL + "/customBus/getCustomBusList";
	//获取指定专线的站点信息
	public static final String BUS_BOOK_SITE = BASE_URL + "/customBus/getCustomBusSite";
	//获取预订专线的列表
	public static final String BUS_BOOK_LIST = BASE_URL + "/customBus/getBusBookList";
	//预订专线的保存
	public static final String BUS_BOOK_SAVE = BASE_URL + "/customBus/saveBusBook";
	//删除预订的专线项
	public static final String BUS_BOOK_DEL = BASE_URL + "/customBus/delBusBook";
	//专线请求的接口
	public static final String DEMAND_LIST = BASE_URL + "/getDemandList";
	/**
	 * Saves a demand, the write counterpart of DEMAND_LIST; both sit under BASE_URL.
	 */
	public static final String Demand_SAVE = BASE_URL + "/saveDemand";
	//获取收藏的路线列表
	public static final String GET_FAVORITE_LIST = BASE_URL + "/getFavoritePojo";
	//添加收藏的路线
	public static final String ADD_FAVORITE = BASE_URL + "/addFavoritePojo";

	//获取收藏的地点列表
	public static final String GET_LOCATION = BASE_URL + "/getLocation";
	//添加收藏的地点
	public static final String ADD_LOCATION = BASE_URL + "/addLocation";
	//删除收藏的地点
	public static final String DEL_LOCATION = BASE_URL + "/delLocation";
	/*************************专线相关接口  end*******************************/


	public static final String GET_CAL_TAXI_FEE  = "/h5/calcTaxiFee";
	/**
	 * The /h5 group and the order group below hold only relative paths, and which root they are
	 * joined to is decided by the calling code.
	 */
	public static final String GET_LUN_DU_INFO = "/h5/searchFerry";
	public static final String SCAN_ZPBH = "/h5/scanZpbh";
	public static final String GET_WEATHER_INFO = "/h5/getWeather";

	//订单相关接口
	public static final String ADD_ORDER = "/api/addOrder";
	/**
	 * GET_SMS_CODE sits among the order paths but has no /api segment, so it resolves directly
	 * under whichever root it is joined to.
	 */
	public static final String GET_SMS_CODE = "/sms";
	public static final String CANCEL_ORDER = "/api/cancelOrder";
	public static final String GET_NEARBY_DRIVERS  = "/api/getNearbyDrivers";
	public static final String GET_ORDER_DETAILS  = "/api/getOrderDetails";
	public static final String GET_ORDER_STATUS  = "/api/getOrderStatus";
	public static final String GET_ORDER_PRICE  = "/api/getOrderPrice";
	//获取安全守护的信息
	public static final String PASSENGERSECURITY_LIST = "/api/passenger/getPassengerSecurityList";
	//保存安全守护的记录
	public static final String PASSENGERSECURITY_SAVE = "/api/passenger/savePassengerSecurity";
	//更新安全守护的记录
	public static final String PASSENGERSECURITY_UPDATE = "/api/passenger/updatePassengerSecurity";
	/**
	 * Delete counterpart to the save and update paths above, sharing their /api/passenger prefix.
	 */
	public static final String PASSENGERSECURITY_DEL  = "/api/passenger/deletePassengerSecurity";
	//订单查询
	public static final String GET_UNCOMPLETED_ORDER = "/api/order/getUnCompletedOrder";
	//订单查询
	public static final String GET_ORDERBY_ID = "/api/order/getOrderByID";
	//获取订单列表
	public static final String GET_ORDER_LIST = "/api/order/getOrderList";
	/**
	 * Invoice and evaluation saves share the /api/order prefix with the order lookups above.
	 */
	public static final String SAVE_ORDER_INVOICE  = "/api/order/saveInvoice";
	public static final String SAVE_ORDER_EVALUATE  = "/api/order/saveEvaluate";

	//发送安全守护短信
	public static final String SEND_SECURITY_SMS  = "/api/order/sendSecuritySms";


	//站点信息
	public static final String GET_NEW_STATION  = "/busQInterfaceHEB/v1.0/findStation";
	/*
	 * 用户相关通用接口
	 * */
	public static final String USER_CAPTCHAIMAGE  = "/busQInterfaceHEB/v1.0/captchaImage";
	/**
	 * These user paths spell the BASE_URL text out literally instead of referencing it, so editing
	 * BASE_URL leaves them, and GET_NEW_STATION, unchanged.
	 */
	public static final String USER_REGRISER  = "/busQInterfaceHEB/v1.0/addUser";
	public static final String USER_SAVE = "/busQInterfaceHEB/v1.0/saveUser";
	public static final String USER_UNREGRISER  = "/busQInterfaceHEB/v1.0/cancelUser";
	public static final String USER_SAVE_ACCOUNT_SETTING = "/busQInterfaceHEB/v1.0/saveAccountSetting";
	public static final String CHANGE_ACCOUNT  = "/busQInterfaceHEB/v1.0/modifyUser";
	public static final String USER_GET  = "/busQInterfaceHEB/v1.0/getUser";
	public static final String LOGIN = "/busQInterfaceHEB/v1.0/loginUser";
	//授权登录
	public static final String USER_AUTH_LOGIN  = "/busQInterfaceHEB/v1.0/authLogin";
	//授权注册
	public static final String USER_AUTH_REG = "/busQInterfaceHEB/v1.0/authReg";
	/**
	 * Already carries the version prefix, so it is joined to a root only and not to BASE_URL
	 * again; the same holds for the reminder paths below.
	 */
	public static final String USER_ALIPAY_AUTH = "/busQInterfaceHEB/v1.0/alipayUserInfoAuth";
	public static final String UPDATE_PASSWORD = "/busQInterfaceHEB/v1.0/updatePassword";
	/*
	 * 新增线路提醒
	 * */
	public static final String SAVE_LINE_REMIND = "/busQInterfaceHEB/v1.0/remind/saveLineRemind";
	/*
	 * 获取用户线路提醒列表信息
	 * */
	public static final String GET_LINE_REMIND_LIST = "/busQInterfaceHEB/v1.0/remind/getLineRemindList";
	/*
	 * 删除用户线路提醒
	 * */
	public static final String DEL_LINE_REMIND = "/busQInterfaceHEB/v1.0/remind/delLineRemind";

}
