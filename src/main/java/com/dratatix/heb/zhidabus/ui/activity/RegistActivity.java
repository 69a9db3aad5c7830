/*
 * Drives a phone-number registration screen: it loads a captcha image at start, sends an SMS code
 * request that carries the captcha answer, counts down before a resend is allowed, checks the form
 * and posts the new account. Each network call goes through fc with a request number (85 captcha,
 * 44 SMS, 8 register), and every reply comes back through onFindDataCallBack, which switches on
 * that number. The captcha reply stores uuid for the SMS request, and the SMS request and reply
 * fill phoneNum and smsCode, which regBtn checks locally, so the flow must run captcha, then SMS,
 * then register. Countdown state (num, isTimer, timer) is changed only inside runOnUiThread
 * blocks.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonSmsCodeResult;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.MD5Util;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fields are left unset here; views, prefs and fc must be assigned before AfterViews runs, because
 * initView uses them straight away.
 */
public class RegistActivity extends BaseActivity implements FinderCallBack {
	/** 注册按钮 */
	Button regBtn;
	/** 用户名 */
	EditText edt_account;
	/** 密码 */
	EditText edt_password;
	/** 确认密码 */
	EditText edt_repassword;
	/** 验证码 */
	EditText edt_smscode;
	TextView txt_smscode;
	TextView frogetPasswordTv;
	CheckBox checkbox;
	EditText edt_checkcode;
	ImageView iv_checkcode;
	LinearLayout ll_change;
	Prefs_ prefs;
	/**
	 * Empty until regBtn sets it to "1" just before the addUser request.
	 */
	private String user_type = "";

	/** 任务 */
	private Timer timer;
	
	/**
	 * True while a countdown runs; txt_smscode returns at once while it is set, so no second SMS
	 * request can be sent.
	 */
	private boolean isTimer = false;
	/**
	 * Seconds left in the countdown; it is set back to 60 when a countdown starts and when one
	 * ends.
	 */
	private int num = 60;
	/**
	 * MD5 text taken from the SMS reply's codeMD5; regBtn hashes the typed code and compares it
	 * with this, so the plain code is never needed on the device.
	 */
	private String smsCode = "";
	/**
	 * Number the last SMS request was sent for; regBtn rejects the form if the account field no
	 * longer matches it, for example when the number was edited after the code arrived.
	 */
	private String phoneNum = "";
	/**
	 * Set from each captcha reply; it is sent with the hashed captcha answer so the server can
	 * match the answer to the image it issued.
	 */
	private String uuid = "";
	FinderController fc;

	/**
	 * Runs once the views are bound; it sets the title and then starts the first captcha load.
	 */
	void AfterViews() {
		setTitleText("注册");
		initView();
	}

	void initView(){
		// Each text size is scaled from the stored system text size setting with 14f as the base
		// size.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), regBtn, 14f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_account, 14f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_password, 14f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), edt_repassword, 14f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), frogetPasswordTv, 14f);
		frogetPasswordTv.setText(Html.fromHtml("我已阅读并同意《<font color='#FF0000'>服务协议和隐私保护</font>》"));
		Map<String, String> map = new HashMap<String, String>();
		// The empty map means the captcha request carries no parameters; its reply is handled in
		// case 85 of onFindDataCallBack.
		fc.getZhidaBusFinder(85).getCaptchaImage("http://app.busquery.example/busQInterfaceHEB/v1.0/captchaImage", this, map);
	}
	
	/**
	 * Tapping the refresh area asks for a new captcha, and its reply replaces both the image and
	 * uuid.
	 */
	void ll_change(){
		Map<String, String> map = new HashMap<String, String>();
		fc.getZhidaBusFinder(85).getCaptchaImage("http://app.busquery.example/busQInterfaceHEB/v1.0/captchaImage", this, map);
	}
	
