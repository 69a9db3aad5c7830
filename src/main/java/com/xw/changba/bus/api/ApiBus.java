/*
 * Declares the server API as a Retrofit interface. Each method sends a POST whose body Gson builds
 * from a request class or map, and returns an RxJava Observable; the request runs only after
 * something subscribes, and the Observable emits the decoded ApiResponse. Most paths are relative
 * and resolve against BASE_URL. Paths that start with BASE_URL_PREFIX or BASE_URL_HEB are
 * absolute, so Retrofit sends them to those roots instead of the base URL.
 */
package com.xw.changba.bus.api;

import com.xw.changba.bus.BuildConfig;
import com.xw.changba.bus.bean.BusRoute;
import com.xw.changba.bus.bean.DateList;
import com.xw.changba.bus.bean.Discount;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.bean.OrderLine;
import com.xw.changba.bus.bean.OrderRefundInfo;
import com.xw.changba.bus.bean.RealTime;
import com.xw.changba.bus.bean.Station;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.ui.demand.entity.Demand;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.changba.bus.ui.message.entity.Message;
import com.xw.vehicle.mgr.common.api.data.ApiResponse;
import com.xw.vehicle.mgr.common.api.data.PageInfo;
import com.xw.vehicle.mgr.common.api.data.RequestEmptyValue;
import com.xw.vehicle.mgr.common.bean.User;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiBus {


    /**
     * Same request and result types as login, at a different path.
     */
    @POST("User/loginUserVCode")
    Observable<ApiResponse<ResponseLogin>> verifCodelogin(@Body RequestLogin requestLogin);

    @POST("User/loginUser")
    Observable<ApiResponse<ResponseLogin>> login(@Body RequestLogin requestLogin);

    /**
     * Takes no request body and emits a plain string in the ApiResponse.
     */
    @POST("User/tokenRenewal")
    Observable<ApiResponse<String>> tokenRenewal();

    @POST("User/getVerificationCode")
    Observable<ApiResponse<String>> getVerifyCode(@Body RequestVerifyCode verifyCode);

    @POST("User/regUser")
    Observable<ApiResponse<String>> register(@Body RequestRegUser regUser);

    /**
     * This URL is absolute, so Retrofit ignores BASE_URL and posts to the BASE_URL_HEB root. That
     * is a different service from the one login reaches.
     */
    @POST(BuildConfig.BASE_URL_HEB + "User/autoLogin")
    Observable<ApiResponse<ResponseLogin>> autoLogin(@Body RequestLogin regUser);

    /**
     * Takes no request body; the result is a Discount.
     */
    @POST("Recharge/getRechargeApp")
    Observable<ApiResponse<Discount>> getRecharge();

    /**
     * Uses the same BASE_URL_HEB root as autoLogin and the same RequestLogin body.
     */
    @POST(BuildConfig.BASE_URL_HEB + "User/autoReg")
    Observable<ApiResponse<ResponseLogin>> autoReg(@Body RequestLogin requestLogin);

    @POST("User/perfectDetails")
    Observable<ApiResponse<String>> modifyInfo(@Body RequestModifyInfo requestModifyInfo);

    /**
     * RequestUserInfo sends the user id under the key id.
     */
    @POST("User/getUserInfo")
    Observable<ApiResponse<User>> getUser(@Body RequestUserInfo requestUserInfo);

    /**
     * Paged through the PageIndex and PageSize inherited by RequestMessage, but the result is a
     * plain list rather than a PageInfo.
     */
    @POST("User/getMessageList")
    Observable<ApiResponse<List<Message>>> getMessageList(@Body RequestMessage requestMessage);

    @POST("User/updatePwd")
    Observable<ApiResponse<String>> updatePwd(@Body RequestUpdatePwd requestUpdatePwd);

    @POST("User/changeMobile")
    Observable<ApiResponse<String>> changeMobile(@Body RequestChangeMobile changeMobile);

    @POST("User/checkVCode")
    Observable<ApiResponse<String>> checkVerifyCode(@Body RequestCheckVerifyCode verifyCode);

    /**
     * Posts to the same path as orderRefund below, but with a typed body and a ResponseRefund
     * result. RequestRefund has no fields, so it is sent as an empty JSON object.
     */
    @POST("Refund/comitRefundOrder")
    Observable<ApiResponse<ResponseRefund>> requestRefund(@Body RequestRefund verifyCode);

    /**
     * Sends a RequestEmptyValue object as the body, whereas tokenRenewal sends no body at all.
     */
    @POST("Order/userTicketDetailsList")
    Observable<ApiResponse<List<Ticket>>> getHomeTicketList(@Body RequestEmptyValue emptyValue);

    /**
     * Paged by RequestTicketList, yet the result is a plain list.
     */
    @POST("Order/userTicketList")
    Observable<ApiResponse<List<Ticket>>> getTicketList(@Body RequestTicketList ticketList);

    @POST("Order/userTicketDetails")
    Observable<ApiResponse<Ticket>> getTicketDetail(@Body RequestTicketDetail ticketDetail);

    @POST("Station/queryStation")
    Observable<ApiResponse<List<Station>>> queryStation(@Body RequestQueryStation queryStation);

    /**
     * Same request and result types as queryProductsNew; only the path differs.
     */
    @POST("Route/searchOrderList")
    Observable<ApiResponse<List<OrderLine>>> queryProducts(@Body RequestQueryProduct productList);

    @POST("Route/searchOrderListNew")
    Observable<ApiResponse<List<OrderLine>>> queryProductsNew(@Body RequestQueryProduct productList);

    /**
     * Paged: pageIndex and pageSize select the page, and the items come wrapped in PageInfo rather
     * than as a bare list.
     */
    @POST("Route/getOrderList")
    Observable<ApiResponse<PageInfo<OrderLine>>> getProducts(@Body RequestProduct productList);

    /**
     * Same request and result types as getProducts, at a different path.
     */
    @POST("Route/orderlistnew")
    Observable<ApiResponse<PageInfo<OrderLine>>> getProductsNew(@Body RequestProduct productList);

    /**
     * Raw Map body: Gson writes the map entries as JSON keys, so the caller chooses the key names.
     */
    @POST("Product/getDateList")
    Observable<ApiResponse<DateList>> getDateList(@Body Map date);

    /**
     * Returns an orderId and a serialId for the new order.
     */
    @POST("Order/createOrder")
    Observable<ApiResponse<ResponseCreateOrder>> createOrder(@Body RequestCreateOrder createOrder);

    @POST("Order/userOrderList")
    Observable<ApiResponse<List<Order>>> orderList(@Body RequestOrderList orderList);

    /**
     * Map body, so the caller supplies the key that identifies the order.
     */
    @POST("Order/userOrderDetails")
    Observable<ApiResponse<Order>> orderDetails(@Body Map params);

    /**
     * Returns the same orderId and serialId shape as createOrder.
     */
    @POST("Order/wltrec")
    Observable<ApiResponse<ResponseCreateRechargeOrder>> createRechargeOrder(@Body RequestCreateRechargeOrder createRechargeOrder);

    /**
     * Absolute URL under BASE_URL_PREFIX; the result carries an id and a secret.
     */
    @POST(BuildConfig.BASE_URL_PREFIX + "user-api/secret/regkey")
    Observable<ApiResponse<ResponsePublicKey>> getPublicKey(@Body RequestEmptyValue emptyValue);

    /**
     * Absolute URL under BASE_URL_PREFIX; the result holds a payInfo string.
     */
    @POST(BuildConfig.BASE_URL_PREFIX + "cass-api/trans/payaction")
    Observable<ApiResponse<ResponseALiPay>> aliPay(@Body RequestPay pay);

    /**
     * Absolute URL under BASE_URL_HEB; the result is a ResponseWxPay.
     */
    @POST(BuildConfig.BASE_URL_HEB + "/bus/pay/payaction")
    Observable<ApiResponse<ResponseWxPay>> pay(@Body RequestPay pay);

    /**
     * Relative path, unlike the other pay calls, and the result is a plain string.
     */
    @POST("Order/wltpay")
    Observable<ApiResponse<String>> walletPay(@Body RequestPay pay);

    /**
     * No request body and an absolute URL; the result carries balance and forzen as doubles.
     */
    @POST(BuildConfig.BASE_URL_PREFIX + "cass-api/wallet/queryfast")
    Observable<ApiResponse<ResponseQueryBalance>> queryBalance();

    /**
     * Same path as requestRefund, but the body is a raw Map and the result is a string.
     */
    @POST("Refund/comitRefundOrder")
    Observable<ApiResponse<String>> orderRefund(@Body Map orderId);

    @POST("Order/cancelOrder")
    Observable<ApiResponse<String>> cancelOrder(@Body Map orderId);

    /**
     * Map body, like orderRefund and cancelOrder; the result is an OrderRefundInfo.
     */
    @POST("Refund/getRefundByOrderId")
    Observable<ApiResponse<OrderRefundInfo>> orderRefundDetails(@Body Map orderId);

    /**
     * RequestEvaluationInfo sends its routeId and time fields as evaluateObject and evaluateType.
     */
    @POST("Evaluteing/getEvaluateList")
    Observable<ApiResponse<ResponseEvaluation>> getEvaluationList(@Body RequestEvaluationInfo requestEvaluationInfo);

    @POST("Evaluteing/add")
    Observable<ApiResponse<String>> addEvaluation(@Body RequestPostEvaluation postEvaluation);

    @POST("Demand/commitDemand")
    Observable<ApiResponse<String>> commitDemand(@Body RequestDemand requestDemand);

    /**
     * Reuses RequestProduct for paging, but returns a plain list instead of a PageInfo.
     */
    @POST("Demand/getAppDemandList")
    Observable<ApiResponse<List<Demand>>> getDemandList(@Body RequestProduct productList);

    @POST("Demand/getAppDemandDetail")
    Observable<ApiResponse<Demand>> getDemandDetail(@Body Map params);

    @POST("Demand/votedDemand")
    Observable<ApiResponse<String>> votedDemand(@Body Map params);

    /**
     * Map body; returns a list of RealTime entries.
     */
    @POST("Station/image/list")
    Observable<ApiResponse<List<RealTime>>> getStationImg(@Body Map params);

    @POST("Route/getAppStationLine")
    Observable<ApiResponse<List<RoutedescBean>>> getStationLine(@Body Map params);

    /**
     * Map body; returns a single BusRoute.
     */
    @POST("Route/getAppLineByRid")
    Observable<ApiResponse<BusRoute>> getLineByRid(@Body Map params);
}
