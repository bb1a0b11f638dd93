/*
 * Binds a list of DoctorEntity to the rating list: getView fills each row, new or recycled, with
 * the name's first character, the name, the section and a rating label. One colour, chosen by the
 * flag, is used for both the label text and the head's background. refresh swaps in a whole new
 * list, with null replaced by an empty list, and redraws.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.DoctorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctors to rate: the name's first character as the head, name, department and the
 * account's rating so far, in its colour.
 */
public class DoctorEvaluateListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<DoctorEntity> mDoctors;

	public DoctorEvaluateListAdapter(Context context, List<DoctorEntity> doctors) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mDoctors = doctors;
	}

	/**
	 * 刷新
	 */
	public void refresh(List<DoctorEntity> doctors) {
		// The constructor keeps whatever list it is given, but a later refresh never leaves the
		// field null, so getCount stays safe afterwards.
		mDoctors = doctors != null ? doctors : new ArrayList<DoctorEntity>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDoctors.size();
	}

	@Override
	public Object getItem(int position) {
		return mDoctors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent but not attached, so the row gets the parent's layout
			// params and the ListView attaches it itself.
			convertView = mLayoutInflater.inflate(R.layout.activity_doctor_evaluate_main_list, parent, false);
		}
		DoctorEntity doctor = mDoctors.get(position);
		// A null name becomes empty, so the substring below cannot fail; an empty name gives an
		// empty head.
		String name = doctor.getUserName() == null ? "" : doctor.getUserName();
		TextView tv_head_img = (TextView) convertView.findViewById(R.id.tv_head_img);
		tv_head_img.setText(name.length() > 0 ? name.substring(0, 1) : "");
		((TextView) convertView.findViewById(R.id.tv_d_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_d_section)).setText(doctor.getSection());

		// Flag "1", "2" or "3" picks good, common or bad; any other value, null included, keeps
		// these none defaults.
		int text = R.string.evaluate_none;
		int color = R.color.evaluate_none_color;
		if ("1".equals(doctor.getFlag())) {
			text = R.string.evaluate_good;
			color = R.color.evaluate_good_color;
		} else if ("2".equals(doctor.getFlag())) {
			text = R.string.evaluate_comm;
			color = R.color.evaluate_comm_color;
		} else if ("3".equals(doctor.getFlag())) {
			text = R.string.evaluate_bad;
			color = R.color.evaluate_bad_color;
		}
		TextView tv_d_flag = (TextView) convertView.findViewById(R.id.tv_d_flag);
		tv_d_flag.setText(text);
		tv_d_flag.setTextColor(mContext.getResources().getColor(color));
		// The head shares the rating colour, so one colour resource changes both the label and the
		// head.
		tv_head_img.setBackgroundColor(mContext.getResources().getColor(color));
		return convertView;
	}
}
