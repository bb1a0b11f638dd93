/*
 * Shows one row per map, each with its applyInfo text and accept and refuse buttons. Each button
 * gets a ButtonClick holding the row position. A tap calls appilyAccpet or appilyRefuse on the
 * hosting FamilyApplyActivity with that position, which leaves the handling of the request to the
 * activity.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyApplyActivity;

import java.util.List;
import java.util.Map;

public class FamilyApplyAdapter extends BaseAdapter {

	private List<? extends Map<String, ?>> data;
	private LayoutInflater inflater;
	private Context context;

	public FamilyApplyAdapter(Context context, List<? extends Map<String, ?>> data) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_family_apply_list, null);
		}

		TextView applyInfo = (TextView) convertView.findViewById(R.id.tv_apply_info);
		// The value under applyInfo must be a CharSequence, or the cast throws ClassCastException.
		applyInfo.setText((CharSequence) data.get(position).get("applyInfo"));

		Button btn_appily_accpet = (Button) convertView.findViewById(R.id.btn_appily_accpet);
		Button btn_appily_refuse = (Button) convertView.findViewById(R.id.btn_appily_refuse);
		// New listeners are set on every bind, so a recycled row's buttons carry the position of
		// the row now shown.
		btn_appily_accpet.setOnClickListener(new ButtonClick(position));
		btn_appily_refuse.setOnClickListener(new ButtonClick(position));
		return convertView;
	}

	class ButtonClick implements View.OnClickListener {

		private int position;

		public ButtonClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// The adapter's context must be a FamilyApplyActivity, and the tapped button's id
			// selects accept or refuse.
			FamilyApplyActivity applyActivity = (FamilyApplyActivity) context;
			switch (view.getId()) {
			// 同意申请
			case R.id.btn_appily_accpet:
				applyActivity.appilyAccpet(position);
				break;
			// 拒绝申请
			case R.id.btn_appily_refuse:
				applyActivity.appilyRefuse(position);
				break;
			default:
				break;
			}
		}
	}
}
