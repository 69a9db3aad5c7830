/*
 * Collects a bus-service satisfaction survey and submits it to a server. afterViews sets up the
 * screen: it shows a welcome dialog, scales text from the saved size preference, wires touch and
 * rating listeners and pre-fills the name and phone fields from preferences. Each of seven star
 * bars stores a mapped score in ss1 to ss7. BtnCommit checks the inputs, then
 * postSatisfactionToServer builds a PostSatisfactionModel with a weighted total and sends it. The
 * finder callbacks report the outcome, and a successful submit closes the activity through the OK
 * dialog's choose callback.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonBaseModel;
import com.dratatix.heb.zhidabus.model.post.PostSatisfactionModel;
import com.dratatix.heb.zhidabus.ui.adapter.LineNameAdapter;
import com.dratatix.heb.zhidabus.ui.view.YellowRatingBar;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.ListViewForScrollView;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.SoftKeyboardUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SatisfactionActivity extends
		BaseActivity implements SoftKeyboardUtil.OnSoftKeyboardChangeListener, FinderCallBack, AdapterView.OnItemClickListener, DialogUtil.DialogCallBack {
	FinderController fc;

	Prefs_ prefs;
	ScrollView scrollview;
	YellowRatingBar starLayout1;
	TextView degree1;
	YellowRatingBar starLayout2;
	TextView degree2;
	YellowRatingBar starLayout3;
	TextView degree3;
	YellowRatingBar starLayout4;
	TextView degree4;
	YellowRatingBar starLayout5;
	TextView degree5;
	YellowRatingBar starLayout6;
	TextView degree6;
	YellowRatingBar starLayout7;
	TextView degree7;
	ImageView normalImg;
	ImageView specialImg;
	EditText content;
	Button BtnCommit;
	EditText inputLineName;
	EditText name;
	EditText numEdit;
	LinearLayout listLayout;
	ListViewForScrollView lineNameList;
	/**
	 * Text size groups: each list is rescaled together from a base size of 16 or 14 in afterViews.
	 */
	List<TextView> textViews16;
	List<EditText> editTexts16;
	List<TextView> textViews14;
	List<EditText> editTexts14;

	private LineNameAdapter adapter;

	/**
	 * Set when the name, phone or comment field is touched and cleared when the line-name field is
	 * touched. onSoftKeyBoardChange reads it and clears it, so only the first keyboard show after
	 * touching one of those fields scrolls the layout.
	 */
	private boolean isContent;

	/**
	 * Weather choice: true for normal, false for special, sent as the weather field.
	 */
	private boolean isNormal = true;

	/**
	 * Backing list shared with the adapter made in queryLine; the filter clears and refills this
	 * same list so notifyDataSetChanged shows the new matches.
	 */
	private List<String> stringData = new ArrayList<>();

	void afterViews() {
		showDialog();
		// The base sizes (20, 14, 18, 16, 14) are passed with the stored size preference so all
		// text scales consistently.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0f);
		ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), BtnCommit, null, 18.0f);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16.0f);
		ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), editTexts16, 16.0f);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14.0f);
		ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), editTexts14, 14.0f);
		setTitleText(R.string.satisfaction_info);
		//软键盘弹起后，布局滑动
		SoftKeyboardUtil.observeSoftKeyboard(this, this);
		inputLineName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isContent = false;
				// Returning false lets the EditText still handle the touch and gain focus; the
				// listener only records which field was touched.
				return false;
			}
		});
		name.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isContent = true;
				return false;
			}
		});
		numEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isContent = true;
				return false;
			}
		});
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isContent = true;
				if (TextUtils.isEmpty(content.getText().toString().trim())) {
					return false;
				}
				// While the comment box has text, this stops the parent ScrollView from taking
				// over drags, so the comment box can scroll itself. ACTION_UP hands control back;
				// an empty box returns early and leaves scrolling to the page.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				return false;
			}
		});
		starLayout1.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				// The stored value is the mapped score, not the star count, e.g. 2 stars stores 6.
				ss1 = setStarValue(degree1, stars);
			}
		});
		starLayout2.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				ss2 = setStarValue(degree2, stars);
			}
		});
		starLayout3.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				ss3 = setStarValue(degree3, stars);
			}
		});
		starLayout4.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				ss4 = setStarValue(degree4, stars);
			}
		});
		starLayout5.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				ss5 = setStarValue(degree5, stars);
			}
		});
		starLayout6.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				ss6 = setStarValue(degree6, stars);
			}
		});
		starLayout7.setOnRatingChangeListener(new YellowRatingBar.OnRatingChangeListener() {
			@Override
			public void onChange(int stars) {
				ss7 = setStarValue(degree7, stars);
			}
		});
		// Only non-empty saved values overwrite the fields, so an empty preference leaves the
		// field blank.
		if (prefs.nickName().get() != null && prefs.nickName().get().length() > 0) {
			name.setText(prefs.nickName().get());
		}
		if (prefs.userAccount().get() != null && prefs.userAccount().get().length() > 0) {
			numEdit.setText(prefs.userAccount().get());
		}
	}

	void showDialog() {
		final Dialog dialog = new Dialog(SatisfactionActivity.this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_satifaction_welcome);
		// A tap outside does not dismiss the dialog, but the back key still cancels it because it
		// stays cancelable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		TextView satifactionTxt = (TextView) dialog.findViewById(R.id.text);
		Button satifactionBtn = (Button) dialog.findViewById(R.id.confirmBtn);
		//字体大小设置
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), satifactionTxt, 16.0f);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), satifactionBtn, 16.0f);
		satifactionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		dialog.show();
	}

	private void queryLine() {
		adapter = new LineNameAdapter(this, stringData);
		lineNameList.setAdapter(adapter);
		lineNameList.setOnItemClickListener(this);
		final List<String> lineNames = new ArrayList<>();
		lineNames.add("132");
		lineNames.add("234");
		lineNames.add("456");
		lineNames.add("789");
		lineNames.add("531");
		lineNames.add("10");
		lineNames.add("202");
		lineNames.add("28");
		lineNames.add("15");
		lineNames.add("16");
		lineNames.add("17");
		lineNames.add("19");
		lineNames.add("11");
		lineNames.add("18");
		lineNames.add("102");
		lineNames.add("128");
		lineNames.add("145");
		lineNames.add("123");
		lineNames.add("113");
		lineNames.add("176");
		lineNames.add("站北广场");
		lineNames.add("旅顺");
		lineNames.add("火车站");
		lineNames.add("七仙岭");
		lineNames.add("快速公交");
		lineNames.add("发现王国");
		lineNames.add("全天公交");
		lineNames.add("高新园区");
		// Filters the fixed names by case-sensitive substring match as the user types, e.g. "12"
		// matches "132", "128" and "123". Empty text hides the suggestion list.
		inputLineName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					listLayout.setVisibility(View.VISIBLE);
					List<String> stringData1 = new ArrayList<>();
					for (String string : lineNames) {
						if (string.contains(s.toString())) {
							stringData1.add(string);
						}
					}
					stringData.clear();
					stringData.addAll(stringData1);
					// Height is recalculated before notifying so the list is sized for the new
					// match count.
					setListViewHeightBasedOnChildren(lineNameList);
					adapter.notifyDataSetChanged();
				} else if (s.length() == 0) {
					listLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Default per-item scores match a 4-star rating, so an untouched bar counts as 10.
	 */
	private int ss1 = 10;
	private int ss2 = 10;
	private int ss3 = 10;
	private int ss4 = 10;
	private int ss5 = 10;
	private int ss6 = 10;
	private int ss7 = 10;

	/**
	 * Maps 1–4 stars to 0, 6, 8 or 10 and sets the matching label. Any other count leaves the
	 * label unchanged and returns 8.
	 */
	private int setStarValue(TextView textView, int stars) {
		int ss = 8;
		switch (stars) {
			case 1:
				textView.setText("不合格");
				ss = 0;
				break;
			case 2:
				textView.setText("合格");
				ss = 6;
				break;
			case 3:
				textView.setText("良好");
				ss = 8;
				break;
			case 4:
				textView.setText("优秀");
				ss = 10;
				break;
		}
		return ss;
	}

	void totalLayout(View v) {
		// Tapping anywhere except the four input fields hides the keyboard.
		if (v.getId() != R.id.inputLineName && v.getId() != R.id.name && v.getId() != R.id.numEdit && v.getId() != R.id.content) {
			AndroidUtil.softInputStateHidden(this);
		}
	}

	void normalWeather() {
		if (!isNormal) {
			normalImg.setImageResource(R.mipmap.ic_circle_sel);
			specialImg.setImageResource(R.mipmap.ic_circle_nor);
			isNormal = true;
		}
	}

	void specialWeather() {
		if (isNormal) {
			specialImg.setImageResource(R.mipmap.ic_circle_sel);
			normalImg.setImageResource(R.mipmap.ic_circle_nor);
			isNormal = false;
		}
	}

	/**
	 * Checks run in order: line name required, phone checked only when present, comment required,
	 * network required. The first failure shows a toast and stops. The line name and comment are
	 * not trimmed, so spaces alone pass.
	 */
	void BtnCommit() {
		AndroidUtil.softInputStateHidden(this);
		String inputName = inputLineName.getText().toString();
		String contentN = content.getText().toString();
		String numberN = numEdit.getText().toString().trim();
		if (TextUtils.isEmpty(inputName)) {
			ToastUtil.showShort("请输入线路名称");
			return;
		}
		if ((!TextUtils.isEmpty(numberN)) && (!AndroidUtil.isMobileNum(numberN))) {
			ToastUtil.showShort("请输入正确的电话号码 ");
			return;
		}
		if (TextUtils.isEmpty(contentN)) {
			ToastUtil.showShort("请输入您的评价");
			return;
		}
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			return;
		}
		// The progress dialog is closed by whichever finder callback answers.
		startProgressDialog("正在提交...");
		postSatisfactionToServer();
	}

	void postSatisfactionToServer() {
		PostSatisfactionModel satisfactionModel = new PostSatisfactionModel();
		satisfactionModel.line = inputLineName.getText().toString();
		satisfactionModel.weather = isNormal ? "正常天气" : "特殊天气";
		satisfactionModel.waitingTime = ss1 + "";
		satisfactionModel.convenience = ss2 + "";
		satisfactionModel.attitude = ss3 + "";
		satisfactionModel.information = ss4 + "";
		satisfactionModel.comfortability = ss5 + "";
		satisfactionModel.waitingEnvironment = ss6 + "";
		satisfactionModel.sanitationEnvironment = ss7 + "";
		satisfactionModel.comments = content.getText().toString();
		// Weights are 2, 2, 1.5, 1.5, 1, 1, 1, summing to 10, so the total runs from 0 to 100.
		// With all defaults: 20+20+15+15+10+10+10 = 100. Because of the 1.5 factors the sum is a
		// double, so the string reads "100.0".
		satisfactionModel.score = String.valueOf((ss1 * 2) + (ss2 * 2) + (ss3 * 1.5) + (ss4 * 1.5) + (ss5 * 1) + (ss6 * 1) + (ss7 * 1));
		// An empty name or phone is sent as "-1".
		satisfactionModel.userName = TextUtils.isEmpty(name.getText().toString()) ? "-1" : name.getText().toString();
		satisfactionModel.userPhone = !TextUtils.isEmpty(numEdit.getText().toString().trim()) ? numEdit.getText().toString().trim() : "-1";
		String url = satisfactionModel.toUrl();
		fc.getZhidaBusFinder(6).satisfaction(url, SatisfactionActivity.this);
		Logger.i("executeRequest " + url);
	}

	@Override
	public void choose(Object o) {
		afterEvaluate();
	}

	void afterEvaluate() {
		this.finish();
	}

	//软键盘弹起后，调整布局
	@Override
	public void onSoftKeyBoardChange(final int softKeybardHeight, boolean visible) {
		if (visible) {
			if (isContent) {
				isContent = false;
				scrollview.post(new Runnable() {
					@Override
					public void run() {
						// Scrolls past the content by the keyboard height, bringing the lower
						// fields above the keyboard. The post runs it after layout so getHeight is
						// current.
						scrollview.scrollTo(0, scrollview.getHeight() + softKeybardHeight);
					}
				});
			}
		}
	}

	@Override
	public void onFindDataCallBack(int type, Object data) {
		stopProgressDialog();
		JsonBaseModel jbm = (JsonBaseModel) data;
		// Only a result of "00" counts as success; any other result code gives the same failure
		// toast as a network failure.
		if (jbm.result.equals("00")) {
			DialogUtil.showOKDialog(this, "提交成功", "我知道了", this);
		} else {
			ToastUtil.showShort("提交失败");
		}
	}

	@Override
	public void onFailedCallBack(int type, Object data) {
		stopProgressDialog();
		ToastUtil.showShort("提交失败");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String lineName = stringData.get(position);
		// setText fires the text watcher, which shows the list again with the refiltered names.
		// Hiding the list afterwards keeps it closed after a pick.
		inputLineName.setText(lineName);
		listLayout.setVisibility(View.GONE);
	}

	/**
	 * Sizes the list from its first row only, assuming rows share one height, and caps it at 9
	 * rows. For example, 3 matches with 40px rows and 1px dividers give 120 + 2 = 122px.
	 */
	public static void setListViewHeightBasedOnChildren(ListViewForScrollView listView) {
		if (listView == null) {
			return;
		}
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;

		if (listAdapter != null && listAdapter.getCount() != 0) {

			View listItem = listAdapter.getView(0, null, listView);
			// Measuring with 0, 0 (unspecified) gives the row's natural height before it is
			// attached.
			listItem.measure(0, 0); // 计算子项View 的宽高


			if (listAdapter.getCount() < 9) {
				// 计算所有子项的高度和
				totalHeight = listItem.getMeasuredHeight() * listAdapter.getCount();
			} else {
				totalHeight = listItem.getMeasuredHeight() * 9;
			}
			// listAdapter.getCount() 返回数据项的数目
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符高度
			// params.height设置listview的高度
			listView.setLayoutParams(params);
		}

	}
}
