/*
 * Collects a rider's review of a bus line and submits it, with optional photo, audio and video
 * attachments. The line comes from the shared search list, and index picks one entry; initData
 * copies that line's name, direction, stations and first-bus time into fields, and the station,
 * time, date and rating pickers fill in the rest. rightBtn validates the form, and
 * postEvaluateToServer sends it as finder request 5. On success, if any media file is set,
 * uploadFile sends those files under the returned evaluateId as request 7. The activity finishes
 * only when the success dialog calls back into choose(); media pickers return through request-code
 * handlers that set imageFile, audioFile and videoFile.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.LineStationData;
import com.dratatix.heb.zhidabus.model.json.JsonEvaluateResult;
import com.dratatix.heb.zhidabus.model.json.JsonFeedbackResult;
import com.dratatix.heb.zhidabus.model.post.PostEvaluateModel;
import com.dratatix.heb.zhidabus.model.post.PostUploadModel;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.AbleHelper;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.SoftKeyboardUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Form screen whose layout and view binding come from AndroidAnnotations; it receives keyboard
 * changes, finder replies and the success dialog's callback through the interfaces it implements.
 */
@EActivity(R.layout.activity_evaluate)
public class EvaluateActivity extends BaseActivity
	implements SoftKeyboardUtil.OnSoftKeyboardChangeListener, FinderCallBack, DialogUtil.DialogCallBack {

    /**
     * Replaced in afterViews by the shared search result list; index picks the entry shown, and
     * the change button is hidden when the list holds one line.
     */
    private List<DBLineModel> list = new ArrayList();
	private List<LineStationData> stationList = new ArrayList();
	/**
	 * Built in initData in the same order as stationList, so a position clicked in a station
	 * dialog is also the index into stationList.
	 */
	private String[] stationArray;               //站点信息字符串列表

	/**
	 * These two are kept with onStationIndex below outStationIndex: initData starts them at the
	 * first and last station, and both dialog listeners refuse any choice that would cross them.
	 */
	private int onStationIndex;                  //上车站点索引
	private int outStationIndex;                 //下车站点索引

	@ViewById
	ScrollView 	scrollLayout;
	@ViewById
	EditText name, numEdit;
	@ViewById
	TextView date, onTime, outTime, onStation, outStation, lineName, lineDir;
	@ViewById
	EditText content;
	@ViewById
	RatingBar ratingBar;

	@ViewById
	ImageView 	choosePhoto, getRecord, chooseRecord, getVideo, chooseVideo;
	@ViewById
	TextView 	photo, record, video;
	@ViewById
	LinearLayout 	photoLayout;
    @ViewById
	RelativeLayout 	recordLayout, videoLayout;
	@ViewById
	ImageView change;

	@Pref
	Prefs_ prefs;

	/**
	 * Groups of views that initView passes to ChangeTxtSizeUtil with base sizes 14 and 16.
	 */
	List<TextView> textViews14;
	List<TextView> textViews16;
	List<EditText> editTexts14;

	/**
	 * Runs once the views are bound: title and submit button first, then text sizes and prefilled
	 * contact fields, then the listeners, and last initData, which needs the line list assigned
	 * just before it.
	 */
	@AfterViews
	void afterViews() {
		setTitleText(R.string.line_comment);
		setRightBtnText("提交");
		setRightBtn(R.drawable.submit_selector);
        initView();

		SoftKeyboardUtil.observeSoftKeyboard(this, this);

		// Marks that the review box was touched, so onSoftKeyBoardChange scrolls down when the
		// keyboard opens, and stops the ScrollView from taking the drag so the multi-line box can
		// scroll its own text; returning false leaves normal touch handling to the EditText.
		content.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				isContent = true;
				view.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});


		// When the IME action is pressed on the phone field, focus moves to the review box and the
		// page scrolls past the last known keyboardHeight; the scroll is posted so it runs after
		// the focus change is laid out, and returning false keeps default action handling.
		numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				content.setFocusable(true);
				content.setFocusableInTouchMode(true);
				content.requestFocus();
				content.requestFocusFromTouch();

				scrollLayout.post(new Runnable() {
					public void run() {
						scrollLayout.scrollTo(0, scrollLayout.getHeight() + keyboardHeight);
					}
				});
				return false;
			}
		});

		// This list is shared through DataMemoryInstance, not copied, so it reflects whatever
		// search filled it.
		list = DataMemoryInstance.getInstance().searchLineList;
        if(list.size() == 1) {
            change.setVisibility(View.GONE);
        }

		// index is zero on first entry, so the first line of the list is shown.
		initData(index);
		//不自动显示软键盘
		this.getWindow().setSoftInputMode(18);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Scales the title, submit button, label groups and review box from the stored text-size
	 * setting, then prefills name and phone from preferences when those are not empty.
	 */
	void initView() {
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14);
		ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);
		ChangeTxtSizeUtil.editTextsChange(prefs.sysTxtSize().get(), editTexts14, 14);
		ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, content, 16);

        if(prefs.nickName().get() != null && prefs.nickName().get().length() > 0) {
            name.setText(prefs.nickName().get());
        }
        if(prefs.userAccount().get() != null && prefs.userAccount().get().length() > 0) {
            numEdit.setText(prefs.userAccount().get());
        }
	}

	/**
	 * Loads the line at the given position into the fields used by the form and the request, hides
	 * the three media sections, and resets the boarding stations and the ride date to today.
	 * Chosen times, rating, review text and attached files are not touched, so they carry over
	 * when change() switches lines.
	 */
	void initData(int index) {
		isPhotoShown = false;
		isRecordShown = false;
		isVideoShown = false;
		photoLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.GONE);
		videoLayout.setVisibility(View.GONE);

		DBLineModel line = list.get(index);

		title = line.name;
        // An empty bdid is sent as "0", and the line name serves as uuid.
        bdid = TextUtils.isEmpty(line.bdid) ? "0" : line.bdid;
        uuid = title;
		dir = String.valueOf(line.direction);
		start = line.start;
		firstBus = line.firstBus;
		lastBus = line.lastBus;
		end = line.end;
		stationList = line.stationList.datas;
		// This local list only collects station names and shadows the field of the same name.
		List<String> list = new ArrayList();
		for (LineStationData data : stationList) {
			list.add(data.name);
		}
		stationArray = list.toArray(new String[list.size()]);
		onStationIndex = 0;
		// Example: with 12 stations, boarding starts at index 0 and alighting at index 11.
		outStationIndex = stationList.size() - 1;

		Calendar calobj = Calendar.getInstance();
		mYear = calobj.get(Calendar.YEAR);
		// Calendar months run 0 to 11, so one is added and mMonth holds 1 to 12 for display and
		// for the request date.
		mMonth = calobj.get(Calendar.MONTH) + 1;
		mDay = calobj.get(Calendar.DAY_OF_MONTH);
		initViews();
	}


	void initViews() {
		// The 上环 and 下环 markers are removed for display only; title itself stays whole for the
		// request.
		lineName.setText(title.replace("上环", "").replace("下环", ""));
		lineDir.setText(start + "-" + end);
		onStation.setText(stationList.get(onStationIndex).name);
		outStation.setText(stationList.get(outStationIndex).name);
		date.setText(mYear + "-" + format(mMonth) + "-" + format(mDay));
	}

	@Click
	void layout(View view) {
		// Tapping the form hides the keyboard unless the tap came from the name, phone or review
		// views.
		if (view.getId() != R.id.nameLayout && view.getId() != R.id.phoneLayout && view.getId() != R.id.content) {
			AndroidUtil.softInputStateHidden(this);
		}
	}

	@Click
	void change() {
		// Toggles index between 0 and 1 and reloads the form for that line.
		initData(index = 1 - index);
	}

	@Click
	void chooseOnStation() {
		AndroidUtil.softInputStateHidden(this);
		// The items are the names in stationArray; onStationListener receives the clicked
		// position, and cancelListener only dismisses the dialog.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("请选择上车站点")
				.setItems(stationArray, onStationListener)
				.setNegativeButton("取消", cancelListener)
				.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Click
	void chooseOutStation() {
		AndroidUtil.softInputStateHidden(this);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("请选择下车站点")
				.setItems(stationArray, outStationListener)
				.setNegativeButton("取消", cancelListener)
				.create();
		dialog.show();
	}

	@Click
	void chooseOnTime() {
		AndroidUtil.softInputStateHidden(this);
		int hour, minute;
		// Before a time is chosen, the picker opens at the current time; afterwards it reopens at
		// the stored hour and minute. It uses 24-hour mode, matching the HHmm strings built from
		// it.
		if (onTimeStr == null) {
			Calendar calobj = Calendar.getInstance();
			hour = calobj.get(Calendar.HOUR_OF_DAY);
			minute = calobj.get(Calendar.MINUTE);
		} else {
			hour = onHour;
			minute = onMinute;
		}
		TimePickerDialog dialog = new TimePickerDialog(this, onTimeListener, hour, minute, true);
		dialog.setTitle("请选择上车时间");
		dialog.show();
	}

	@Click
	void chooseOutTime() {
		AndroidUtil.softInputStateHidden(this);
		int hour, minute;
		if (outTimeStr == null) {
			Calendar calobj = Calendar.getInstance();
			hour = calobj.get(Calendar.HOUR_OF_DAY);
			minute = calobj.get(Calendar.MINUTE);
		} else {
			hour = outHour;
			minute = outMinute;
		}
		TimePickerDialog dialog = new TimePickerDialog(this, outTimeListener, hour, minute, true);
		dialog.setTitle("请选择下车时间");
		dialog.show();
	}

	@Click
	void dateLayout() {
		AndroidUtil.softInputStateHidden(this);
		// The picker takes a 0-based month, hence mMonth - 1, and its max date keeps future days
		// from being picked.
		DatePickerDialog dialog = new DatePickerDialog(this, dateListener, mYear, mMonth - 1, mDay);
		dialog.getDatePicker().setMaxDate(new Date().getTime());
		dialog.setTitle("请选择乘车日期");
		dialog.show();
	}

	@Click
	void rightBtn() {
		AndroidUtil.softInputStateHidden(this);
		String str = content.getText().toString();
        String phone = numEdit.getText().toString().trim();
        if(TextUtils.isEmpty(phone) || TextUtils.equals(phone, "")) {
            ToastUtil.showShort("请输入联系方式");
        }
		else if(!TextUtils.isEmpty(phone) && !AndroidUtil.isMobileNum(phone)) {
			ToastUtil.showShort("请输入正确的联系方式");
		}
		else if (onTimeStr == null) {
			ToastUtil.showShort("请选择上车时间");
		} else if (outTimeStr == null) {
			ToastUtil.showShort("请选择下车时间");
		} else if (ratingBar.getCount() == 0) {
			ToastUtil.showShort("请选择评分");
		} else if (TextUtils.isEmpty(str) || TextUtils.equals(str, "")){
			ToastUtil.showShort("请输入评价内容");
		}
		else{
			if (!AndroidUtil.isNetworkConnected(this)) {
				ToastUtil.showShort("网络异常");
			} else {
				startProgressDialog("正在提交...");
				postEvaluateToServer();
			}
		}
	}

	@UiThread
	void postEvaluateToServer() {
		// Fills the request model from the fields set by initData and the pickers; an empty name
		// is sent as "-1".
		PostEvaluateModel model = new PostEvaluateModel();
		model.v_line_uuid = uuid;
		model.v_line_dir = dir;
        model.v_line_bdid = bdid;
        model.userName = TextUtils.isEmpty(name.getText().toString()) ? "-1" : name.getText().toString();
        model.userPhone = TextUtils.isEmpty(numEdit.getText().toString()) ? "-1" : numEdit.getText().toString();
		// Example: year Y with mMonth 3 and mDay 9 gives Y followed by "0309".
		model.takebusDate = String.valueOf(mYear) + format(mMonth) + format(mDay);
		// Boarding at 7:05 and alighting at 8:30 give "0705" and "0830".
		model.onTime = format(onHour) + format(onMinute);
		model.outTime = format(outHour) + format(outMinute);
		model.onStationName = stationList.get(onStationIndex).name;
		model.outStationName = stationList.get(outStationIndex).name;
		model.score = ratingBar.getCount();
		model.evaluate = content.getText().toString();
		String url = model.toUrl();

		// onFindDataCallBack and onFailedCallBack match request code 5 to treat the reply as a
		// JsonEvaluateResult.
		fc.getZhidaBusFinder(5).evaluate(url, this);
		Logger.i("executeRequest " + url);
	}

	@UiThread
	void afterEvaluate() {
		finish();
	}

	/**
	 * format from int to two-digit string
	 */
	public String format(int number) {
		// Pads to at least two digits: 7 gives "07", while 12 stays "12" and wider values are
		// printed as they are.
		return String.format("%02d", number);
    }

    /**
     * compare two date strings, true if the first is later
     */
	public boolean compareDate(String date1, String date2) {
		// Uses plain string order; for equal-length, zero-padded HHmm values this matches time
		// order, e.g. "0930" is later than "0905". Equal strings give false.
		return date1.compareTo(date2) > 0 ? true : false;
	}
	/**
	 * onTimeStr and outTimeStr hold HHmm once chosen and stay null until then; rightBtn and the
	 * time pickers read null as not yet chosen.
	 */
	private String title;
	private String bdid;
    private String uuid;
    private String dir;
	private String onTimeStr;
	private String outTimeStr;
	private String firstBus;
	private String lastBus;
	private String start;
	private String end;

	/**
	 * mMonth is 1-based; only the date dialog converts it to and from the picker's 0-based month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int onHour;
	private int onMinute;
	private int outHour;
	private int outMinute;

	/**
	 * Position in the line list of the line shown; change() toggles it between 0 and 1.
	 */
	int index;

	private boolean isPhotoShown = false;
	private boolean isRecordShown = false;
	private boolean isVideoShown = false;

	private String imagePath;
    private String audioPath;
    private String videoPath;

    private File imageFile;
	private File audioFile;
	private File videoFile;

    /**
     * Set to the current milliseconds just before a camera capture, so the capture result can
     * rebuild the same file name through getPhotoFilePath.
     */
    private long photoId = 1;

	/**
	 * Set by a touch on the review box and cleared by the first keyboard-shown event after it.
	 */
	private boolean isContent = false;

	/**
	 * click the cancel button from dialog
	 * called by DialogInterface.OnClickListener.onClick()
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
		}
	};

	/**
	 * set onStationIndex to the selected item from dialog
	 * called by DialogInterface.OnClickListener.onClick()
	 */
	DialogInterface.OnClickListener onStationListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// Boarding must come strictly before alighting: with alighting at 5, a choice of 5 or
			// more is refused and the old choice is kept.
			if (i < outStationIndex) {
				onStationIndex = i;
				onStation.setText(stationList.get(onStationIndex).name);
			} else {
				ToastUtil.showShort("请选择正确的站点");
			}
		}
	};

	/**
	 * set outStationIndex to the selected item from dialog
	 * called by DialogInterface.OnClickListener.onClick()
	 */
	DialogInterface.OnClickListener outStationListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			// The mirror rule applies here: alighting must come strictly after the boarding index.
			if (i > onStationIndex) {
				outStationIndex = i;
				outStation.setText(stationList.get(outStationIndex).name);
			} else {
				ToastUtil.showShort("请选择正确的站点");
			}
		}
	};

	/**
	 * set onTime to the selected time from dialog
	 * Callback interface called by TimePickerDialog.onSet
	 * when the user is done setting a new time and the dialog has closed
	 * called by TimePickerDialog.OnTimeSetListener.onTimeSet()
	 */
	TimePickerDialog.OnTimeSetListener onTimeListener = new TimePickerDialog.OnTimeSetListener() {
		/**
		 * arg1 hour of day, 24-hour format
		 * arg2 minute
		 */
		public void onTimeSet(TimePicker view, int arg1, int arg2) {
			// Built as HHmm so it can be compared through compareDate.
			String onTimeValue = format(arg1) + format(arg2);

			// Once alighting is set, boarding must be strictly earlier, so equal times are refused
			// too.
			if (outTimeStr != null && !compareDate(outTimeStr, onTimeValue)) {
				ToastUtil.showShort("请选择正确的时间");
			}
			else if(!compareDate(onTimeValue, firstBus.replace(":", ""))) {
				ToastUtil.showShort("不能早于" + firstBus);
			}
			else{
				onTimeStr = onTimeValue;
				onHour = arg1;
				onMinute = arg2;
				String time = format(onHour) + ":" + format(onMinute);
				onTime.setText(time);
			}
		}
	};

	/**
	 * set outTime to the selected time from dialog
	 * Callback interface called by TimePickerDialog.onSet
	 * when the user is done setting a new time and the dialog has closed
	 * called by TimePickerDialog.OnTimeSetListener.onTimeSet()
	 */
	TimePickerDialog.OnTimeSetListener outTimeListener = new TimePickerDialog.OnTimeSetListener() {
		/**
		 * arg1 hour of day, 24-hour format
		 * arg2 minute
		 */
		public void onTimeSet(TimePicker view, int arg1, int arg2) {
			String outTimeValue = format(arg1) + format(arg2);

			// Alighting is checked only against boarding; no first-bus or last-bus bound applies
			// here.
			if (onTimeStr != null && !compareDate(outTimeValue, onTimeStr)) {
				ToastUtil.showShort("请选择正确的时间");
			} else {
				outTimeStr = outTimeValue;
				outHour = arg1;
				outMinute = arg2;
				String time = format(outHour) + ":" + format(outMinute);
				outTime.setText(time);
			}
		}
	};

	/**
	 * set date to the selected item from dialog
	 * called by DatePickerDialog.OnDateSetListener.onDateSet()
	 */
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int arg1, int arg2, int arg3) {
			mYear = arg1;
			// Picker months are 0-based, so one is added before storing.
			mMonth = arg2 + 1;
			mDay = arg3;
			String dateText = mYear + "-" + format(mMonth) + "-" + format(mDay);
			date.setText(dateText);
		}
	};


	/**
	 * Last keyboard height reported to onSoftKeyBoardChange; the phone field's editor action reads
	 * it to scroll past the keyboard.
	 */
	int keyboardHeight = 0;       //软键盘高度

	private void controlKeyboardLayout(final View root, final View scrollToView) {
		// Registers a layout listener on root that scrolls root so scrollToView sits just above
		// the keyboard, and scrolls back to the top once the keyboard is gone.
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				//获取root在窗体的可视区域
				root.getWindowVisibleDisplayFrame(rect);

				//获取root在窗体不可视区域高度(被其他View遮挡的区域高度)
				int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

				//若不可视区域高度大于100，则键盘显示
				if (rootInvisibleHeight > 100) {
					int[] location = new int[2];
					//获取scrollToView在窗体的坐标
					scrollToView.getLocationInWindow(location);
					//计算root滚动高度，使scrollToView在可见区域的底部
					int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
					root.scrollTo(0, srollHeight);
				} else {
					//键盘隐藏
					root.scrollTo(0, 0);
				}
			}
		});
	}


	/**
	 * Callback interface called to notify you when the soft keyboard has changed state
	 */
	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
		// The height is kept even when nothing scrolls. The scroll happens only for the first
		// keyboard show after a touch on the review box, and it is posted so it runs after the
		// layout resize.
		keyboardHeight = softKeybardHeight;
		if (visible && isContent) {
			isContent = false;
			scrollLayout.post(new Runnable() {
				public void run() {
					scrollLayout.scrollTo(0, scrollLayout.getHeight() + softKeybardHeight);
				}
			});
		}
	}


	//==================================================================================================

    @Bean
    FinderController fc;
	@Override
	public void onFindDataCallBack(int requestCode, Object obj) {
		// Requests 5 and 7 are told apart by their request codes. After a successful review with
		// an attached file, the progress dialog stays open across the upload and is closed when
		// request 7 answers.
		switch (requestCode) {
			case 5: {
				JsonEvaluateResult result = (JsonEvaluateResult) obj;

				// Only the result code "200" counts as success.
				if(result.result.equals("200")) {       //评价成功
                    if (imageFile != null || videoFile != null || audioFile != null) {
                        uploadFile(result.responseBody.evaluateId);
                    } else {
						stopProgressDialog();
                        DialogUtil.showOKDialog(this, "评价成功", "我知道了", this);
                    }
				} else {
					stopProgressDialog();
					ToastUtil.showShort("评价失败");
				}
				break;
			}
			// A null upload result is treated as failure.
			case 7: {
				stopProgressDialog();
				JsonFeedbackResult result = (JsonFeedbackResult) obj;
				if(result != null && result.result.equals("200")) {  //上传成功
					DialogUtil.showOKDialog(this, "评价成功", "我知道了", this);
				} else {
					stopProgressDialog();
					ToastUtil.showShort("评价失败");
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onFailedCallBack(int requestCode, Object obj) {
		stopProgressDialog();
		switch (requestCode) {
			case 5: {
				ToastUtil.showShort("评价失败");
				break;
			}
			case 7: {
				ToastUtil.showShort("评价失败");
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Sends all set media files in one request, finder request 7, under the evaluateId returned by
	 * the review.
	 */
	void uploadFile(String evaluateId) {
		PostUploadModel model = new PostUploadModel();
		model.evaluateId = evaluateId;
		String url = model.toUrl();

		// Files are added in the order image, video, audio, skipping any that are not set.
		List<File> fileList = new ArrayList<File>();
        if (imageFile != null) {
            fileList.add(imageFile);
			Logger.i("imageFile is not null");
        }
		if (videoFile != null) {
			fileList.add(videoFile);
			Logger.i("videoFile is not null");
		}
        if (audioFile != null) {
            fileList.add(audioFile);
			Logger.i("audioFile is not null");
        }

		fc.getZhidaBusFinder(7).uploadRequest(url, fileList, this);
	}

	//==================================================================================================

	@Click
	void photo() {
		AndroidUtil.softInputStateHidden(this);
		// Each media button toggles its own section, then scrolls down so the opened section comes
		// into view.
		isPhotoShown = !isPhotoShown;
		if(isPhotoShown) {
			photoLayout.setVisibility(View.VISIBLE);
		}
        else {
			photoLayout.setVisibility(View.GONE);
		}

		scrollToRightLocation();
	}

	@Click
	void record() {
		AndroidUtil.softInputStateHidden(this);
		isRecordShown = !isRecordShown;
		if(isRecordShown) {
			recordLayout.setVisibility(View.VISIBLE);
		}
        else {
			recordLayout.setVisibility(View.GONE);
		}

		scrollToRightLocation();
	}

	@Click
	void video() {
		AndroidUtil.softInputStateHidden(this);
		isVideoShown = !isVideoShown;
		if(isVideoShown) {
			videoLayout.setVisibility(View.VISIBLE);
		}
        else {
			videoLayout.setVisibility(View.GONE);
		}

		scrollToRightLocation();
	}


	private void scrollToRightLocation(){
		// Posted so it runs after the visibility change is laid out; ScrollView keeps the target
		// within its scroll range, so the measured height brings it to the bottom.
		scrollLayout.post(new Runnable() {
			@Override
			public void run() {
				int scroll = scrollLayout.getMeasuredHeight();
				scrollLayout.smoothScrollTo(0, scroll);
			}
		});
	}


	/**
	 * The OnActivityResult annotations below route each of these codes to the handler with the
	 * same code.
	 */
	private static final int CAPTURE_PHOTO_REQUEST_CODE = 1001;        //相机拍照
	private static final int CHOOSE_PHOTO_REQUEST_CODE = 1002;         //选择图片
	private static final int CAPTURE_RECORD_REQUEST_CODE = 2001;       //录制音频
	private static final int CHOOSE_RECORD_REQUEST_CODE = 2002;        //选择音频
	private static final int CAPTURE_VIDEO_REQUEST_CODE = 3001;        //录制视频
	private static final int CHOOSE_VIDEO_REQUEST_CODE = 3002;         //选择视频

	@Click
	void choosePhoto() {
		AndroidUtil.softInputStateHidden(this);

		List<String> list = new ArrayList();
		list.add("选择图片");
		list.add("拍照");
		list.add("本地相册");

		// The first list entry is a heading; the cases match the second and third entries, camera
		// and gallery, and any other value does nothing.
		DialogUtil.showChooseDialog(prefs.sysTxtSize().get(), this, list, new DialogUtil.DialogCallBack() {
			@Override
			public void choose(Object o) {
				int result = (int) o;

				switch(result) {
					case 1:     //拍照
						if(selfPermissionGranted(EvaluateActivity.this, Manifest.permission.CAMERA)) {
							Logger.i("已授权");
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

							// 指定图片存放路径
							photoId = System.currentTimeMillis();
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoFilePath(photoId))));
							startActivityForResult(intent, CAPTURE_PHOTO_REQUEST_CODE);
						} else {
							Logger.i("未授权");
							ToastUtil.showShort("请在设置中打开权限");
						}
						break;
					case 2: {   //本地相册
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, CHOOSE_PHOTO_REQUEST_CODE);
						break;
					}
					default:
						break;
				}
			}
		});
	}

	/**
	 * Checks if a permission is granted
	 *
	 * @param permission The name of the permission
	 * @return true if permission is granted, false otherwise
	 */
	public boolean selfPermissionGranted(Context context, String permission) {
		// Below Android M, permissions are granted at install time.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
	}

	@Click
	void chooseRecord() {
		AndroidUtil.softInputStateHidden(this);

		List<String> list = new ArrayList();
		list.add("选择音频");
		list.add("录制");
		list.add("本地音频");

		DialogUtil.showChooseDialog(prefs.sysTxtSize().get(), this, list, new DialogUtil.DialogCallBack() {
			@Override
			public void choose(Object o) {
				int result = (int) o;

				switch(result) {
					case 1: {
						// The recording screen returns the saved file's path in the "result" extra
						// that onRecordCaptureResult reads.
						Intent intent = new Intent(EvaluateActivity.this, RecordAudioActivity_.class);
						startActivityForResult(intent, CAPTURE_RECORD_REQUEST_CODE);

						break;
					}
					case 2: {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("audio/*");
						startActivityForResult(intent, CHOOSE_RECORD_REQUEST_CODE);

						break;
					}
					default:
						break;
				}
			}
		});
	}

	@Click
	void chooseVideo() {
		AndroidUtil.softInputStateHidden(this);

		List<String> list = new ArrayList();
		list.add("选择视频");
		list.add("录像");
		list.add("本地视频");

		DialogUtil.showChooseDialog(prefs.sysTxtSize().get(), this, list, new DialogUtil.DialogCallBack() {
			@Override
			public void choose(Object o) {
				int result = (int) o;

				switch(result) {
					case 1: {    //录像
						if(selfPermissionGranted(EvaluateActivity.this, Manifest.permission.CAMERA)) {
							Logger.i("已授权");

							Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
							// Per MediaStore, a quality of 0 requests low quality; the duration
							// limit is in seconds, and the size limit is in bytes, 1024 * 1024 *
							// 10 = 10485760.
							intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
							//限制时长
							intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
							//限制大小10M
							intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long)(1024 * 1024 * 10));
							startActivityForResult(intent, CAPTURE_VIDEO_REQUEST_CODE);
						} else {
							Logger.i("未授权");
							ToastUtil.showShort("请在设置中打开权限");
						}

						break;
					}
					case 2: {   //本地视频
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("video/*");
						startActivityForResult(intent, CHOOSE_VIDEO_REQUEST_CODE);
						break;
					}
					default:
						break;
				}
			}
		});
	}


	/**
	 * The handler takes only the result code and reads the photo from the file named by photoId;
	 * the preview is drawn only when that file exists.
	 */
	@OnActivityResult(CAPTURE_PHOTO_REQUEST_CODE)        //相机拍照
	void onPhotoCaptureResult(int resultCode) {
		if(resultCode == RESULT_OK){
			File result =  new File(getPhotoFilePath(photoId));
			if (result.exists()) {
				Bitmap bitmap = AndroidUtil.getBitmap(result.getPath());
				choosePhoto.setImageBitmap(bitmap);
			}
			imageFile = new File(getPhotoFilePath(photoId));
			imagePath = imageFile.getPath();
		}
	}

	@OnActivityResult(CHOOSE_PHOTO_REQUEST_CODE)         //选择图片
	void onPhotoAlbumResult(int resultCode, Intent data) {
		if(resultCode == RESULT_OK){

			// The picked uri is resolved to a file path through AbleHelper on API 19 and above,
			// through the DATA column on older versions, or from the uri's own path when the query
			// returns no cursor.
			Uri originalUri = data.getData();
			final String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = this.getContentResolver().query(originalUri, filePathColumn, null, null, null);
			String filePath;
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				if (Build.VERSION.SDK_INT >= 19) {
					// 包涵了document的解析
					filePath = AbleHelper.getPath(this, originalUri);
				} else { // 4.4以下系统调用方法
					filePath = cursor.getString(columnIndex);
				}

				cursor.close();

			} else {
				filePath = originalUri.getPath();
			}

			// Only names ending in .jpg, .png, .jpeg or .bmp are accepted; anything else shows a
			// toast and keeps the earlier image.
			if (!filePath.endsWith(".jpg") && !filePath.endsWith(".png")
					&& !filePath.endsWith(".jpeg") && !filePath.endsWith(".bmp")) {
				ToastUtil.showShort(R.string.toast_photo_wrong);
				return;
			}

			if (filePath.endsWith(".jpg") || filePath.endsWith(".png")
					|| filePath.endsWith(".jpeg") || filePath.endsWith(".bmp")) {
				Bitmap pic = AndroidUtil.getBitmap(filePath);
				choosePhoto.setImageBitmap(pic);
			}

			imagePath = filePath;
			imageFile = new File(imagePath);
		}
	}

	@OnActivityResult(CAPTURE_RECORD_REQUEST_CODE)       //录制音频
	void onRecordCaptureResult(int resultCode, Intent data) {
		// Any failure while reading the returned extras is rethrown unchecked.
		if(resultCode == RESULT_OK){
			try {
				// 录音界面传回的录音路径
				Bundle bundle = data.getExtras();
				String recordPath = bundle.getString("result");

				audioPath = recordPath;
				audioFile = new File(audioPath);

				chooseRecord.setImageResource(R.mipmap.ico_record_result);

				getRecord.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@OnActivityResult(CHOOSE_RECORD_REQUEST_CODE)        //选择录音
	void onRecordAlbumResult(int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			Uri uri = data.getData();
			String audioPath;
			// API 19 and above resolve the path through AbleHelper; older versions read column 1
			// of the query through UriToPath.
			if (Build.VERSION.SDK_INT >= 19) {
				// 包涵了document的解析
				audioPath = AbleHelper.getPath(this, uri);
				Logger.i(audioPath);
			} else { // 4.4以下系统调用方法
				audioPath = UriToPath(uri);
			}

			// Accepted endings are .mp3, .amr, .3gpp, .m4a, .wma, .wav, .aac, .ape and .ogg;
			// anything else shows a toast and leaves the earlier recording in place.
			if (!audioPath.endsWith(".mp3") && !audioPath.endsWith(".amr")
					&& !audioPath.endsWith(".3gpp") && !audioPath.endsWith(".m4a")
					&& !audioPath.endsWith(".wma") && !audioPath.endsWith(".wav")
					&& !audioPath.endsWith(".aac") && !audioPath.endsWith(".ape")
					&& !audioPath.endsWith(".ogg")) {
				ToastUtil.showShort(R.string.toast_record_wrong);
				return;
			}

			this.audioPath = audioPath;
			audioFile = new File(this.audioPath);

			chooseRecord.setImageResource(R.mipmap.ico_record_result);

			getRecord.setVisibility(View.VISIBLE);
		}
	}

	@OnActivityResult(CAPTURE_VIDEO_REQUEST_CODE)        //录制视频
	void onVideoCaptureResult(int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// The returned uri is queried for the video's MediaStore id and file path. The id
			// selects the micro thumbnail, which is shown and also written to a cache file named
			// after the id.
			Uri uri = data.getData();
			Cursor cursor=this.getContentResolver().query(uri,  null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

				Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
				File file = getVideoPreviewFile(videoId);
				try {
					writeJpeg(bitmap, file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				chooseVideo.setImageBitmap(bitmap);
				getVideo.setVisibility(View.VISIBLE);


				// videoFile changes only when the query yields a row; otherwise the earlier video
				// stays.
				this.videoPath = videoPath;
				videoFile = new File(this.videoPath);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@OnActivityResult(CHOOSE_VIDEO_REQUEST_CODE)         //选择视频
	void onVideoAlbumResult(int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			Uri uri = data.getData();
			String videoPath = "";

			// Only .3gp and .mp4 are accepted on either branch. On API 19 and above the thumbnail
			// is made from the file path; below that it comes from MediaStore by id and is also
			// saved to the cache file.
			if (Build.VERSION.SDK_INT >= 19) {
				videoPath = AbleHelper.getPath(this, uri);
				if (!videoPath.endsWith(".3gp") && !videoPath.endsWith(".mp4")) {
					ToastUtil.showShort(R.string.toast_video_wrong);
					return;
				}
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
				chooseVideo.setImageBitmap(bitmap);
				getVideo.setVisibility(View.VISIBLE);
			} else { // 4.4以下系统调用方法
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
					if (!videoPath.endsWith(".3gp") && !videoPath.endsWith(".mp4")) {
						ToastUtil.showShort(R.string.toast_video_wrong);
						cursor.close();
						return;
					}

					Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
					File file = getVideoPreviewFile(videoId);
					try {
						writeJpeg(bitmap, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					chooseVideo.setImageBitmap(bitmap);
					getVideo.setVisibility(View.VISIBLE);
				}
				if (cursor != null) {
					cursor.close();
				}
			}

			// An empty path, left when the older branch finds no row, keeps the previous video.
			if (TextUtils.isEmpty(videoPath)) {
				return;
			}
			this.videoPath = videoPath;
			videoFile = new File(this.videoPath);
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 and closes the stream even if compress throws; a
	 * failure to open the file is passed to the caller.
	 */
	private void writeJpeg(Bitmap bitmap, File file) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 相机拍摄照片的保存路径
	 */
	private String getPhotoFilePath(long photoId) {
		// Camera photos go to the root of external storage, named after photoId so each capture
		// gets its own file.
		String photoFile = Environment.getExternalStorageDirectory() + File.separator
				+ "photo_capture_quality_" + photoId + ".jpg";
		System.out.println(photoFile);
		return photoFile;
	}

	/**
	 * 通过uri获取文件的路径
	 */
	public String UriToPath(Uri uri) {
		// Returns column 1 of the first row the query gives for the uri.
		Cursor cursor = this.getContentResolver().
				query(uri, null, null, null, null);
		cursor.moveToFirst();
		String videoPath = cursor.getString(1);
		cursor.close();
		return videoPath;
	}

	/**
	 * 目标视频_id对应的缩略图文件，已存在则重新创建
	 */
	private File getVideoPreviewFile(int targetId) {
		// Names the thumbnail file in the app's external cache after the video id; an existing
		// file is deleted and recreated empty before being returned.
		File file = new File(getExternalCacheDir().getAbsolutePath() + File.separator
				+ "video_thumb_quality_" + targetId + ".jpg");
		if (file.exists()) {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * The activity passes itself as the success dialog's callback, so confirming that dialog lands
	 * here and closes the screen.
	 */
	@Override
	public void choose(Object o) {
		afterEvaluate();
	}
}
