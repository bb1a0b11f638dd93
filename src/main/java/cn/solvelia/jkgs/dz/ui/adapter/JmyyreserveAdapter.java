/*
 * Lists Times with a ViewHolder per row: each row shows the start time, the end time and the yyxh
 * value. The public list is the caller's own list, stored as given, and getCount follows its
 * current size. A caller that changes the list must call notifyDataSetChanged afterwards.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.Times;

import java.util.List;

/**
 * The free numbers of one half-day, one row each: start and end of its time slot and the number.
 * JmyydoinfoActivity reads the three texts back from the row that is tapped.
 */
public class JmyyreserveAdapter extends BaseAdapter {
	public List<Times> list;
	Context context;
	LayoutInflater inflater;

	public JmyyreserveAdapter(Context context, List<Times> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the layout's root are not
			// applied and the ListView supplies default ones.
			convertView = inflater.inflate(R.layout.activity_jmyy_reserve_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_jmyy_reserve_item_kssj = (TextView) convertView.findViewById(R.id.textview_jmyy_reserve_item_kssj);
			viewHolder.textview_jmyy_reserce_item_jssj = (TextView) convertView.findViewById(R.id.textview_jmyy_reserce_item_jssj);
			viewHolder.textview_jmyy_reserce_item_yyxh = (TextView) convertView.findViewById(R.id.textview_jmyy_reserce_item_yyxh);
			// Keeping the holder in the tag lets a recycled row skip the three findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Times times = list.get(position);
		viewHolder.textview_jmyy_reserve_item_kssj.setText(times.getStarttime());
		viewHolder.textview_jmyy_reserce_item_jssj.setText(times.getEndtime());
		viewHolder.textview_jmyy_reserce_item_yyxh.setText(times.getYyxh());
		return convertView;
	}

	/**
	 * Holds the three TextViews of one inflated row; it is created only when a row is inflated,
	 * never when one is recycled.
	 */
	public class ViewHolder {
		TextView textview_jmyy_reserve_item_kssj;
		TextView textview_jmyy_reserce_item_jssj;
		TextView textview_jmyy_reserce_item_yyxh;
	}

}
