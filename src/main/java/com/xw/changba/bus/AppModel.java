/*
 * Wraps every backend call the bus app makes (sign-in, verification codes, routes, stations,
 * orders, tickets, payments, messages and demands) as RxJava chains over the shared ApiBus, and
 * relays UI refresh signals through the default EventBus. Each public method builds a request,
 * maps the raw reply through ApiResponseFunc, routes failures through ApiOnErrorFunc, and passes
 * the chain to toSubscribe, which subscribes on the io scheduler and delivers results on the
 * Android main thread. Calls that carry a secret first fetch a public key, RSA-encrypt a payload
 * of the form digest@phone@timestamp, and send it with the key id appended. The login flows then
 * store the returned token and app id in the ApiRequestInterceptor singleton before fetching the
 * user. The static accessors read the singleton field, so it must be assigned before any method
 * here runs.
 */
package com.xw.changba.bus;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.xw.changba.bus.api.ApiBus;
import com.xw.changba.bus.api.NoneProgressSubscriber;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.RequestChangeMobile;
import com.xw.changba.bus.api.RequestCheckVerifyCode;
import com.xw.changba.bus.api.RequestCreateOrder;
import com.xw.changba.bus.api.RequestCreateRechargeOrder;
import com.xw.changba.bus.api.RequestDemand;
import com.xw.changba.bus.api.RequestEvaluationInfo;
import com.xw.changba.bus.api.RequestLogin;
import com.xw.changba.bus.api.RequestMessage;
import com.xw.changba.bus.api.RequestModifyInfo;
import com.xw.changba.bus.api.RequestOrderList;
import com.xw.changba.bus.api.RequestPay;
import com.xw.changba.bus.api.RequestPostEvaluation;
import com.xw.changba.bus.api.RequestProduct;
import com.xw.changba.bus.api.RequestQueryProduct;
import com.xw.changba.bus.api.RequestQueryStation;
import com.xw.changba.bus.api.RequestRegUser;
import com.xw.changba.bus.api.RequestTicketDetail;
import com.xw.changba.bus.api.RequestTicketList;
import com.xw.changba.bus.api.RequestUpdatePwd;
import com.xw.changba.bus.api.RequestUserInfo;
import com.xw.changba.bus.api.RequestVerifyCode;
import com.xw.changba.bus.api.ResponseALiPay;
import com.xw.changba.bus.api.ResponseCreateOrder;
import com.xw.changba.bus.api.ResponseCreateRechargeOrder;
import com.xw.changba.bus.api.ResponseEvaluation;
import com.xw.changba.bus.api.ResponseLogin;
import com.xw.changba.bus.api.ResponsePublicKey;
import com.xw.changba.bus.api.ResponseQueryBalance;
import com.xw.changba.bus.api.ResponseWxPay;
import com.xw.changba.bus.bean.BusRoute;
import com.xw.changba.bus.bean.DateList;
import com.xw.changba.bus.bean.Discount;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.bean.OrderDetails;
import com.xw.changba.bus.bean.OrderLine;
import com.xw.changba.bus.bean.OrderRefundInfo;
import com.xw.changba.bus.bean.RealTime;
import com.xw.changba.bus.bean.Station;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.event.UpdateDemandListEvent;
import com.xw.changba.bus.event.UpdateMessageListEvent;
import com.xw.changba.bus.event.UpdateOrderDetailsEvent;
import com.xw.changba.bus.event.UpdateOrderListEvent;
import com.xw.changba.bus.event.UpdateRideListEvent;
import com.xw.changba.bus.event.UpdateUserInfoEvent;
import com.xw.changba.bus.event.UpdateValueCardEvent;
import com.xw.changba.bus.ui.demand.entity.Demand;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.changba.bus.ui.message.entity.Message;
import com.xw.vehicle.mgr.common.AppExt;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiOnErrorFunc;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.api.ApiResponseFunc;
import com.xw.vehicle.mgr.common.api.data.PageInfo;
import com.xw.vehicle.mgr.common.api.data.RequestEmptyValue;
import com.xw.vehicle.mgr.common.api.rsa.SecurityRSA;
import com.xw.vehicle.mgr.common.bean.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Unchecked warnings are suppressed for the whole class because register, updatePwd and walletPay
 * pass raw Observable values to the generic toSubscribe, and the inner chains are built without
 * type arguments.
 */
@SuppressWarnings("unchecked")
public class AppModel {

    /**
     * Process-wide instance read by the static accessors; this class never assigns it, so callers
     * must set it before anything uses model(), app() or apiVehicleMgr(), or those accessors throw
     * NullPointerException.
     */
    public static AppModel singleton;
    /**
     * Receives navigation requests that leave this class, such as the jump to the login screen in
     * toLoginActivity.
     */
    private final AppExt appExt;
    /**
     * Source of every network Observable built here; each method obtains it through the static
     * apiVehicleMgr() accessor, so all requests go through the instance held by the singleton.
     */
    private final ApiBus apiVehicleMgr;
    /**
     * Returned by app() so code without an Android context can still reach the Application.
     */
    private Application application;

    /**
     * Only stores its three collaborators; nothing here publishes the instance, so creating it
     * does not make model() usable until the singleton field is assigned to it.
     */
    public AppModel(Application application, ApiBus apiVehicleMgr,
                    AppExt appExt) {
        this.application = application;
        this.apiVehicleMgr = apiVehicleMgr;
        this.appExt = appExt;
    }

    /**
     * Package-private static accessor used by every request method; because it reads through
     * singleton, a second AppModel instance would still send its requests through the singleton's
     * ApiBus.
     */
    static ApiBus apiVehicleMgr() {
        return singleton.apiVehicleMgr;
    }

    /**
     * Returns the shared instance as is, which is null until the singleton field is assigned.
     */
    public static AppModel model() {
        return singleton;
    }

