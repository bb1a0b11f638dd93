/*
 * Binds a list of maps to editable rows, each showing the lbmc value and an EditText for the zyts
 * days. getView rebinds a row in a fixed order: it clears the tag, sets the text, then tags the
 * position. Because of that order, the row's watcher reports only the user's own edits to the host
 * activity. The context must be a LaeaseApplyActivity, because the watcher casts it to that type.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.laease.LaeaseApplyActivity;

import java.util.List;
import java.util.Map;

/**
 * 设备申请列表: one row per chosen equipment type (lbmc) with the number of lease days (zyts),
 * which the user types in; each change goes to LaeaseApplyActivity.changData.
 */
public class LaeaseApplyAdapter extends BaseAdapter {

	private List<Map<String, Object>> data;
	private Context context;
	private LayoutInflater inflater;

	public LaeaseApplyAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_laease_apply_list, null);
			// Final so the anonymous watcher can read its own field and tag.
			final EditText tv_numb = (EditText) convertView.findViewById(R.id.tv_numb);
			// One watcher per row view; it writes to the row the view shows now (its tag).
			tv_numb.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The tag is null only while getView rebinds the row, so the text set there is
					// never sent back as a user edit.
					if (tv_numb.getTag() != null) {
						// 未填写的天数按0处理
						((LaeaseApplyActivity) context).changData((Integer) tv_numb.getTag(),
								s.length() == 0 ? "0" : s.toString());
					}
				}
			});
		}
		TextView tv_equ_name = (TextView) convertView.findViewById(R.id.tv_equ_name);
		// Every map must hold non-null lbmc and zyts values, since both are read with toString.
		tv_equ_name.setText(data.get(position).get("lbmc").toString());
		EditText tv_numb = (EditText) convertView.findViewById(R.id.tv_numb);
		// Cleared first because setText fires the watcher; with the old tag still set, this row's
		// days would be written into the position the view showed before.
		tv_numb.setTag(null);
		String days = data.get(position).get("zyts").toString();
		// Zero days is shown as an empty field, which the watcher turns back into "0" on the next
		// edit.
		tv_numb.setText(days.equals("0") ? "" : days);
		tv_numb.setTag(position);
		return convertView;
	}
}
