/*
 * Pager adapter that shows one image per RealTime entry. Each page is a new ImageView, and Picasso
 * loads its picture from the entry's url path on a fixed host.
 */
package com.xw.changba.bus.ui.map;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.RealTime;
import com.xw.vehicle.mgr.common.util.PicassoHelper;

import java.util.List;

 class MyAdapter extends PagerAdapter {
    private List<RealTime> data;
    private Context context;
    private int[] gImages;
    public MyAdapter(Context context, int[] data){
        this.context = context;
        gImages = data;
    }
    public MyAdapter(Context context, List<RealTime> data){
        this.context = context;
        this.data = data;
    }
    @Override
    public int getCount() {
        // Counts the list passed to the list constructor.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        // With an empty url the page stays a blank ImageView; otherwise the same placeholder image
        // is used while loading and if loading fails.
        if(!TextUtils.isEmpty(data.get(position).url)){
            iv.setScaleType(ImageView. ScaleType.FIT_XY);
            PicassoHelper.loadIntoView(context,"http://203.0.113.10:49718/"+data.get(position).url,iv, R.mipmap.app_buycar_nophoto, R.mipmap.app_buycar_nophoto);
        }
        container.addView(iv);
        return iv;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView)object);
    }
}
