/*
 * Fills a search-result row for one bus route from a FindRouteData object: name, start and end
 * stations, nearest station with its distance, and a status area. The status area is a group of
 * views (jizhana, distancetv1, distancetv2, distancetv3 and the xinhao image) that bind shows or
 * hides as a set. Which set is shown depends on whether the route is online, whether a bus has
 * left, whether the last bus has passed, and how many stops away the bus is. The subclass fills
 * all the view fields after inflation, so bind must not run before that.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;

public class LineSearchNewItemView extends FrameLayout {


    TextView lineName;
    TextView lineDetail;
    TextView nearStation;
    TextView jizhana;
    TextView distancetv1;
    TextView distancetv2;
    TextView distancetv3;
    ImageView xinhao;
    Prefs_ prefs;


    public LineSearchNewItemView(Context context) {
        super(context);
    }

    public LineSearchNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSearchNewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(FindRouteData data) {

        lineName.setText(data.getName());
        lineDetail.setText(data.getStartStationName() + " - " + data.getEndStationName());
        // Builds text such as "nearby station: X about D", where D is the distance as formatted by
        // StringUtil.convertRice.
        String a = "附近站点：";
        String b = " 约" + StringUtil.convertRice(data.getDistance());
        nearStation.setText(a + data.getNearestStationName() + b);

        // The route counts as online only when getOpen is exactly the string "1"; null or any
        // other value goes to the last branch, which shows only distancetv3.
        if (data.getOpen() != null && "1".equals(data.getOpen())) {//在线


            // A negative previous-bus value takes the no-bus-yet branches, which differ only in
            // the message: the last bus has already gone, or the bus has not yet left the first
            // stop.
            if (data.getPreviousBus() < 0) {//未发车
                if (data.getAfterLast()) {//已过末班车

                    jizhana.setVisibility(INVISIBLE);
                    distancetv1.setVisibility(INVISIBLE);
                    distancetv3.setVisibility(INVISIBLE);

                    xinhao.setVisibility(VISIBLE);
                    distancetv2.setVisibility(VISIBLE);

                    distancetv2.setText("末班车\n时间已过");

                } else {
                    jizhana.setVisibility(INVISIBLE);
                    distancetv1.setVisibility(INVISIBLE);
                    distancetv3.setVisibility(INVISIBLE);
                    xinhao.setVisibility(VISIBLE);
                    distancetv2.setVisibility(VISIBLE);
                    distancetv2.setText("首站未发车");
                }
            } else {
                xinhao.setVisibility(VISIBLE);
                distancetv3.setVisibility(INVISIBLE);
                // Stops between the bus and the nearest station, e.g. nearest station 7 and
                // previous bus 4 gives 3, shown in jizhana.
                int num = data.getNearestStationNo() - data.getPreviousBus();
                // Shows "arriving soon" only when the bus is one stop away and still has distance
                // left to cover; with distance 0 or less the count "1" is shown instead.
                if (num == 1 && data.getPreviousBusDistance() > 0) {
                    distancetv1.setVisibility(INVISIBLE);
                    jizhana.setVisibility(INVISIBLE);
                    distancetv2.setVisibility(VISIBLE);
                    distancetv2.setText("即将进站");
                } else {
                    distancetv1.setVisibility(VISIBLE);
                    jizhana.setVisibility(VISIBLE);
                    distancetv2.setVisibility(INVISIBLE);
                    jizhana.setText(String.valueOf(num));
                }
            }
        } else {//未上线
            jizhana.setVisibility(INVISIBLE);
            distancetv1.setVisibility(INVISIBLE);
            distancetv2.setVisibility(INVISIBLE);

            xinhao.setVisibility(INVISIBLE);
            distancetv3.setVisibility(VISIBLE);
        }

        // Runs on every bind, even when xinhao is hidden; the image's background must be an
        // AnimationDrawable or the cast throws.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) xinhao.getBackground();
        mAnimationDrawable.start();
    }
}
