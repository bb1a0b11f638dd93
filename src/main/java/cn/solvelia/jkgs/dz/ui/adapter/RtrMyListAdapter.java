/*
 * Lists registration records (GsZzgh) with a ViewHolder per row: each row shows the institution
 * and department, the jzxh padded to three digits, the registration time to the minute, and a
 * status word looked up by the jzzt code.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.GsZzgh;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;

import java.util.List;

/**
 * 我的挂号记录：机构和科室、就诊序号、挂号时间、就诊状态
 */
public class RtrMyListAdapter extends BaseAdapter {
	/**
	 * Indexed by jzzt parsed as an integer, so jzzt must be "0" to "4", where "4" means 已诊断.
	 */
	private static final String[] STATUS = { "等待", "优先", "准备", "呼叫", "已诊断" };
	List<GsZzgh> list;
	LayoutInflater inflater;

	public RtrMyListAdapter(Context context, List<GsZzgh> list) {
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
			convertView = inflater.inflate(R.layout.list_rtr_ssgh, null);
			holder = new ViewHolder();
			holder.tv_jgmc = (TextView) convertView.findViewById(R.id.tv_jgmc);
			holder.tv_myxh = (TextView) convertView.findViewById(R.id.tv_myxh);
			holder.tv_jzsj = (TextView) convertView.findViewById(R.id.tv_jzsj);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GsZzgh zzgh = list.get(position);
		// Joined with one space; a null part prints as the text "null".
		holder.tv_jgmc.setText(zzgh.getJgmc() + " " + zzgh.getKsmc());
		// %03d pads to three digits, e.g. 12 gives "012号"; jzxh must be an integer type for %d.
		holder.tv_myxh.setText(String.format("%03d", zzgh.getJzxh()) + "号");
		// The registration time is formatted by DateUtil with the yyyy-MM-dd HH:mm pattern, to the
		// minute.
		holder.tv_jzsj.setText(DateUtil.dateFormate(zzgh.getGhsj(), "yyyy-MM-dd HH:mm"));
		holder.tv_status.setText(STATUS[Integer.parseInt(zzgh.getJzzt())]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_jgmc;
		TextView tv_myxh;
		TextView tv_jzsj;
		TextView tv_status;
	}
}
