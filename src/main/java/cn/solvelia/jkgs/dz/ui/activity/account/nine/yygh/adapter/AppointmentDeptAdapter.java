/*
 * Supplies a ListView with one row per department showing its name, recycling row views handed
 * back by the list.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;

import java.util.List;

/**
 * 预约科室列表：每行一个科室名称
 */
public class AppointmentDeptAdapter extends BaseAdapter {
	private List<AppointmentDept> list;
	private LayoutInflater inflater;

	public AppointmentDeptAdapter(List<AppointmentDept> list, Context context) {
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
		if (convertView == null) {
			// A fresh row is inflated only when no recycled view is given; otherwise the old row
			// is reused.
			convertView = inflater.inflate(R.layout.appointment_dept_item, null);
		}
		// No holder is kept, so the name view is looked up again on every call.
		TextView tv_deptname = (TextView) convertView.findViewById(R.id.tv_deptname);
		// The list is read at call time, so changes to it show after the list is refreshed.
		tv_deptname.setText(list.get(position).getKsmc());
		return convertView;
	}
}
