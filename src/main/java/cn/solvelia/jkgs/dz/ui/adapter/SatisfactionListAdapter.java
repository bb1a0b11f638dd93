/*
 * Lists the visits to be rated (DocSatisfaction) with a ViewHolder per row: each row shows the
 * ygxm, the ksmc, and a rated or unrated status. Both the status text and its colour are chosen
 * from the pcbz flag.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.DocSatisfaction;

import java.util.List;

/**
 * 我的就诊评价列表：医生、科室、是否已评价
 */
public class SatisfactionListAdapter extends BaseAdapter {
	List<DocSatisfaction> list;
	Context context;
	LayoutInflater inflater;

	public SatisfactionListAdapter(Context context, List<DocSatisfaction> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.list_satisfaction_myself, null);
			holder = new ViewHolder();
			holder.tv_ygxm = (TextView) convertView.findViewById(R.id.tv_ygxm);
			holder.tv_ksmc = (TextView) convertView.findViewById(R.id.tv_ksmc);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DocSatisfaction satisfaction = list.get(position);
		holder.tv_ygxm.setText(satisfaction.getYgxm());
		holder.tv_ksmc.setText(satisfaction.getKsmc());
		// 已评价的为灰色，未评价的为红色
		boolean rated = "1".equals(satisfaction.getPcbz());
		holder.tv_status.setText(rated ? R.string.satisfaction_rated : R.string.satisfaction_unrated);
		// Both text and colour are set on every bind, so a recycled row never keeps the previous
		// visit's status.
		holder.tv_status.setTextColor(context.getResources().getColor(rated ? R.color.grey : R.color.red));
		return convertView;
	}

	class ViewHolder {
		TextView tv_ygxm;
		TextView tv_ksmc;
		TextView tv_status;
	}
}
