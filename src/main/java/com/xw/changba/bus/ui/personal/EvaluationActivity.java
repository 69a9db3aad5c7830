/*
 * Shows one order's start and end stop, ticket type and booking time, and lets the passenger rate
 * the trip with one to five stars plus text, or view a rating already given. onCreate reads the
 * Order from the intent and the stored User, findView binds the views, and queryEvaluationInfo
 * then asks the server whether this order, keyed by product id, route, time and mobile, already
 * has an evaluation. The answer sets isEvaluatinted, which toLightTimeStar and onClick share. When
 * it is true the stars are disabled and the button only goes back; when it is false, star taps set
 * timeStarCount and the button runs postEvaluationInfo.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.RequestEvaluationInfo;
import com.xw.changba.bus.api.RequestPostEvaluation;
import com.xw.changba.bus.api.ResponseEvaluation;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which actionView stores the Order and onCreate reads it back.
	 */
	private static final String EVALUATION_EXTRA_ORDER="evaluation_extra_order";
	private Order order;
	private User user;
	private EditText evaluation_feedback_et;
	private List<ImageView> timeStartImgList=new ArrayList<>();
	private List<ImageView> carStartImgList=new ArrayList<>();
	private List<ImageView> driverStartImgList=new ArrayList<>();
	/**
	 * Chosen star rating from 1 to 5, where 0 means none chosen; postEvaluationInfo refuses to
	 * send while it is 0.
	 */
	private int timeStarCount=0;
	/**
	 * Set true once the server reports an existing evaluation; it locks the stars and the text and
	 * turns the button into a back action.
	 */
	private boolean isEvaluatinted =false;
	Button evaluation_comit_btn;

	/**
	 * The Order must be Serializable, because onCreate reads it back with getSerializableExtra.
	 */
	public static Intent actionView(Context context,Order order){
		return new Intent(context,EvaluationActivity.class).putExtra(EVALUATION_EXTRA_ORDER,order);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_activity);
		Intent intent = getIntent();
		order= (Order) intent.getSerializableExtra(EVALUATION_EXTRA_ORDER);
		user= UserInfoPrefs.getInstance(getApplicationContext()).getUser();
		// findView has to run before queryEvaluationInfo, because the response callback writes to
		// evaluation_comit_btn and evaluation_feedback_et, which only findView assigns.
		findView();
		queryEvaluationInfo();
	}

	private void queryEvaluationInfo() {
		RequestEvaluationInfo requestEvaluationInfo=new RequestEvaluationInfo();
		requestEvaluationInfo.lineNumber=order.productId;
		requestEvaluationInfo.routeId=order.routeId;
		requestEvaluationInfo.time=order.time;
		requestEvaluationInfo.passengerMobile=user.mobile;
		// A page size of 1 is enough, since only whether any evaluation exists, and the first
		// one's stars and content, are used.
		requestEvaluationInfo.pageIndex=1;
		requestEvaluationInfo.pageSize=1;
		AppModel.model().getEvaluationInfo(requestEvaluationInfo, new ProgressSubscriber<ResponseEvaluation>(this,getString(R.string.network_loading_hint)){
			@Override
			public void onNext(ResponseEvaluation responseEvaluation) {
				// Zero total pages means this order has no evaluation yet, so the form is reset to
				// an editable, focused text field with no stars chosen.
				if(responseEvaluation.getTotalPages()==0){
					isEvaluatinted=false;
					evaluation_comit_btn.setText("提交");
					timeStarCount=0;
					evaluation_feedback_et.setFocusableInTouchMode(true);
					evaluation_feedback_et.setFocusable(true);
					evaluation_feedback_et.requestFocus();
				}else {
					isEvaluatinted=true;
					evaluation_comit_btn.setText("返回上一层");
					// Shows the first stored evaluation read-only; for example, a stored rating of
					// 3 lights stars 1 to 3 through toLightTimeStar below.
					ResponseEvaluation.DataListBean dataListBean = responseEvaluation.getDataList().get(0);
					timeStarCount=dataListBean.getEvaluateStar();
					evaluation_feedback_et.setText(dataListBean.getEvaluateContent());
					evaluation_feedback_et.setFocusable(false);
					evaluation_feedback_et.setFocusableInTouchMode(false);
				}
				// Runs in both branches so the star images and their enabled state match the new
				// timeStarCount and isEvaluatinted.
				toLightTimeStar();
			}

			@Override
			protected void onError(ApiException e) {
				super.onError(e);
			}
		});

	}

	private void findView() {
		TextView evaluation_list_start_tv= (TextView) findViewById(R.id.evaluation_list_start_tv);
		evaluation_list_start_tv.setText(order.staName);
		TextView evaluation_list_end_tv= (TextView) findViewById(R.id.evaluation_list_end_tv);
		evaluation_list_end_tv.setText(order.endName);
		TextView evaluation_ticket_tv= (TextView) findViewById(R.id.evaluation_ticket_tv);
		evaluation_ticket_tv.setText(order.ticketTypeName);
		TextView evaluation_order_time_tv= (TextView) findViewById(R.id.evaluation_order_time_tv);
		evaluation_order_time_tv.setText(DateTimeUtils.parseDatetime(order.createTime));

		ImageView evaluation_star1_iv= (ImageView) findViewById(R.id.evaluation_star1_iv);
		evaluation_star1_iv.setOnClickListener(this);
		ImageView evaluation_star2_iv= (ImageView) findViewById(R.id.evaluation_star2_iv);
		evaluation_star2_iv.setOnClickListener(this);
		ImageView evaluation_star3_iv= (ImageView) findViewById(R.id.evaluation_star3_iv);
		evaluation_star3_iv.setOnClickListener(this);
		ImageView evaluation_star4_iv= (ImageView) findViewById(R.id.evaluation_star4_iv);
		evaluation_star4_iv.setOnClickListener(this);
		ImageView evaluation_star5_iv= (ImageView) findViewById(R.id.evaluation_star5_iv);
		evaluation_star5_iv.setOnClickListener(this);
		timeStartImgList.add(evaluation_star1_iv);
		timeStartImgList.add(evaluation_star2_iv);
		timeStartImgList.add(evaluation_star3_iv);
		timeStartImgList.add(evaluation_star4_iv);
		timeStartImgList.add(evaluation_star5_iv);
		evaluation_comit_btn= (Button) findViewById(R.id.evaluation_comit_btn);
		evaluation_comit_btn.setOnClickListener(this);
		final TextView evaluation_count_tv= (TextView) findViewById(R.id.evaluation_count_tv);
		evaluation_feedback_et= (EditText) findViewById(R.id.evaluation_feedback_et);
		evaluation_feedback_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				evaluation_count_tv.setText(String.valueOf(s.length()));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void toLightTimeStar() {
		// The image at index i is lit when i is below timeStarCount. For example, a count of 2
		// lights i=0 and i=1 and gives i=2 to 4 the other image; a count of 0 lights none.
		for (int i = 0; i < timeStartImgList.size(); i++) {
			// Disabled images stop delivering taps to onClick, so a stored rating cannot be
			// changed on screen.
			if (isEvaluatinted){
				timeStartImgList.get(i).setEnabled(false);
			}else {
				timeStartImgList.get(i).setEnabled(true);
			}
			timeStartImgList.get(i).setImageResource(i <= timeStarCount - 1 ? R.mipmap.star : R.mipmap.stars);
		}
	}

	@Override
	public void onClick(View v) {

		// Each star id sets its own rating from 1 to 5 and redraws the row, so tapping star 4
		// after star 2 lights four stars.
		int id = v.getId();
		if (id == R.id.evaluation_star1_iv) {
			timeStarCount = 1;
			toLightTimeStar();

		} else if (id == R.id.evaluation_star2_iv) {
			timeStarCount = 2;
			toLightTimeStar();

		} else if (id == R.id.evaluation_star3_iv) {
			timeStarCount = 3;
			toLightTimeStar();

		} else if (id == R.id.evaluation_star4_iv) {
			timeStarCount = 4;
			toLightTimeStar();

		} else if (id == R.id.evaluation_star5_iv) {
			timeStarCount = 5;
			toLightTimeStar();

		} else if (id == R.id.evaluation_comit_btn) {
			// The same button either closes the screen for an existing evaluation or submits a new
			// one.
			if (isEvaluatinted){
				onBackPressed();
			}else {
				postEvaluationInfo();
			}

		}
	}

	private void postEvaluationInfo() {
		// Checks run stars first, then text; either failure shows a toast and sends nothing.
		if(timeStarCount==0){
			AppUtil.showToast(this,"请选择评价星级！");
			return;
		}
		// The text is trimmed, so a body of only spaces counts as empty and is rejected.
		String trim=evaluation_feedback_et.getText().toString().trim();
		if(TextUtils.isEmpty(trim)){
			AppUtil.showToast(this,"请输入评价内容！");
			return;
		}
		RequestPostEvaluation requestPostEvaluation=new RequestPostEvaluation();
		requestPostEvaluation.evaluateContent=trim;
		requestPostEvaluation.evaluateStar=timeStarCount;
		requestPostEvaluation.nickName=user.nickName;
		// The evaluation time is the device clock, in milliseconds since the epoch.
		requestPostEvaluation.evaluateTime=System.currentTimeMillis();
		requestPostEvaluation.lineNumber=order.productId;
		requestPostEvaluation.routeId=order.routeId;
		requestPostEvaluation.time=order.time;
		requestPostEvaluation.passengerMobile=user.mobile;
		AppModel.model().addEvaluation(requestPostEvaluation, new ProgressSubscriber<String>(this,getString(R.string.network_hint_sending)){
			@Override
			public void onNext(String s) {
				// The screen closes only after the server accepts the evaluation.
				onBackPressed();
			}
		});

	}
}
