/*
 * Lists queue entries (GsQueenWait) with a ViewHolder per row: each row shows the jzxh padded to
 * three digits with 号 added, the brxm, and a status word looked up by the jzzt code.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.GsQueenWait;

import java.util.List;

/**
 * 科室排队列表：序号、姓名、状态
 */
public class QueenMyListAdapter extends BaseAdapter {
	/**
	 * Indexed by jzzt parsed as an integer, so jzzt must be "0" to "3": "0" gives 等待 and "3" gives
	 * 呼叫.
	 */
	private static final String[] STATUS = { "等待", "优先", "准备", "呼叫" };
	List<GsQueenWait> list;
	LayoutInflater inflater;

	public QueenMyListAdapter(Context context, List<GsQueenWait> list) {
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
			convertView = inflater.inflate(R.layout.list_queen_myself, null);
			holder = new ViewHolder();
			holder.tv_jzxh = (TextView) convertView.findViewById(R.id.tv_jzxh);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GsQueenWait wait = list.get(position);
		// %03d pads to three digits, e.g. 7 gives "007号", while 1234 stays "1234号"; jzxh must be
		// an integer type for %d.
		holder.tv_jzxh.setText(String.format("%03d", wait.getJzxh()) + "号");
		holder.tv_name.setText(wait.getBrxm());
		holder.tv_status.setText(STATUS[Integer.parseInt(wait.getJzzt())]);
		return convertView;
	}

	class ViewHolder {
		TextView tv_jzxh;
		TextView tv_name;
		TextView tv_status;
	}
}
