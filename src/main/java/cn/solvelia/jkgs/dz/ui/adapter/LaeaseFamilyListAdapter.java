/*
 * Binds maps with "name" and "check" values to rows holding a name and a checkbox. When checkFlag
 * is true, toggling a box writes the new state back into that row's map. When it is false, the
 * boxes only display the stored state. Callers read the user's choices back through getData.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;

import java.util.List;
import java.util.Map;

/**
 * 家庭列表
 */
public class LaeaseFamilyListAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The two-argument constructor leaves this true, so boxes can be edited by default.
	 */
	private boolean checkFlag = true;

	public LaeaseFamilyListAdapter(Context context,
			List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	public LaeaseFamilyListAdapter(Context context,
			List<Map<String, Object>> data, boolean checkFlag) {
		this.context = context;
		this.data = data;
		this.checkFlag = checkFlag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Name and checkbox are bound on every call, so a reused convertView shows its new row.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_laease_family_bind_list, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// toString is called on the value, so a null "name" throws NullPointerException.
		tv_name.setText(data.get(position).get("name").toString());
		CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
		// The listener of this row is set before the check, so the old row's one is not called.
		if (checkFlag) {
			cb_select.setOnCheckedChangeListener(new CheckedChange(position));
		} else {
			// Unclickable boxes only show the stored value; every row shares one flag, so no row
			// of this adapter ever gets a listener here.
			cb_select.setClickable(false);
		}
		// The value goes through toString, so Boolean true and the string "true" in any case both
		// check the box; any other value unchecks it.
		cb_select.setChecked(Boolean.parseBoolean(data.get(position).get("check").toString()));
		
		return convertView;
	}
	
	public List<Map<String, Object>> getData() {
		return data;
	}

	class CheckedChange implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public CheckedChange(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// A Boolean is stored; its toString is "true" or "false", which parseBoolean in
			// getView reads back.
			data.get(position).put("check", isChecked);
		}
	}
	
}
