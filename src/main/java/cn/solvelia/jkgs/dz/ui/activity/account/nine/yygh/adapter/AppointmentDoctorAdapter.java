/*
 * Supplies a ListView with doctor rows showing name, post with level, and profile, keeping each
 * row's three views in a ViewHolder stored as the row's tag so recycled rows skip the view
 * lookups.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;

import java.util.List;

/**
 * 科室医生列表：姓名、职务级别、简介
 */
public class AppointmentDoctorAdapter extends BaseAdapter {
	private List<AppointmentDoctor> list;
	private LayoutInflater inflater;

	public AppointmentDoctorAdapter(List<AppointmentDoctor> list, Context context) {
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
		// The holder is created together with the row, so a recycled row always carries one in its
		// tag.
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appointment_doctor_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_appointment_name);
			holder.tv_served = (TextView) convertView.findViewById(R.id.tv_appointment_served);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_appointment_introduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppointmentDoctor doctor = list.get(position);
		holder.tv_name.setText(doctor.getYgxm());
		// Post and level are joined with a space; a null part appears as the text "null".
		holder.tv_served.setText(doctor.getYgzw() + " " + doctor.getYgjb());
		// Every field is reset on each call, so a recycled row shows no stale text.
		holder.tv_introduce.setText(doctor.getYsjj());
		return convertView;
	}

	/**
	 * Inner class holding the three text views of one row.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_served;
		TextView tv_introduce;
	}
}
