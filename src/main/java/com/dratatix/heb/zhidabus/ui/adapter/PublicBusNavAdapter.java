package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.NavInfo;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

/**
 * Tiles of a navigation grid: each NavInfo's icon above its title. The list is held by
 * reference; the screen reads the tapped tile back from it by position.
 */
public class PublicBusNavAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<NavInfo> navInfos;
	private Prefs_ prefs;

	public PublicBusNavAdapter(Context context, ArrayList<NavInfo> navInfos) {
		mContext = context;
		this.navInfos = navInfos;
		prefs = new Prefs_(context);
	}

	@Override
	public int getCount() {
		return navInfos.size();
	}

	@Override
	public NavInfo getItem(int position) {
		return navInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tile = (TextView) convertView;
		if (tile == null) {
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			tile = new TextView(mContext);
			tile.setGravity(Gravity.CENTER);
			tile.setPadding(0, pad, 0, pad);
			tile.setCompoundDrawablePadding(pad / 2);
		}
		NavInfo info = getItem(position);
		tile.setText(info.getTitle());
		// An icon of 0 (a theme that sets none) shows the title alone.
		tile.setCompoundDrawablesWithIntrinsicBounds(0, info.getIcon(), 0, 0);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), tile, 13);
		return tile;
	}
}
