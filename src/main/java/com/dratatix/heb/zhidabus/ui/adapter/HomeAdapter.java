/*
 * Drives an endlessly scrolling image pager. setData turns resource ids into full-size ImageViews
 * and getCount reports Integer.MAX_VALUE. instantiateItem maps each pager position back onto the
 * image list by taking it modulo the image count. The same few ImageViews are therefore reused for
 * many positions, which is why a view is detached before being added again.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends PagerAdapter {
    private List<ImageView> views=new ArrayList<ImageView>();
    private Context mContext;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    // 往imageview里放数据
    public void setData(int[] icondatas) {
        // Appends to the existing views without clearing them, so calling setData twice shows both
        // sets of images.
        for (int i = 0; i < icondatas.length; i++) {
            ImageView iv = new ImageView(mContext);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(icondatas[i]);
			views.add(iv);
        }
    }

    /**
     * PagerAdapter 提供出来的函数
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only positions below the image count remove a view. For the large positions of a long
        // scroll, nothing is removed here and instantiateItem does the detaching.
        if (position < views.size())
            ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return views.indexOf(object);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        if (views.isEmpty())
            return null;
        // With 3 images, position 7 shows image 7 % 3 = 1.
        int realPosition = position % views.size();
        views.get(realPosition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击图片：", position % views.size() + "");
            }
        });
        if (views.size() > 0) {
            View iv = views.get(realPosition);
            // A view can have only one parent, so the view is removed first when it already sits
            // in this pager; adding it again would otherwise throw.
            if (container.equals(iv.getParent()))
				((ViewPager) container).removeView(iv);
			((ViewPager) container).addView(iv);
			return iv;
        } else
            return null;
    }

    @Override
    public int getCount() {
        // 返回一个较大的值，使得getView中的position不断增大，从而实现循环
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
