/*
 * Renders completed appointment entries: the values of getHosname, getKsmc and getYgxm, the
 * appointment date with weekday, and a start–end time range. The adapter works on the list object
 * passed to the constructor. The refresh method and both add overloads change that list and call
 * notifyDataSetChanged so the list view rebinds.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.ViewMsyyghDetail;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointCompletedAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	List<ViewMsyyghDetail> list;

	public AppointCompletedAdapter(Context context, List<ViewMsyyghDetail> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public AppointCompletedAdapter() {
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
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_appoint_center_completed, null);
			viewHolder = new ViewHolder();
			viewHolder.textview_hospital = (TextView) convertView.findViewById(R.id.textview_hospital);
			viewHolder.textview_section = (TextView) convertView.findViewById(R.id.textview_section);
			viewHolder.textview_expert = (TextView) convertView.findViewById(R.id.textview_expert);
			viewHolder.textview_date = (TextView) convertView.findViewById(R.id.textview_date);
			viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textview_hospital.setText(list.get(position).getHosname());
		viewHolder.textview_section.setText(list.get(position).getKsmc());
		viewHolder.textview_expert.setText(list.get(position).getYgxm());

		// Start comes from getYyrq and end from getJssj, each formatted through
		// DateUtil.dateFormate. A start of 9:00 and an end of 9:30 produce 09:00-09:30; the date
		// line uses the pattern yyyy年MM月dd日 E, where E is the weekday.
		Date begindate = list.get(position).getYyrq();
		Date enddate = list.get(position).getJssj();
		String strdate = DateUtil.dateFormate(begindate, "yyyy年MM月dd日 E");
		String strBegintime = DateUtil.dateFormate(begindate, "HH:mm");
		String strEndtime = DateUtil.dateFormate(enddate, "HH:mm");

		viewHolder.textview_date.setText(strdate);
		viewHolder.textview_time.setText(strBegintime + "-" + strEndtime);

		return convertView;
	}

	public class ViewHolder {
		TextView textview_hospital;
		TextView textview_section;
		TextView textview_expert;
		TextView textview_date;
		TextView textview_time;
	}

	/**
	 * A non-empty list replaces the held reference. A null or empty one instead clears the held
	 * list in place, which also empties the caller's list object if it is the one held.
	 */
	public void refresh(List<ViewMsyyghDetail> l) {
		if (l != null && l.size() > 0) {
			list = l;
		} else {
			list.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to the held list, which may be the caller's own list object, then redraws.
	 */
	public void add(ViewMsyyghDetail doc) {
		list.add(doc);
		notifyDataSetChanged();
	}

	/**
	 * Appends every entry of docs in order, then redraws once.
	 */
	public void add(ArrayList<ViewMsyyghDetail> docs) {
		list.addAll(docs);
		notifyDataSetChanged();
	}

}
