/*
 * Wraps each subclass's layout in a shared base layout that has a title bar with left, centre and
 * right controls, and gives every screen the same lifecycle handling and one shared progress
 * dialog. setContentView(int) inflates the base layout, places the caller's layout in its mainBody
 * frame, looks up the title views and registers the instance with ActivityController under its
 * class name; onDestroy removes it under the same key. The title setters and visibility helpers
 * all use fields that are assigned only in setContentView, so a subclass must set its content
 * before calling any of them. Subclasses react to taps by overriding onLeftClick, onRightClick and
 * onRightClickForLine.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.ActivityController;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.changeskin.base.BaseSkinActivity;

public abstract class BaseActivity extends BaseSkinActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Every view field below stays null until setContentView(int) runs.
     */
    private RelativeLayout titleLayout;
    public TextView titleName;
    private ImageView leftBtn;
    private RelativeLayout leftLayout;
    public TextView rightBtn;
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    protected Dialog progressDialog;

    private FrameLayout mainLayout;

    /**
     * 重写setContentView方法,将调用者的布局放入公共的带标题栏的基础布局中
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        // The base layout becomes the window content first; the layout the caller asked for is
        // added inside it further down.
        super.setContentView(R.layout.activity_base);
        PushAgent.getInstance(this).onAppStart();
        Log.e(TAG,"className:  "+this.getClass().getSimpleName());
        // The key is the class name, and onDestroy removes the entry under the same key.
        ActivityController.putActivity(getClass().getName(), this);
        mainLayout = (FrameLayout) findViewById(R.id.mainBody);

        //填充当前调用者的treeview
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflating with a null parent drops the root's layout_* attributes, so addView supplies
        // MATCH_PARENT for both width and height.
        View view = inflater.inflate(layoutResID,null);
        mainLayout.addView(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleName = (TextView) findViewById(R.id.titleName);
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
        rightImage = (ImageView) findViewById(R.id.rightImage);
        // The whole left area is clickable, not just the icon, and by default a tap finishes the
        // activity through onLeftClick.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        // The right text button and the right layout have separate listeners; only the button
        // passes the clicked view on, to onRightClickForLine.
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClickForLine(view);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClick();
            }
        });
    }

    /**
     * Each setter below also forces the title bar and the matching side visible, so one call is
     * enough to show a control.
     */
    public void setLeftBtn(int resource) {
        leftBtn.setBackgroundResource(resource);
        this.setTitleLayoutVisibility(View.VISIBLE);
        this.setTitleLeftVisibility(View.VISIBLE);
    }

    public void setRightBtn(int resource) {
        rightBtn.setBackgroundResource(resource);
        this.setTitleLayoutVisibility(View.VISIBLE);
        this.setTitleRightVisibility(View.VISIBLE);
    }

    public void setRightBtnText(int resource) {
        rightBtn.setText(resource);
        this.setTitleLayoutVisibility(View.VISIBLE);
        this.setTitleRightVisibility(View.VISIBLE);
    }
    public void setRightBtnText(String str) {
        rightBtn.setText(str);
        this.setTitleLayoutVisibility(View.VISIBLE);
        this.setTitleRightVisibility(View.VISIBLE);
    }

    /**
     * Unlike setRightBtn, this shows rightLayout and sets its image, and the tap goes to
     * onRightClick.
     */
    public void setRight(int resource) {
        this.setTitleLayoutVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resource);
    }
    /**
     * Empty by default; subclasses override it to handle the right-hand tap.
     */
    public void onRightClick() {

    }
    public void onRightClickForLine(View view) {

    }

    public void showDialog(DialogFragment dialogFragment, String tag) {

    }

    /**
     * Default back behaviour of the title bar.
     */
    public void onLeftClick() {
        this.finish();
    }
    public void setTitleLayoutVisibility(int visibility) {
        this.titleLayout.setVisibility(visibility);
    }
    public void setTitleRightVisibility(int visibility) {
        this.rightBtn.setVisibility(visibility);
    }
    public void setTitleLeftVisibility(int visibility) {
        this.leftBtn.setVisibility(visibility);
    }
    public void setTitleNameVisibility(int vi) {
        this.titleName.setVisibility(vi);
    }

    /**
     * 设置标题
     * @param res
     */
    public void setTitleText(int res) {
        this.titleName.setText(res);
        this.setTitleLayoutVisibility(View.VISIBLE);
        this.setTitleNameVisibility(View.VISIBLE);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitleText(String title) {
        this.titleName.setText(title);
        this.setTitleLayoutVisibility(View.VISIBLE);
        this.setTitleNameVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so that the analytics session covers only
        // the time the screen is visible.
        MobclickAgent.onPause(this);
        ToastUtil.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the activity window still exists, and the field is cleared
        // so that nothing holds the dialog after destruction.
        destroyProgressDialog();
        super.onDestroy();
        ActivityController.removeActivity(getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 开始对话框
     */
    protected final void startProgressDialog() {
        // One dialog instance is created lazily and shared by all three start variants, so a
        // message set by startProgressDialog(String) stays on the reused view for later calls that
        // set none.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // The isShowing check makes repeated start calls harmless while the dialog is already up.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * 开始对话框
     */
    protected final void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);
        }

        progressDialog.setCanceledOnTouchOutside(false);
        // tv_dlg_msg is looked up inside the dialog_progress layout set on the dialog.
        TextView slogen = (TextView) progressDialog.findViewById(R.id.tv_dlg_msg);
        slogen.setText(msg);
        progressDialog.setCancelable(true);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }


    /**
     * 开始对话框
     */
    protected final void startProgressDialogCannotCancel() {
        // setCanceledOnTouchOutside is applied only when the dialog is created here; an existing
        // dialog keeps false from whichever variant created it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
        }


        // The back key can't close the dialog, and this flag stays on the shared dialog until
        // another start variant sets it to true again.
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
    /**
     * 关闭对话框
     */
    protected final void stopProgressDialog() {
        // cancel keeps the instance for reuse; only destroyProgressDialog drops it.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    protected final void destroyProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 跳转
     */
    public void jumpTo(Class<? extends Activity> cls){
        Intent toIntent = new Intent(this,cls);
        // With CLEAR_TOP and SINGLE_TOP, if the target is already in the task, the activities
        // above it are finished and the existing instance gets the intent in onNewIntent instead
        // of being recreated.
        toIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toIntent);

    }
}
