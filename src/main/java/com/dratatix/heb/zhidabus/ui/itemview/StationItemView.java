/*
 * Shows one station row. bind sizes the secondary texts in textViews16 from a base of 16 and the
 * station name from a base of 20, using the saved text-size setting, then shows the route data's
 * name. getNames turns the model's line uuids into line names and passes the joined string to
 * doUi, which writes it to stationLine. StationItemView_ runs getNames on a background thread and
 * doUi on the UI thread.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.db.dao.UuidDao;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.List;

public class StationItemView extends FrameLayout {


    TextView stationName;
    TextView stationLine;
    TextView stationDistance;
    TextView busStation;
    View line;
    View upBorder;
    View bottomBorder;
    View leftBorder;
    View rightBorder;
    ImageView img1;
    ImageView img2;
    RelativeLayout item;
    RelativeLayout layout1;
    RelativeLayout layout2;
    Prefs_ prefs;
    UuidDao uuidDao;

    /**
     * Filled by StationItemView_ with those of busStation, stationDistance and stationLine found
     * in the layout.
     */
    List<TextView> textViews16;
    /**
     * Holds the divider and border views found in the layout.
     */
    List<View> views;

    public StationItemView(Context context) {
        super(context);
    }

    public StationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int position, FindRouteData findRouteData) {
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationName, 20.0F);

        stationName.setText(findRouteData.getName());
    }

    // Looks up the name of each line uuid and joins them with ';'
    void getNames(DBStationModel dbStationModel) {
        String uuids[] = dbStationModel.lineUuids.split(";");
        String nameStr = "";
        for (String s :
                uuids) {
            nameStr += uuidDao.queryOneById(s).getLineName() + ";";
        }
        // Example: "a;b" whose lines are named X and Y builds "X;Y;", and cutting the last
        // character leaves "X;Y".
        doUi(nameStr.substring(0, nameStr.length() - 1));
    }

    void doUi(String tt) {
        stationLine.setText(tt);
    }
}
