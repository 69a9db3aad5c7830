/*
 * Shows one tour line with a picture, a name, a duration and a read-only star rating. bind loads
 * the image asynchronously through Picasso, writes the name, turns the cost into an
 * hours-and-minutes label, and sets the rating count while switching off click and touch rating.
 * The view fields and prefs are never assigned in this class.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.squareup.picasso.Picasso;

public class RecommendSecnicItemView extends FrameLayout {

    ImageView recemmondImage;
    TextView  recommendName;
    TextView  recommendTime;
    RatingBar ratingBar;

    TextView  newsTitle;
    TextView  bottom;
    ImageView flag;
    View      line;

    Prefs_    prefs;

    /**
     * Keeps the context given to whichever constructor ran, for use by Picasso in bind.
     */
    Context mContext;

    public RecommendSecnicItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public RecommendSecnicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public RecommendSecnicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void bind(JsonTourLineData newsModel, int position) {
        // The model's image path goes through StringUtil.filterImgUrl and is then appended to a
        // fixed prefix. Picasso loads the image off the main thread and fills the view when the
        // load is done.
        Picasso.with(mContext).load("http://app.transit.example" + StringUtil.filterImgUrl(newsModel.getTitleImgUrl())).into(recemmondImage);
        recommendName.setText(newsModel.getName());
        // Integer division keeps the whole hours, and the remainder adds minutes only when it is
        // nonzero. For example, a cost of 135 gives 2小时15分钟, 120 gives 2小时, and 45 gives 0小时45分钟.
        String time = (newsModel.getCost() / 60) + "小时";
        int min = newsModel.getCost() % 60;
        if (min > 0) {
            time += min + "分钟";
        }
        recommendTime.setText("行程时间：" + time);
        // Both interactive modes are switched off after the count is set, so the bar only displays
        // the score.
        ratingBar.setCount(newsModel.getScore());
        ratingBar.setmClickRating(false);
        ratingBar.setmTouchRating(false);
    }

}