    /**
     * Dereferences the singleton, so it throws NullPointerException if called before the singleton
     * is set.
     */
    public static Application app() {
        return singleton.application;
    }

    /**
     * Registers an account in two requests: fetch a public key, then send the mobile number, the
     * verification code and the password encrypted under that key; the subscriber receives the
     * server's string reply or the error.
     */
    public void register(String phone, String code, String password,
                         ProgressSubscriber<String> subscriber) {
        // The key request is built lazily and only runs when toSubscribe subscribes; a failure
        // here ends the chain before the register request is ever created.
        Observable<ResponsePublicKey> obPublicKey = apiVehicleMgr()
                .getPublicKey(new RequestEmptyValue())
                .map(new ApiResponseFunc<ResponsePublicKey>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        // Declared raw because the inner function returns Observable<?>; the class-level unchecked
        // suppression lets it reach the String subscriber.
        Observable obRegister = obPublicKey
                .flatMap(new Func1<ResponsePublicKey, Observable<?>>() {
                    @Override
                    public Observable<?> call(ResponsePublicKey responsePublicKey) {
                        // The secret is expected to hold exactly two parts joined by a hyphen, for
                        // example "abc-def" gives modulus "abc" and exponent "def"; with no
                        // hyphen, array[1] throws ArrayIndexOutOfBoundsException inside flatMap,
                        // which RxJava delivers to the subscriber's onError.
                        String[] array = responsePublicKey.secret.split("-");
                        String modulus = array[0];
                        String exponent = array[1];

                        // The plaintext is the AppUtil.md5 digest of the password with the flag
                        // false, then the phone and the current millisecond clock, joined by "@",
                        // so the same password encrypts to a different value on every call.
                        String encryptPwd = AppUtil.md5(false, password) + "@" + phone + "@"
                                + String.valueOf(System.currentTimeMillis());
                        // Encrypts the joined payload with the modulus and exponent from the key
                        // reply and returns hex text.
                        String encryptValue = SecurityRSA.encrypt_hex(
                                encryptPwd, modulus, exponent);

                        RequestRegUser requestRegUser = new RequestRegUser();
                        requestRegUser.mobile = phone;
                        requestRegUser.vcCode = code;
                        // The key id goes after the ciphertext, separated by "@", so the reply can
                        // be matched to the key that was used; the same ciphertext@id layout is
                        // used by login, autoReg, updatePwd and walletPay.
                        requestRegUser.pwd = encryptValue + "@"
                                + responsePublicKey.id;

                        // Only this inner request is built per key reply, so exactly one register
                        // call follows one key fetch.
                        return apiVehicleMgr().register(requestRegUser)
                                .map(new ApiResponseFunc<String>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        // Subscribing here starts the whole chain; until this point neither request has been sent.
        toSubscribe(obRegister, subscriber);
    }

    private Observable<ResponseLogin> pushServiceBindAccount(final ResponseLogin responseLogin) {
        Observable<ResponseLogin> ob = Observable.create(new Observable.OnSubscribe<ResponseLogin>() {
            @Override
            public void call(Subscriber<? super ResponseLogin> subscriber) {
            }
        });
        return ob.timeout(10, TimeUnit.SECONDS);
    }

    /**
     * 用户登录
     *
     * @param phone      电话号码
     * @param pwd        密码(用户输入的未加密的原始密码)
     * @param subscriber 登录结果回调
     */
    public void login(final String phone, final String pwd, ProgressSubscriber<User> subscriber) {

        // Same key-then-encrypt sequence as register, followed by a third request that loads the
        // signed-in user's profile.
        Observable<ResponsePublicKey> obPublicKey = apiVehicleMgr()
                .getPublicKey(new RequestEmptyValue())
                .map(new ApiResponseFunc<ResponsePublicKey>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable<ResponseLogin> obLogin = obPublicKey
                .flatMap(new Func1<ResponsePublicKey, Observable<ResponseLogin>>() {
                    @Override
                    public Observable<ResponseLogin> call(ResponsePublicKey responsePublicKey) {
                        String[] array = responsePublicKey.secret.split("-");
                        String modulus = array[0];
                        String exponent = array[1];

                        // Payload layout is password digest@phone@timestamp, identical to
                        // register, so both endpoints receive the same shape of secret.
                        String encryptPwd = AppUtil.md5(false, pwd) + "@" + phone + "@"
                                + String.valueOf(System.currentTimeMillis());
                        String encryptValue = SecurityRSA.encrypt_hex(
                                encryptPwd, modulus, exponent);

                        RequestLogin requestLogin = new RequestLogin();
                        requestLogin.mobile = phone;
                        // Unlike register, the encrypted value goes in the password field and no
                        // verification code is sent.
                        requestLogin.password = encryptValue + "@"
                                + responsePublicKey.id;
                        return apiVehicleMgr().login(requestLogin)
                                .map(new ApiResponseFunc<ResponseLogin>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        Observable<ResponseLogin> obLoginAndBindPush = obLogin
                .flatMap(new Func1<ResponseLogin, Observable<ResponseLogin>>() {
                    @Override
                    public Observable<ResponseLogin> call(ResponseLogin responseLogin) {
                        return Observable.just(responseLogin);
                    }
                });

        // Runs only after the login reply arrives, because it needs the token and user id that
        // reply carries.
        Observable<User> obGetUserInfo = obLoginAndBindPush
                .flatMap(new Func1<ResponseLogin, Observable<User>>() {
                    @Override
                    public Observable<User> call(ResponseLogin responseLogin) {
                        // The token is written into the shared interceptor before the profile
                        // request is built, so it is already stored when that request and any
                        // later request run; reordering these steps would send getUser before the
                        // token exists.
                        ApiRequestInterceptor.getInstance().setToken(
                                responseLogin.tokenId);
                        // The app id is replaced only when the login reply reports a non-empty
                        // default; otherwise whatever value the interceptor already held is kept.
                        if (!responseLogin.defaultAppIdEmpty()) { // 非空的默认
                            ApiRequestInterceptor.getInstance().setAppId(String.valueOf(responseLogin.defaultAppId));
                        }
                        // Loads the profile of the user id returned by login, so the subscriber
                        // ends with a User rather than the raw login reply.
                        RequestUserInfo requestUserInfo = new RequestUserInfo(
                                responseLogin.userId);
                        return apiVehicleMgr().getUser(requestUserInfo)
                                .map(new ApiResponseFunc<User>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        // The subscriber sees one onNext with the User; a failure in any of the three steps ends
        // the chain and reaches it as an error.
        toSubscribe(obGetUserInfo, subscriber);
    }

    //自动注册
    public void autoReg(final String phone, ProgressSubscriber<User> subscriber) {
        // Signs a phone number in without a user-chosen password: the client invents a short code,
        // sends it both hashed and encrypted and in plain form, then stores the token and loads
        // the user exactly as login does.
        Observable<ResponsePublicKey> obPublicKey = apiVehicleMgr()
                .getPublicKey(new RequestEmptyValue())
                .map(new ApiResponseFunc<ResponsePublicKey>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable<ResponseLogin> obLogin = obPublicKey
                .flatMap(new Func1<ResponsePublicKey, Observable<ResponseLogin>>() {
                    @Override
                    public Observable<ResponseLogin> call(ResponsePublicKey responsePublicKey) {
                        String[] array = responsePublicKey.secret.split("-");
                        String modulus = array[0];
                        String exponent = array[1];

                        // The first six characters of a random UUID are always hexadecimal digits
                        // from its first group; for example "3f2a9c1b-..." gives "3f2a9c".
                        String vc = UUID.randomUUID().toString().substring(0, 6);
                        // The generated code takes the place of the password in the
                        // digest@phone@timestamp payload.
                        String encryptPwd = AppUtil.md5(false, vc) + "@" + phone + "@"
                                + String.valueOf(System.currentTimeMillis());
                        String encryptValue = SecurityRSA.encrypt_hex(
                                encryptPwd, modulus, exponent);

                        RequestLogin requestLogin = new RequestLogin();
                        requestLogin.mobile = phone;
                        requestLogin.password = encryptValue + "@"
                                + responsePublicKey.id;
                        // The same generated code is also sent unencrypted, so the request carries
                        // both the plain code and its encrypted form.
                        requestLogin.vcode = vc;
                        // Uses the autoReg endpoint with a RequestLogin body, so the reply is read
                        // as a ResponseLogin like the other sign-in paths.
                        return apiVehicleMgr()
                                .autoReg(requestLogin)
                                .map(new ApiResponseFunc<ResponseLogin>())
                                .onErrorResumeNext(
                                        new ApiOnErrorFunc());
                    }
                });

        Observable<ResponseLogin> obLoginAndBindPush = obLogin
                .flatMap(new Func1<ResponseLogin, Observable<ResponseLogin>>() {
                    @Override
                    public Observable<ResponseLogin> call(ResponseLogin responseLogin) {
                        return Observable.just(responseLogin);
                    }
                });

        Observable<User> obGetUserInfo = obLoginAndBindPush
                .flatMap(new Func1<ResponseLogin, Observable<User>>() {
                    @Override
                    public Observable<User> call(ResponseLogin responseLogin) {
                        // As in login, token and optional app id are stored before the profile
                        // request so it runs with them.
                        ApiRequestInterceptor.getInstance().setToken(
                                responseLogin.tokenId);
                        if (!responseLogin.defaultAppIdEmpty()) { // 非空的默认值
                            ApiRequestInterceptor.getInstance().setAppId(String.valueOf(responseLogin.defaultAppId));
                        }
                        RequestUserInfo requestUserInfo = new RequestUserInfo(
                                responseLogin.userId);
                        return apiVehicleMgr().getUser(requestUserInfo)
                                .map(new ApiResponseFunc<User>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        toSubscribe(obGetUserInfo, subscriber);
    }

    /**
     * Chooses between two sign-in paths depending on whether a stored password is available.
     */
    public void autoLogin(final String phone, final String pwd, ProgressSubscriber<User> subscriber) {
        // TextUtils.isEmpty is true for both null and "", so either case falls through to autoReg
        // and generates a new code.
        if (TextUtils.isEmpty(pwd)) {
            autoReg(phone, subscriber);
        } else {
            // No public key is fetched here: the given password is placed in the request exactly
            // as passed, unlike login, which encrypts it first.
            RequestLogin requestLogin = new RequestLogin();
            requestLogin.mobile = phone;
            requestLogin.password = pwd;
            Observable<ResponseLogin> obLogin = apiVehicleMgr()
                    .autoLogin(requestLogin)
                    .map(new ApiResponseFunc<ResponseLogin>())
                    .onErrorResumeNext(new ApiOnErrorFunc());

            Observable<ResponseLogin> obLoginAndBindPush = obLogin
                    .flatMap(new Func1<ResponseLogin, Observable<ResponseLogin>>() {
                        @Override
                        public Observable<ResponseLogin> call(ResponseLogin responseLogin) {
                            return Observable.just(responseLogin);
                        }
                    });

            // Finishes the same way as login: token and optional app id go into the interceptor,
            // then the user profile is loaded.
            Observable<User> obGetUserInfo = obLoginAndBindPush
                    .flatMap(new Func1<ResponseLogin, Observable<User>>() {
                        @Override
                        public Observable<User> call(ResponseLogin responseLogin) {
                            ApiRequestInterceptor.getInstance().setToken(
                                    responseLogin.tokenId);
                            if (!responseLogin.defaultAppIdEmpty()) { // 非空的默认
                                ApiRequestInterceptor.getInstance().setAppId(String.valueOf(responseLogin.defaultAppId));
                            }
                            RequestUserInfo requestUserInfo = new RequestUserInfo(
                                    responseLogin.userId);
                            return apiVehicleMgr().getUser(requestUserInfo)
                                    .map(new ApiResponseFunc<User>())
                                    .onErrorResumeNext(new ApiOnErrorFunc());
                        }
                    });

            // Subscribed only in this branch; the other branch hands the same subscriber to
            // autoReg, so each call subscribes exactly once.
            toSubscribe(obGetUserInfo, subscriber);
        }
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param vcode
     * @param subscriber
     */
    public void verifyCodeLogin(final String phone, final String vcode,
                                ProgressSubscriber<User> subscriber) {
        // The verification code travels in the password field of a RequestLogin and is not hashed
        // or encrypted.
        RequestLogin requestLogin = new RequestLogin();
        requestLogin.mobile = phone;
        requestLogin.password = vcode;

        // Uses the verifCodelogin endpoint; the remaining token, app id and profile steps match
        // login.
        Observable<ResponseLogin> obLogin = apiVehicleMgr()
                .verifCodelogin(requestLogin)
                .map(new ApiResponseFunc<ResponseLogin>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable<ResponseLogin> obLoginAndBindPush = obLogin
                .flatMap(new Func1<ResponseLogin, Observable<ResponseLogin>>() {
                    @Override
                    public Observable<ResponseLogin> call(ResponseLogin responseLogin) {
                        return Observable.just(responseLogin);
                    }
                });

        Observable<User> obGetUserInfo = obLoginAndBindPush
                .flatMap(new Func1<ResponseLogin, Observable<User>>() {
                    @Override
                    public Observable<User> call(ResponseLogin responseLogin) {
                        ApiRequestInterceptor.getInstance().setToken(
                                responseLogin.tokenId);
                        if (!responseLogin.defaultAppIdEmpty()) { // 非空的默认
                            ApiRequestInterceptor.getInstance().setAppId(String.valueOf(responseLogin.defaultAppId));
                        }
                        RequestUserInfo requestUserInfo = new RequestUserInfo(
                                responseLogin.userId);
                        return apiVehicleMgr().getUser(requestUserInfo)
                                .map(new ApiResponseFunc<User>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        toSubscribe(obGetUserInfo, subscriber);
    }

    /**
     * token过期 重新获取token
     *
     * @param subscriber
     */
    public void tokenRenewal(Subscriber<String> subscriber) {
        // Maps the reply with ApiResponseFunc but has no ApiOnErrorFunc step, so any error reaches
        // the subscriber exactly as the chain raised it; the subscriber may be any Subscriber, not
        // only a ProgressSubscriber.
        Observable<String> obs = apiVehicleMgr().tokenRenewal().map(new ApiResponseFunc<String>());
        toSubscribe(obs, subscriber);
    }

    /**
     * 发送验证码(登录\注册)
     *
     * @param phone      电话号码
     * @param subscriber 回调处理
     */
    public void sendVerifyCode(String phone, ProgressSubscriber<String> subscriber) {
        // A single request whose String reply goes straight to the subscriber; the phone number is
        // the only input.
        RequestVerifyCode requestUserPhone = new RequestVerifyCode(phone);
        toSubscribe(
                apiVehicleMgr().getVerifyCode(requestUserPhone)
                        .map(new ApiResponseFunc<String>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 验证验证码
     *
     * @param phone      电话号码
     * @param vfCode     验证码
     * @param subscriber 回调处理
     */
    public void checkVerifyCode(String phone, String vfCode, ProgressSubscriber<String> subscriber) {
        // Sends the phone and code together in one request and returns the server's String reply.
        RequestCheckVerifyCode entity = new RequestCheckVerifyCode();
        entity.mobile = phone;
        entity.vfCode = vfCode;
        toSubscribe(
                apiVehicleMgr().checkVerifyCode(entity)
                        .map(new ApiResponseFunc<String>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 绑定新号码
     *
     * @param phone      电话号码
     * @param vfCode     验证码
     * @param subscriber 回调处理
     */
    public void changeMobile(String phone, String vfCode, ProgressSubscriber<String> subscriber) {
        // Same body shape as checkVerifyCode, posted to the changeMobile endpoint.
        RequestChangeMobile entity = new RequestChangeMobile();
        entity.mobile = phone;
        entity.vfCode = vfCode;
        toSubscribe(
                apiVehicleMgr().changeMobile(entity)
                        .map(new ApiResponseFunc<String>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 修改密码接口
     */
    public void updatePwd(String phoneNum, String code, String pwd, ProgressSubscriber<String> subscriber) {

        // Resets the password in two requests: fetch a public key, then send the phone, the
        // verification code and the new password encrypted under that key.
        Observable<ResponsePublicKey> obPublicKey = apiVehicleMgr()
                .getPublicKey(new RequestEmptyValue())
                .map(new ApiResponseFunc<ResponsePublicKey>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable obRegister = obPublicKey
                .flatMap(new Func1<ResponsePublicKey, Observable<?>>() {
                    @Override
                    public Observable<?> call(ResponsePublicKey responsePublicKey) {
                        String[] array = responsePublicKey.secret.split("-");
                        String modulus = array[0];
                        String exponent = array[1];

                        // The plaintext is digest of the new password@phone@timestamp, the same
                        // layout register and login use.
                        String encryptPwd = AppUtil.md5(false, pwd) + "@" + phoneNum + "@"
                                + String.valueOf(System.currentTimeMillis());
                        String encryptValue = SecurityRSA.encrypt_hex(
                                encryptPwd, modulus, exponent);

                        RequestUpdatePwd requestRegUser = new RequestUpdatePwd();
                        requestRegUser.mobile = phoneNum;
                        requestRegUser.vcCode = code;
                        // ciphertext@keyId goes in the password field, while the code is sent in
                        // plain form in vcCode.
                        requestRegUser.password = encryptValue + "@"
                                + responsePublicKey.id;

                        return apiVehicleMgr().updatePwd(requestRegUser)
                                .map(new ApiResponseFunc<String>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        toSubscribe(obRegister, subscriber);
    }

    /**
     * 提交评价（进行评价时调用此接口）
     *
     * @param entity
     * @param subscriber
     */
    public void addEvaluation(RequestPostEvaluation entity, ProgressSubscriber<String> subscriber) {
        // Posts the caller-built evaluation body unchanged; this method adds no fields.
        toSubscribe(
                apiVehicleMgr().addEvaluation(entity)
                        .map(new ApiResponseFunc<String>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 车票评价详细信息
     *
     * @param entity
     * @param subscriber
     */
    public void getEvaluationInfo(RequestEvaluationInfo entity, ProgressSubscriber<ResponseEvaluation> subscriber) {
        // Reads from the getEvaluationList endpoint while the subscriber receives a single
        // ResponseEvaluation.
        toSubscribe(
                apiVehicleMgr().getEvaluationList(entity)
                        .map(new ApiResponseFunc<ResponseEvaluation>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 修改个人信息
     */
    public void modifyInfo(RequestModifyInfo entity, ProgressSubscriber<String> subscriber) {
        // Sends the caller's RequestModifyInfo as is and reports the server's String reply.
        toSubscribe(apiVehicleMgr().modifyInfo(entity)
                .map(new ApiResponseFunc<String>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 查询推荐商品列表
     *
     * @param subscriber 回调处理
     */
    public void getOrderProducts(int pageIndex, int pageSize, Subscriber<PageInfo<OrderLine>> subscriber) {
        // The paging values are copied into the request without checks, so range rules are
        // whatever the server applies.
        RequestProduct requestProduct = new RequestProduct();
        requestProduct.pageIndex = pageIndex;
        requestProduct.pageSize = pageSize;
        toSubscribe(
                apiVehicleMgr().getProducts(requestProduct)
                        .map(new ApiResponseFunc<PageInfo<OrderLine>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 获得购票界面一级路线选项
     * (定制化接口)
     *
     * @param pageIndex  当前页码
     * @param pageSize   每页大小
     * @param subscriber 回调处理
     */
    public void getOrderProductsNew(int pageIndex, int pageSize, Subscriber<PageInfo<OrderLine>> subscriber) {
        // Same paging request as getOrderProducts, sent to the getProductsNew endpoint.
        RequestProduct requestProduct = new RequestProduct();
        requestProduct.pageIndex = pageIndex;
        requestProduct.pageSize = pageSize;
        toSubscribe(
                apiVehicleMgr().getProductsNew(requestProduct)
                        .map(new ApiResponseFunc<PageInfo<OrderLine>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 站点信息查询
     * (定制化接口)
     *
     * @param subscriber
     */
    public void queryStation(String stationName, ProgressSubscriber<List<Station>> subscriber) {
        // The station name is the only filter and is passed as given; the reply is read as a list
        // of stations.
        RequestQueryStation requestQueryStation = new RequestQueryStation();
        requestQueryStation.stationName = stationName;
        toSubscribe(
                apiVehicleMgr().queryStation(requestQueryStation)
                        .map(new ApiResponseFunc<List<Station>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 查询站点下的商品列表
     * (定制化接口)
     *
     * @param subscriber
     */
    public void queryProducts(String stationid, ProgressSubscriber<List<OrderLine>> subscriber) {
        // Looks up the lines for one station id, using the queryProducts endpoint.
        RequestQueryProduct requestQueryProduct = new RequestQueryProduct();
        requestQueryProduct.stationid = stationid;
        toSubscribe(
                apiVehicleMgr().queryProducts(requestQueryProduct)
                        .map(new ApiResponseFunc<List<OrderLine>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 查询站点下的商品列表
     * (定制化接口)
     *
     * @param subscriber
     */
    public void queryProductsNew(String stationid, ProgressSubscriber<List<OrderLine>> subscriber) {
        // Same request as queryProducts, sent to queryProductsNew.
        RequestQueryProduct requestQueryProduct = new RequestQueryProduct();
        requestQueryProduct.stationid = stationid;
        toSubscribe(
                apiVehicleMgr().queryProductsNew(requestQueryProduct)
                        .map(new ApiResponseFunc<List<OrderLine>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 商家客车-需求提交接口
     * (定制化接口)
     *
     * @param entity
     * @param subscriber
     */
    public void commitDemand(RequestDemand entity, ProgressSubscriber<String> subscriber) {
        // Posts the caller's demand body unchanged and reports the String reply.
        toSubscribe(
                apiVehicleMgr().commitDemand(entity)
                        .map(new ApiResponseFunc<String>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 商家客车-需求列表查询
     * (定制化接口)
     *
     * @param subscriber
     */
    public void getDemandList(int pageIndex, int pageSize, Subscriber<List<Demand>> subscriber) {
        // Reuses RequestProduct only to carry pageIndex and pageSize; the reply is read as a plain
        // list of Demand, not a PageInfo.
        RequestProduct requestProduct = new RequestProduct();
        requestProduct.pageIndex = pageIndex;
        requestProduct.pageSize = pageSize;
        toSubscribe(
                apiVehicleMgr().getDemandList(requestProduct)
                        .map(new ApiResponseFunc<List<Demand>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 查询路线详情
     *
     * @param subscriber 回调处理
     */
    public void getLineByRid(String rid, ProgressSubscriber<BusRoute> subscriber) {
        // The route id is sent as a one-entry map under the key "rid".
        Map<String, String> map = new HashMap<String, String>();
        map.put("rid", rid);
        toSubscribe(apiVehicleMgr().getLineByRid(map)
                .map(new ApiResponseFunc<BusRoute>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /***
     *根据路线起点终点获取区间路线
     */
    public void getStationLine(String rid, ProgressSubscriber<List<RoutedescBean>> subscriber) {
        // Takes the same "rid" map as getLineByRid but reads the reply as a list of RoutedescBean.
        Map<String, String> map = new HashMap<String, String>();
        map.put("rid", rid);
        toSubscribe(apiVehicleMgr().getStationLine(map)
                .map(new ApiResponseFunc<List<RoutedescBean>>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 获取订单列表
     *
     * @param pageIndex  当前页码
     * @param pageSize   每页大小
     * @param subscriber 回调处理
     */
    public void orderList(int pageIndex, int pageSize, Subscriber<List<Order>> subscriber) {
        // Returns one page of orders as a plain list; the caller tracks which page it asked for.
        RequestOrderList requestOrderList = new RequestOrderList();
        requestOrderList.pageIndex = pageIndex;
        requestOrderList.pageSize = pageSize;
        toSubscribe(apiVehicleMgr().orderList(requestOrderList)
                .map(new ApiResponseFunc<List<Order>>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单ID
     * @param subscriber 回调处理
     */
    public void orderDetails(String orderId, ProgressSubscriber<Order> subscriber) {
        // Uses a single "orderId" map entry; orderDetailsWithRefundInfo builds the same map.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        toSubscribe(apiVehicleMgr().orderDetails(params)
                .map(new ApiResponseFunc<Order>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 获取订单详情（含退票详情）
     *
     * @param orderId 订单ID
     * @param subscriber 回调处理
     */
    public void orderDetailsWithRefundInfo(String orderId, ProgressSubscriber<OrderDetails> subscriber) {
        // Fetches an order and its refund details as two separate requests and joins them into one
        // OrderDetails.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The same params map is given to both requests; it is only read here, so sharing it does
        // not change either request.
        Observable<Order> observableOrder = apiVehicleMgr().orderDetails(params)
                .map(new ApiResponseFunc<Order>())
                .onErrorResumeNext(new ApiOnErrorFunc());
        // Built independently of the order request; zip subscribes to both, so the two requests
        // can be in flight at the same time.
        Observable<OrderRefundInfo> observableRefundInfo = apiVehicleMgr().orderRefundDetails(params)
                .map(new ApiResponseFunc<OrderRefundInfo>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        // zip emits only after both sides have produced an item; an error from either side ends
        // the combined stream, and if either side completes without an item no OrderDetails is
        // emitted at all.
        Observable<OrderDetails> sumObservable = Observable.zip(observableOrder, observableRefundInfo, new Func2<Order, OrderRefundInfo, OrderDetails>() {
            @Override
            public OrderDetails call(Order order, OrderRefundInfo orderRefundInfo) {
                return new OrderDetails(order, orderRefundInfo);
            }
        });
        toSubscribe(sumObservable, subscriber);
    }

    /**
     * 退单
     *
     * @param orderId 订单ID
     * @param subscriber 回调处理
     */
    public void orderRefund(String orderId, ProgressSubscriber<String> subscriber) {
        // Sends a refund for the given order id under the key "orderId" and returns the String
        // reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        toSubscribe(apiVehicleMgr().orderRefund(params)
                .map(new ApiResponseFunc<String>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 获取车票列表
     */
    public void getTicketList(int pageIndex, int pageSize, Subscriber<List<Ticket>> subscriber) {
        // Paging values are passed as given; the reply is read as a plain list of Ticket.
        RequestTicketList requestTicketList = new RequestTicketList();
        requestTicketList.pageIndex = pageIndex;
        requestTicketList.pageSize = pageSize;
        toSubscribe(apiVehicleMgr().getTicketList(requestTicketList)
                .map(new ApiResponseFunc<List<Ticket>>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 创建订单接口
     *
     * @param requestOrder 创建订单参数实体
     * @param subscriber   回调处理
     */
    public void createOrder(RequestCreateOrder requestOrder, ProgressSubscriber<ResponseCreateOrder> subscriber) {
        // The caller fills the order body; this method only runs the request and delivers
        // ResponseCreateOrder.
        toSubscribe(
                apiVehicleMgr().createOrder(requestOrder)
                        .map(new ApiResponseFunc<ResponseCreateOrder>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 查询余额
     *
     * @param subscriber 回调处理
     */
    public void queryBalance(ProgressSubscriber<ResponseQueryBalance> subscriber) {
        // Takes no request body and reads the reply as ResponseQueryBalance.
        toSubscribe(
                apiVehicleMgr().queryBalance()
                        .map(new ApiResponseFunc<ResponseQueryBalance>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 商码付
     */
    public void createBalanceQRCode(ProgressSubscriber<String> subscriber) {

        // Builds an encrypted code string on the device: only a public key is fetched, then the
        // current token and a timestamp are encrypted and returned to the subscriber without any
        // further request.
        Observable<ResponsePublicKey> obPublicKey = apiVehicleMgr()
                .getPublicKey(new RequestEmptyValue())
                .map(new ApiResponseFunc<ResponsePublicKey>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable<String> obRegister = obPublicKey
                .flatMap(new Func1<ResponsePublicKey, Observable<String>>() {
                    @Override
                    public Observable<String> call(ResponsePublicKey responsePublicKey) {
                        String[] array = responsePublicKey.secret.split("-");
                        String modulus = array[0];
                        String exponent = array[1];

                        String encryptPwd;
                        // Reads the token the interceptor currently holds, so it reflects the most
                        // recent sign-in or renewal that stored one.
                        encryptPwd = ApiRequestInterceptor.getInstance().getTokenId() + "@"
                                + String.valueOf(System.currentTimeMillis());


                        //加密数据（token@时间戳）
                        String encryptValue = SecurityRSA.encrypt_hex(
                                encryptPwd, modulus, exponent);

                        //拼接公钥id
                        encryptValue = encryptValue + "@" + responsePublicKey.id;
                        // Observable.just emits the finished string at once, so the subscriber's
                        // onNext receives ciphertext@keyId and the chain completes.
                        return Observable.just(encryptValue);
                    }
                });

        toSubscribe(obRegister, subscriber);

    }

    /**
     * 用户充值，获取支付宝支付订单
     */
    public void createRechargeOrderForAli(int payAmount, ProgressSubscriber<ResponseALiPay> subscriber) {
        // Creates a recharge order first and then asks for Alipay parameters for it, so the two
        // requests always run in that order.
        RequestCreateRechargeOrder requestCreateRechargeOrder = new RequestCreateRechargeOrder();
        requestCreateRechargeOrder.merchantId = "200402";
        // payAmount is passed through as an int without range checks; what unit it is counted in
        // is set by the server.
        requestCreateRechargeOrder.payAmount = payAmount;

        Observable<ResponseCreateRechargeOrder> obCreateRechargeOrder = apiVehicleMgr()
                .createRechargeOrder(requestCreateRechargeOrder)
                .map(new ApiResponseFunc<ResponseCreateRechargeOrder>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable<ResponseALiPay> obPay = obCreateRechargeOrder
                .flatMap(new Func1<ResponseCreateRechargeOrder, Observable<ResponseALiPay>>() {
                    @Override
                    public Observable<ResponseALiPay> call(ResponseCreateRechargeOrder responsePublicKey) {
                        RequestPay requestPay = new RequestPay();
                        requestPay.payType = RequestPay.RequestPayType.ALI_PAY;
                        // The serial id from the recharge reply links the payment request to the
                        // order just created.
                        requestPay.serialId = responsePublicKey.serialId;
                        return apiVehicleMgr().aliPay(requestPay)
                                .map(new ApiResponseFunc<ResponseALiPay>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });
        toSubscribe(obPay, subscriber);
    }

    /**
     * 用户充值，获取微信支付订单
     */
    public void createRechargeOrderForWxPay(int payAmount, ProgressSubscriber<ResponseWxPay> subscriber) {
        // Same two-step recharge as the Alipay variant, finishing with the pay endpoint and a
        // ResponseWxPay.
        RequestCreateRechargeOrder requestCreateRechargeOrder = new RequestCreateRechargeOrder();
        requestCreateRechargeOrder.merchantId = "200402";
        requestCreateRechargeOrder.payAmount = payAmount;

        Observable<ResponseCreateRechargeOrder> obCreateRechargeOrder = apiVehicleMgr()
                .createRechargeOrder(requestCreateRechargeOrder)
                .map(new ApiResponseFunc<ResponseCreateRechargeOrder>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable<ResponseWxPay> obPay = obCreateRechargeOrder
                .flatMap(new Func1<ResponseCreateRechargeOrder, Observable<ResponseWxPay>>() {
                    @Override
                    public Observable<ResponseWxPay> call(ResponseCreateRechargeOrder responsePublicKey) {
                        RequestPay requestPay = new RequestPay();
                        requestPay.payType = RequestPay.RequestPayType.WX_PAY;
                        requestPay.serialId = responsePublicKey.serialId;
                        // The payment request here also carries the merchant id, as in wxPay; the
                        // Alipay paths leave it unset.
                        requestPay.merchantId = "200402";
                        return apiVehicleMgr().pay(requestPay)
                                .map(new ApiResponseFunc<ResponseWxPay>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });
        toSubscribe(obPay, subscriber);
    }

    /**
     * 取消订单
     *
     * @param orderId    订单ID
     * @param subscriber 回调处理
     */
    public void cancelOrder(String orderId, ProgressSubscriber<String> subscriber) {
        // Sends the order id under "orderId" to the cancel endpoint and returns the String reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        toSubscribe(apiVehicleMgr().cancelOrder(params)
                .map(new ApiResponseFunc<String>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 创建微信预支付订单
     */
    public void wxPay(String orderSerialId, ProgressSubscriber<ResponseWxPay> subscriber) {
        // Single request for an existing order serial id; unlike the recharge path no order is
        // created first.
        RequestPay requestPay = new RequestPay();
        requestPay.payType = RequestPay.RequestPayType.WX_PAY;
        requestPay.serialId = orderSerialId;
        requestPay.merchantId = "200402";
        toSubscribe(
                apiVehicleMgr().pay(requestPay)
                        .map(new ApiResponseFunc<ResponseWxPay>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 创建支付宝预支付订单
     */
    public void aliPay(String orderSerialId, ProgressSubscriber<ResponseALiPay> subscriber) {
        // Like wxPay but without the merchant id, sent to the aliPay endpoint and read as
        // ResponseALiPay.
        RequestPay requestPay = new RequestPay();
        requestPay.payType = RequestPay.RequestPayType.ALI_PAY;
        requestPay.serialId = orderSerialId;
        toSubscribe(
                apiVehicleMgr().aliPay(requestPay)
                        .map(new ApiResponseFunc<ResponseALiPay>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 余额支付
     */
    public void walletPay(String orderSerialId, final String pwd, ProgressSubscriber<String> subscriber) {
        // Pays an order from the balance in two requests: fetch a public key, then send the serial
        // id with the payment password encrypted under that key.
        Observable<ResponsePublicKey> obPublicKey = apiVehicleMgr()
                .getPublicKey(new RequestEmptyValue())
                .map(new ApiResponseFunc<ResponsePublicKey>())
                .onErrorResumeNext(new ApiOnErrorFunc());

        Observable obPay = obPublicKey
                .flatMap(new Func1<ResponsePublicKey, Observable<?>>() {
                    @Override
                    public Observable<?> call(ResponsePublicKey responsePublicKey) {
                        String[] array = responsePublicKey.secret.split("-");
                        String modulus = array[0];
                        String exponent = array[1];

                        // This payload omits the phone: it is digest of the password@timestamp,
                        // two fields where the sign-in payloads have three.
                        String encryptPwd = AppUtil.md5(false, pwd) + "@"
                                + String.valueOf(System.currentTimeMillis());
                        String encryptValue = SecurityRSA.encrypt_hex(
                                encryptPwd, modulus, exponent);

                        RequestPay requestPay = new RequestPay();
                        requestPay.serialId = orderSerialId;
                        // ciphertext@keyId is stored in the payment request's password field;
                        // payType is not set on this request.
                        requestPay.password = encryptValue + "@"
                                + responsePublicKey.id;

                        return apiVehicleMgr().walletPay(requestPay)
                                .map(new ApiResponseFunc<String>())
                                .onErrorResumeNext(new ApiOnErrorFunc());
                    }
                });

        toSubscribe(obPay, subscriber);
    }

    /**
     * 手机号选票
     *
     * @param orderId    订单id
     * @param subscriber
     */
    public void getTicketDetail(String orderId, ProgressSubscriber<Ticket> subscriber) {
        // Looks up a single Ticket for the given order id.
        RequestTicketDetail requestTicketDetail = new RequestTicketDetail();
        requestTicketDetail.orderId = orderId;
        toSubscribe(
                apiVehicleMgr().getTicketDetail(requestTicketDetail)
                        .map(new ApiResponseFunc<Ticket>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 获得最近有效选票
     *
     * @param subscriber 回调
     */
    public void getHomeTicketList(NoneProgressSubscriber<List<Ticket>> subscriber) {

        // The only caller-facing method that takes a NoneProgressSubscriber; it sends an empty
        // request and reads a list of Ticket.
        toSubscribe(apiVehicleMgr().getHomeTicketList(new RequestEmptyValue())
                        .map(new ApiResponseFunc<List<Ticket>>())
                        .onErrorResumeNext(new ApiOnErrorFunc())
                , subscriber);

    }

    /**
     * 查询消息中心列表
     *
     * @param pageIndex  当前页码
     * @param pageSize   每页大小
     * @param subscriber 回调处理
     */
    public void getMessageList(int pageIndex, int pageSize, String userId, Subscriber<List<Message>> subscriber) {
        // The userId argument is sent in the request's mobile field, alongside the paging values.
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.pageIndex = pageIndex;
        requestMessage.pageSize = pageSize;
        requestMessage.mobile = userId;
        toSubscribe(
                apiVehicleMgr().getMessageList(requestMessage)
                        .map(new ApiResponseFunc<List<Message>>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }

    /**
     * 需求池-支持他人发起的需求
     * (定制化接口)
     *
     * @param userid
     * @param did        需求id
     * @param subscriber
     */
    public void votedDemand(String userid, String did, Subscriber<String> subscriber) {
        // Sends the user id and demand id as the map keys "userid" and "did", and returns the
        // String reply.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("did", did);
        toSubscribe(apiVehicleMgr().votedDemand(params)
                .map(new ApiResponseFunc<String>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    //获取可选日期
    public void getDateList(String pid, ProgressSubscriber<DateList> subscriber) {
        // The product id is sent under "pid"; the reply is read as one DateList.
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        toSubscribe(apiVehicleMgr().getDateList(params)
                .map(new ApiResponseFunc<DateList>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * 获取优惠信息
     *
     */
    public void getRechargeApp(ProgressSubscriber<Discount> subscriber) {
        // Takes no request body; the reply is read as a single Discount.
        toSubscribe(
                apiVehicleMgr().getRecharge()
                        .map(new ApiResponseFunc<Discount>())
                        .onErrorResumeNext(new ApiOnErrorFunc()),
                subscriber);
    }


    /**
     * 获取站点图片
     *
     * @param stationid 站点id
     * @param subscriber
     */
    public void getStationImg(String stationid, ProgressSubscriber<List<RealTime>> subscriber) {
        // Sends the station id under "stationid" and reads the reply as a list of RealTime.
        Map<String, String> params = new HashMap<String, String>();
        params.put("stationid", stationid);
        toSubscribe(apiVehicleMgr().getStationImg(params)
                .map(new ApiResponseFunc<List<RealTime>>())
                .onErrorResumeNext(new ApiOnErrorFunc()), subscriber);
    }

    /**
     * The single subscription point for every request method: subscribing starts the chain on the
     * io scheduler, unsubscription also runs on io, and all subscriber callbacks are delivered on
     * the Android main thread, so they may update views.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Delegates to the AppExt held by this instance, so screen navigation logic stays outside this
     * class.
     */
    public void toLoginActivity(Activity activity) {
        appExt.toLoginActivity(activity);
    }

    public void eventRegister(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Should be paired with eventRegister, for example when a screen is destroyed, so the default
     * bus no longer holds the object.
     */
    public void eventUnregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Each notify method posts a new event to the default EventBus, reaching every registered
     * subscriber of that event type; the events carry no data, so receivers must reload what they
     * show.
     */
    public void notifyUserInfoUpdate() {
        EventBus.getDefault().post(new UpdateUserInfoEvent());
    }

    /**
     * Signals that the message list should be reloaded.
     */
    public void notifyMessageListUpdate() {
        EventBus.getDefault().post(new UpdateMessageListEvent());
    }

    /**
     * Signals that the order list should be reloaded.
     */
    public void notifyOrderListUpdate() {
        EventBus.getDefault().post(new UpdateOrderListEvent());
    }

    /**
     * Signals that the demand list should be reloaded.
     */
    public void notifyDemandListUpdate() {
        EventBus.getDefault().post(new UpdateDemandListEvent());
    }

    /**
     * Signals that an open order detail view should reload.
     */
    public void notifyOrderDetailsUpdate() {
        EventBus.getDefault().post(new UpdateOrderDetailsEvent());
    }

    /**
     * Posts an UpdateValueCardEvent.
     */
    public void notifyValueCareUpdate() {
        EventBus.getDefault().post(new UpdateValueCardEvent());
    }

    /**
     * Signals that the ride list should be reloaded.
     */
    public void notifyRideListUpdate() {
        EventBus.getDefault().post(new UpdateRideListEvent());
    }
}
