// Stand-in for BasePopup 1.x's BasePopupWindow (only the androidx 3.x line is served, without these 1.x methods): a platform PopupWindow around the subclass's view.
package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private static final int DURATION = 300;
    private final Activity context;
    private final View popupView;
    private final View animaView;
    private final PopupWindow popupWindow;
    private int offsetX;

    /** Builds the popup from the subclass's onCreatePopupView(), sized width x height (or a LayoutParams constant). */
    public BasePopupWindow(Activity context, int width, int height) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) dismissView.setOnClickListener(v -> dismiss());
    }

    public abstract View onCreatePopupView();

    /** The view the show animation runs on. */
    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    /** A view whose tap closes the popup, or null. */
    public abstract View getClickToDismissView();

    /** An animator run on show besides (or instead of) initShowAnimation(), or null. */
    public Animator initShowAnimator() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /** The popup's width, measured if it has not been laid out yet. */
    public int getWidth() {
        if (popupView.getWidth() > 0) return popupView.getWidth();
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return popupView.getMeasuredWidth();
    }

    /** Shows the popup below anchor, shifted sideways by the x offset, and runs the show animation. */
    public void showPopupWindow(View anchor) {
        popupWindow.showAsDropDown(anchor, offsetX, 0);
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) animaView.startAnimation(animation);
        Animator animator = initShowAnimator();
        if (animator != null) animator.start();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                       int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation a = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        a.setDuration(DURATION);
        a.setFillAfter(true);
        return a;
    }

    public Animation getDefaultAlphaAnimation() {
        Animation a = new AlphaAnimation(0f, 1f);
        a.setDuration(DURATION);
        a.setFillAfter(true);
        return a;
    }
}
