/*
 * Popup menu of four items anchored to a view, reporting each tap to a PopupItemOnClickInterface
 * by the item's layout id. The constructor attaches this object as the click listener of all four
 * items, finds the collect icon and the divider, and sets the collect image from isCollect.
 * setCollectBtn and setThree change that state later. When shown, the popup is shifted left
 * relative to its anchor and scales in from its top-right corner while fading in.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;

import razerdp.basepopup.BasePopupWindow;

public class MenuPopup extends BasePopupWindow implements View.OnClickListener {
    public View downLine;
    PopupItemOnClickInterface itemOnClickInterface;
    ImageView linecollectImg;
    private TextView tx1;
    private TextView tx2;
    private TextView tx3;

    public MenuPopup(Activity activity, PopupItemOnClickInterface itemOnClickInterface, boolean isCollect) {
        super(activity, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.linearLayout1).setOnClickListener(this);
        findViewById(R.id.linearLayout2).setOnClickListener(this);
        findViewById(R.id.linearLayout3).setOnClickListener(this);
        findViewById(R.id.linearLayout4).setOnClickListener(this);

        activity.getLayoutInflater().inflate(R.layout.popup_menu, null);
        linecollectImg = (ImageView) findViewById(R.id.linecollectImg);
        this.itemOnClickInterface = itemOnClickInterface;
        downLine = (View) findViewById(R.id.downline);
        setCollectBtn(isCollect);
    }

    /**
     * Makes both the third item and the downline divider visible.
     */
    public void setThree() {
        downLine.setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayout3).setVisibility(View.VISIBLE);
    }

    @Override
    protected Animation initShowAnimation() {

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        // Scales both axes from 0 to 1 around the point at full width and zero height of the view,
        // which is its top-right corner.
        set.addAnimation(getScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    public void showPopupWindow(View v) {
        // Shifts the popup left by the amount it is wider than the anchor. For example, a 300 px
        // popup over a 100 px anchor gives an offset of -200.
        setOffsetX(-(getWidth() - v.getWidth()));
        super.showPopupWindow(v);

    }

    /**
     * Shows the selected image when collect is true and the plain image otherwise.
     */
    public void setCollectBtn(boolean collect) {
        if (collect) {
            linecollectImg.setImageResource(R.mipmap.sk_collect_sel);
        } else {
            linecollectImg.setImageResource(R.mipmap.sk_collect);
        }
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_menu);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View initAnimaView() {
        // The popup_contianer child is the view the show animation runs on.
        return getPopupWindowView().findViewById(R.id.popup_contianer);
    }

    @Override
    public Animator initShowAnimator() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Each of the four items forwards its own id; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.linearLayout1:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout1);
                break;
            case R.id.linearLayout2:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout2);
                break;
            case R.id.linearLayout3:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout3);
                break;
            case R.id.linearLayout4:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout4);
                break;
            default:
                break;
        }
    }
}
