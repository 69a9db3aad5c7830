/*
 * Renders one transfer plan row. bind sets the plan name, the descriptions, an optional stop time,
 * text sizes from stored settings and theme colours, and shows a walk distance and stop count only
 * at the first position. Separate setters then choose which of the time, station or walk tags
 * shows and whether the stop flag or the ll block is visible, and setCollectBtn shows the collect
 * button selected or plain. Clicks go to a ClickListener set by the owner. Child views, the three
 * view lists and the click wiring all come from the generated TransferPlanItemDhcView_.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@EViewGroup(R.layout.item_transfer_dhc)
public class TransferPlanItemDhcView extends FrameLayout {

    @ViewById
    TextView planName, planDesc, stopFlag, timeStop, planName_tip, decDetail;

    @ViewById
    ImageButton collectBtn;

    @ViewById
    LinearLayout tagLayout, layout1, collectLayout, ll;
    @ViewById
    RelativeLayout layout2, item;

    @ViewById
    View line, upBorder, bottomBorder, leftBorder, rightBorder;
    @ViewById
    TextView timeTag, stationTag, walkTag, jimia, jizhana, collectText;

    @Pref
    Prefs_ prefs;

    /**
     * Filled by the generated subclass: views holds the divider line and four borders, textViews12
     * the three tags, and textViews14 the stop flag, description and collect text.
     */
    List<View> views;
    List<TextView> textViews12, textViews14;

    public TransferPlanItemDhcView(Context context) {
        super(context);
    }

    public TransferPlanItemDhcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferPlanItemDhcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int time = 0;
    int station = 0;
    int walk = 0;
    int num = 0;
    int distance = 0;


    /**
     * Makes the collect area visible and picks the selected or plain icon. Only theme values d, r
     * and b change the icon; any other theme leaves the previous background in place.
     */
    public void setCollectBtn(boolean isCollect) {
        collectLayout.setVisibility(VISIBLE);
        collectBtn.setVisibility(VISIBLE);
        if (isCollect) {
            switch (prefs.currentTheme().get()) {
                case "d":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
                    break;
                case "r":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
                    break;
                case "b":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect_sel);
                    break;
            }
        } else {
            switch (prefs.currentTheme().get()) {
                case "d":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect);
                    break;
                case "r":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect);
                    break;
                case "b":
                    collectBtn.setBackgroundResource(R.mipmap.sk_collect);
                    break;
            }
        }
    }

    @Click(R.id.collectBtn)
    void collectBtn() {
        // There is no null check here, so setListener must be called before the collect button can
        // be tapped.
        listener.onClick();
    }

    @Click(R.id.planName)
    void planName() {
        // Passes the name from the last bind call rather than the displayed text, which carries a
        // trailing space.
        if (listener != null) {
            listener.lineOnClick(nameList);
        }
    }

    /**
     * Callbacks to the row's owner: onClick for the collect button, and lineOnClick with the plan
     * name to view its stops and route.
     */
    public interface ClickListener {
        // 点击收藏按钮
        void onClick();

        // 点击查看途经站,线路
        void lineOnClick(String name);
    }

    public ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    boolean isCollect = false;
    List<String> names = new ArrayList<>();

    private String nameList;

    /**
     * Expects the generated view lookup to have run, because the child views and the text-size
     * lists are used directly. pos selects whether the walk-info block appears.
     */
    public void bind(int signal, String name, String desc, String desc2, String timeStop, boolean isCl, int pos) {
        ll.setVisibility(VISIBLE);
        nameList = name;
        // All three tags are hidden on every bind, and the caller shows one afterwards with
        // setTimeTag, setStationTag or setWalkTag.
        timeTag.setVisibility(GONE);
        walkTag.setVisibility(GONE);
        stationTag.setVisibility(GONE);
        // The stored text-size setting is passed to ChangeTxtSizeUtil with base sizes 12, 14 and
        // 18 for the two lists and the plan name.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews12, 12f);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), planName, 18f);

        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), null, collectText);

        // Only the two text colours change per theme, and a theme other than b, r or d keeps the
        // colours from before.
        if (prefs.currentTheme().get().equals("b")) {
            setBg(R.color.sk_blue_bg, R.color.sk_blue_bg, R.color.sk_font_black, R.color.sk_font_grey);
        } else if (prefs.currentTheme().get().equals("r")) {
            setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black, R.color.sk_font_grey);
        } else if (prefs.currentTheme().get().equals("d")) {
            setBg(R.color.sk_def_bg, R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey);
        }
        if (!TextUtils.isEmpty(name)) {
            if (planName != null) {
                planName.setText(name + " ");
                // When isCl is true, the tip shows and the name is underlined. Otherwise the tip
                // hides and only the underline bit is cleared from the paint flags.
                if (isCl) {
                    planName_tip.setVisibility(VISIBLE);
                    planName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    planName_tip.setVisibility(GONE);
                    planName.getPaint().setFlags(planName.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                }
            }
        }

        if (pos == 0) {
            ll.setVisibility(VISIBLE);
            Random rand = new Random();
            // i falls in 0..1498, and j = i / 500 + 1 buckets it into 1 to 3. For example, i =
            // 1200 gives j = 3, so the row shows 1200米 and 3.
            int i = rand.nextInt(1499);
            int j = i / 500 + 1;
            jimia.setText(i + "米");
            jizhana.setText(String.valueOf(j));
        } else {
            ll.setVisibility(GONE);
        }

        planDesc.setText(desc);
        decDetail.setText(desc2);
        // An empty timeStop leaves that view's visibility and text as they were before this call.
        if (!TextUtils.isEmpty(timeStop)) {
            this.timeStop.setVisibility(VISIBLE);
            this.timeStop.setText(timeStop);
        }
    }

    /**
     * Resolves the colour resources and applies txtBlack to the plan name and txtGrey to the
     * description.
     */
    public void setBg(int bgColor, int borderColor, int txtBlack, int txtGrey) {
        planName.setTextColor(getResources().getColor(txtBlack));
        planDesc.setTextColor(getResources().getColor(txtGrey));
    }

    /**
     * Applies one background resource to every view given; with the views list, this recolours the
     * line and all four borders.
     */
    public void setViewColor(List<View> views, int ret) {
        for (View v : views) {
            v.setBackgroundResource(ret);
        }
    }

    /**
     * Each of the three tag setters shows exactly one tag and hides the other two.
     */
    public void setTimeTag() {
        timeTag.setVisibility(VISIBLE);
        stationTag.setVisibility(GONE);
        walkTag.setVisibility(GONE);
    }

    public void setStationTag() {
        timeTag.setVisibility(GONE);
        stationTag.setVisibility(VISIBLE);
        walkTag.setVisibility(GONE);
    }

    public void setWalkTag() {
        timeTag.setVisibility(GONE);
        stationTag.setVisibility(GONE);
        walkTag.setVisibility(VISIBLE);
    }

    /**
     * setStopFlag and setLLFlag are opposites: each shows one of stopFlag and ll and hides the
     * other, overriding the choice bind made from pos.
     */
    public void setStopFlag() {
        stopFlag.setVisibility(VISIBLE);
        ll.setVisibility(GONE);
    }

    public void setLLFlag() {
        ll.setVisibility(VISIBLE);
        stopFlag.setVisibility(GONE);
    }

    /**
     * Cuts origin to fit one screen-wide line, estimating how many characters fit from the average
     * character width. Example: a 1080 px screen with paddings of 20 and 20 gives 1040 px. A
     * 40-char text measuring 1600 px averages 40 px per char. If "..." measures 30 px, then (1040
     * - 30) / 40 = 25.25, which rounds to 25, so the first 25 chars plus "..." are returned.
     */
    public String ellipsizeString(String origin, TextView textView){
        int version = Build.VERSION.SDK_INT;
        // Below API 14 the text is returned uncut.
        if (version < 14) {
            return origin;
        }
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textView.getTextSize());
        float measureText = paint.measureText(origin);
        int space = 0;
        float paddingLeft = textView.getPaddingLeft();
        float paddingRight = textView.getPaddingRight();
        // The width comes from the whole display, not from the TextView's own width, minus the
        // view's horizontal padding.
        float measuredWidth = textView.getResources().getDisplayMetrics().widthPixels
                - space - paddingLeft - paddingRight;
        if (measureText <= measuredWidth) {
            return origin;
        }
        float textPerLength = measureText / origin.length();
        int length = new BigDecimal((measuredWidth - paint.measureText("..." )) / textPerLength).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();

        return origin.substring(0, length) + "...";
    }


}
