/*
 * Supplies a ListView with search-result rows showing the doctor's name, department and level,
 * reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentSeek;

import java.util.List;

/**
 * 医生搜索结果：姓名、科室、级别
 */
public class AppointmentSeekAdapter extends BaseAdapter {
	private List<AppointmentSeek> list;
	private LayoutInflater inflater;

	public AppointmentSeekAdapter(List<AppointmentSeek> list, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Uses its own row layout, which includes a department field that the doctor list rows
			// do not have.
			convertView = inflater.inflate(R.layout.appointment_doctorind_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_appointment_name);
			holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_appointment_deptment);
			holder.tv_served = (TextView) convertView.findViewById(R.id.tv_appointment_served);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentSeek seek = list.get(position);
		holder.tv_name.setText(seek.getYgxm());
		holder.tv_dept.setText(seek.getKsmc());
		// Only the level goes in the served field; the post is not shown here.
		holder.tv_served.setText(seek.getYgjb());
		return convertView;
	}

	/**
	 * Inner class holding the three text views of one result row.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_dept;
		TextView tv_served;
	}
}
