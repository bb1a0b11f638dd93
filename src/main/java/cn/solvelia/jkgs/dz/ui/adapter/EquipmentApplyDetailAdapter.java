/*
 * Fills each nested detail row from a map. sbmc becomes the name, and zlts followed by 天 becomes
 * the day count. zlzt is looked up in Constants.LAEASE_ZLZT for its label and also parsed as an
 * int to choose the label color. The list is held by reference, so removals made by its owner
 * appear after notifyDataSetChanged.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;

import java.util.List;
import java.util.Map;

/**
 * 装载设备申请详情的适配器
 */
public class EquipmentApplyDetailAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Every map needs non-null sbmc, zlts and zlzt values, since toString is called on each of
	 * them.
	 */
	private List<? extends Map<String, ?>> data;
	private LayoutInflater inflater;

	public EquipmentApplyDetailAdapter(Context context, List<? extends Map<String, ?>> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_laease_main_detail_list, null);
		}

		// 设置医疗设备名称
		TextView tv_detail_sbmc = (TextView) convertView.findViewById(R.id.tv_detail_sbmc);
		tv_detail_sbmc.setText(data.get(position).get("sbmc").toString());

		// 设置租赁天数
		TextView tv_detail_zlts = (TextView) convertView.findViewById(R.id.tv_detail_zlts);
		tv_detail_zlts.setText(data.get(position).get("zlts").toString() + "天");

		// 设置租赁状态
		TextView tv_detail_zlzt = (TextView) convertView.findViewById(R.id.tv_detail_zlzt);
		// The label is looked up by zlzt's string form, so zlzt 3 looks up "3".
		tv_detail_zlzt.setText(Constants.LAEASE_ZLZT.get(data.get(position).get("zlzt").toString()));

		// zlzt must be an integer string or parseInt throws NumberFormatException. Values 3, 6 and
		// 10 get refuse_color, and the other values from 1 to 12 get execute_color. Any other
		// value leaves the text color as it was, which on a recycled row is the color of its
		// previous item.
		switch (Integer.parseInt(data.get(position).get("zlzt").toString())) {
		case 1:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 2:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 3:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.refuse_color));
			break;
		case 4:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 5:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 6:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.refuse_color));
			break;
		case 7:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 8:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 9:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 10:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.refuse_color));
			break;
		case 11:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		case 12:
			tv_detail_zlzt.setTextColor(context.getResources().getColor(R.color.execute_color));
			break;
		default:
			break;
		}
		return convertView;
	}
}
