/*
 * Lists PersonEntity rows with a check mark for each checked person. A tap on a row leaves exactly
 * the tapped person checked in the current list, then redraws. setStudentInfo swaps in a new list
 * reference and redraws.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons found for a mobile; tapping a row chooses that one person (PersonEntity.checked).
 */
public class StudentInfoAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Starts empty, so getCount is 0 until setStudentInfo is called.
	 */
	private List<PersonEntity> mPersons = new ArrayList<PersonEntity>();

	public StudentInfoAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public void setStudentInfo(List<PersonEntity> persons) {
		mPersons = persons;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPersons.size();
	}

	@Override
	public Object getItem(int position) {
		return mPersons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_student, parent, false);
		}
		final PersonEntity person = mPersons.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(person.getRealName());
		((TextView) convertView.findViewById(R.id.tv_idcard)).setText(person.getIdCard());
		// INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows line
		// up.
		convertView.findViewById(R.id.iv_check).setVisibility(person.isChecked() ? View.VISIBLE : View.INVISIBLE);
		// A new listener on each bind captures this position's person, so a recycled row never
		// selects the person it showed before.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (PersonEntity p : mPersons) {
					// Compared by identity, so only the tapped instance is checked, not other
					// entries equal to it.
					p.setChecked(p == person);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