	/** 短信 */
	void txt_smscode() {
		String phone = edt_account.getText().toString();
		// A running countdown blocks any new request, even with a changed number.
		if (isTimer) {
			return;
		}
		// Rejects anything that is not exactly 11 characters before the stricter
		// StringUtil.isMobile format check.
		if (phone.length() != 11 || phone.equals("") || phone == null) {
			Toast.makeText(getApplicationContext(), "请输入正确的11位手机号",
							Toast.LENGTH_SHORT).show();
			return;
		} else if (!StringUtil.isMobile(phone)) {
			ToastUtil.showShort("请输入正确的手机号!");
			return;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", "0");
			map.put("phoneNo", phone);
			// The captcha answer is sent as an MD5 hash, together with the uuid of the image it
			// answers.
			map.put("code", MD5Util.getMd5(edt_checkcode.getText().toString()));
			map.put("uuid", uuid);
			// phoneNum is recorded when the request is sent, not when the reply arrives.
			phoneNum = phone;
			fc.getZhidaBusFinder(44).getSmsCode("http://app.busquery.example/busQInterfaceHEB/v1.0/sms", this, map);
		}

	}
	
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					num--;
					txt_smscode.setText(num + "秒后重发");
					txt_smscode.setClickable(false);
					if (num < 0) {
						task.cancel();
						num = 60;
						isTimer = false;
						txt_smscode.setText("重新发送");
						txt_smscode.setTextColor(getResources().getColor(R.color.white));
						txt_smscode.setClickable(true);
						txt_smscode.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back_for_resend));
					}
				}
			});

		}
	};

	/**
	 * Starts a new countdown: it greys the button, sets isTimer and cancels any old timer so that
	 * only one timer ticks at a time.
	 */
	private void changeCodeBg() {
		txt_smscode.setBackgroundResource(R.drawable.shape_corner_grey_back);
		isTimer = true;
		if (timer != null) {
			timer.cancel();
		}
		num = 60;
		timer = new Timer();
		// First tick after 1000 ms and then one every 1000 ms.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// num is cut before it is shown, so labels run 59 down to 0; on the next
						// tick num is -1, the reset branch runs and the button reads "重新发送" again,
						// about 61 seconds after the start.
						num--;
						txt_smscode.setText(num + "秒后重发");
						txt_smscode.setClickable(false);
						if (num < 0) {
							// cancels the enclosing TimerTask
							cancel();
							num = 60;
							// Clearing timer here means onDestroy and the next changeCodeBg find
							// no timer running.
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							isTimer = false;
							txt_smscode.setText("重新发送");
							txt_smscode.setTextColor(getResources().getColor(R.color.white));
							txt_smscode.setClickable(true);
							txt_smscode.setBackgroundResource(R.drawable.shape_corner_red_back);
						}
					}
				});
			}
		}, 1000, 1000);
	}
	
	/**
	 * Opens the agreement page; the checkbox state is not changed by this.
	 */
	void frogetPasswordTv(){
		RegistAgreementActivity_.intent(this).start();
	}
	
	/** 注册按钮 */
	void regBtn() {
		// No input is checked while the network is down; only the error toast is shown.
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
		} else {
			String phone = edt_account.getText().toString().trim();
			String password = edt_password.getText().toString().trim();
			String rePassword = edt_repassword.getText().toString().trim();
			if (!StringUtil.isMobile(phone)) {
				ToastUtil.showShort("请输入正确的手机号!");
			} else if (password.length() == 0) {
				ToastUtil.showShort("密码不能为空!");
			} else if (rePassword.length() == 0) {
				ToastUtil.showShort("确认密码不能为空!");
			} else if (TextUtils.isEmpty(edt_smscode.getText().toString())) {
				ToastUtil.showShort("请输入验证码!");
			} else if (!smsCode.equals(MD5Util.getMd5(edt_smscode.getText().toString())) || !phoneNum.equals(phone)) {
				ToastUtil.showShort("验证码输入错误!");
			} else if (password.length() < 6 || password.length() > 16) {
				ToastUtil.showShort("密码长度为6-16位!");
			} else if (rePassword.length() < 6 || rePassword.length() > 16) {
				ToastUtil.showShort("确认密码长度为6-16位！");
			} else {
				user_type = "1";
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_type", user_type);
				map.put("user_account", phone);
				// On a mismatch the map built above is thrown away and no request is sent.
				if (!password.equals(rePassword)) {
					ToastUtil.showShort("两次输入的密码不一致!");
				} else {
					map.put("password", MD5Util.getMd5(password));
					if (!checkbox.isChecked()) {
						ToastUtil.showShort("请阅读并同意服务协议和隐私保护!");
					}else {
						// The progress dialog is opened only when the request is really sent; both
						// callbacks close it.
						startProgressDialog("正在加载...");
						fc.getZhidaBusFinder(8).addUser("http://app.busquery.example/busQInterfaceHEB/v1.0/addUser", this, map);
					}
				}
			}
		}
	}

	@Override
	public void onFindDataCallBack(int requestType, Object objData) {
		// Also called for the SMS and captcha replies, which never opened a dialog.
		stopProgressDialog();
		switch (requestType) {
		// Register reply: raw JSON text; resultCode "1" closes the screen, "0" shows the server
		// message, any other code does nothing, and a parse error or missing key shows the generic
		// failure toast.
		case 8:
			try {
				String strResponse = (String) objData;
				JSONObject result = new JSONObject(strResponse);
				String resultCode = result.getString("resultCode");
				String resultMsg = result.getString("resultMsg");
				if ("1".equals(resultCode)) {
					ToastUtil.showLong("注册成功！");
					String account = edt_account.getText().toString().trim();
					Bundle b = new Bundle();
					b.putString("fromActivity", "RegisterActivity");
					b.putString("user_account", account);
					b.putString("user_type", user_type);
					finish();
				}
				if ("0".equals(resultCode)) {
					ToastUtil.showLong(resultMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showLong("注册失败，请稍后重试");
			}
			break;
		case 44:
			try {
				JsonSmsCodeResult result = (JsonSmsCodeResult) objData;
				// A null data block ends handling with no message; smsCode is stored even when
				// code is not 200, but the countdown starts only on 200.
				if (result.responseBody.data != null) {
					smsCode = result.responseBody.data.codeMD5;
					int code = result.responseBody.data.code;
					String msg = result.responseBody.data.msg;
					if (code != 200) {
						ToastUtil.showLong(msg);
					} else {
						changeCodeBg();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// uuid is stored before code is checked, but the Base64 image is decoded and shown only
		// when code is 200.
		case 85:
			try {
				String json = (String) objData;
				JSONObject obj = new JSONObject(json);
				int code = obj.getInt("code");
				uuid = obj.getString("uuid");
				String img = obj.getString("img");
				if (code == 200) {
					byte[] decode = Base64.decode(img, Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
					iv_checkcode.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the ticks so that no more UI updates are posted after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onFailedCallBack(int requestType, Object objData) {
		// Closes any dialog and shows the failure text only when objData is a String.
		stopProgressDialog();
		// 统一进行网络连接报错处理
		if (objData instanceof String) {
			ToastUtil.showLong((String) objData);
		}
	}

}
