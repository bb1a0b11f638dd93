/*
 * Shows department queue rows, each with the department name, the registered count and the current
 * number. Numbers of one or two digits are padded to three by queenFormat. A row whose brbz is "1"
 * and whose jzxh is not "-1" turns red, shows jzxh and ll02, and shows top or bottom corner views
 * by position and myghsize; every other row turns yellow and hides all of these. setDepartList
 * replaces the list, addMoreData appends to it, and myghsize is read only at draw time, so it
 * should be set before the list redraws.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.Depart;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院科室信息列表
 *
 */
public class DepartCommonAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Read only by the corner logic in getView; while it is at its default 0, the <= 1 test shows
	 * both corners on every red row.
	 */
	private int myghsize;
	/**
	 * Starts empty so getCount works before any list is set; setDepartList swaps in the caller's
	 * list, and addMoreData then appends to that same list.
	 */
	private List<Depart> arrayList = new ArrayList<Depart>();

	public DepartCommonAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setDepartList(List<Depart> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * A null batch adds nothing but still triggers a redraw.
	 */
	public void addMoreData(List<Depart> msgs) {
		if (msgs != null) {
			this.arrayList.addAll(msgs);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getMyghsize() {
		return myghsize;
	}

	public void setMyghsize(int myghsize) {
		this.myghsize = myghsize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_queen_departs, null);
			vHolder = new ViewHolder();
			vHolder.tv_ksmc = (TextView) convertView.findViewById(R.id.tv_ksmc);
			vHolder.tv_dqxh = (TextView) convertView.findViewById(R.id.tv_dqxh);
			vHolder.tv_ygrs = (TextView) convertView.findViewById(R.id.tv_ygrs);
			vHolder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
			vHolder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
			vHolder.ll02 = (LinearLayout) convertView.findViewById(R.id.ll02);
			vHolder.tv_jzxh = (TextView) convertView.findViewById(R.id.tv_jzxh);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		String ksmc = this.arrayList.get(position).getKsmc();
		String ygrs = this.arrayList.get(position).getYgrs() + "";
		String dqxh = this.arrayList.get(position).getDqxh() + "";
		String brbz = this.arrayList.get(position).getBrbz();
		String jzxh = this.arrayList.get(position).getJzxh();
		// 就诊中的为红色，其余为黄色
		if (brbz.equals("1") && !jzxh.equals("-1")) {// 就诊中
			// equals is called on brbz and jzxh, so neither may be null; a jzxh of "" is shown as
			// "000".
			vHolder.tv_dqxh.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_queen_tv_red));
			vHolder.tv_jzxh.setText(jzxh.equals("") ? "000" : queenFormat(jzxh));
			vHolder.tv_jzxh.setVisibility(View.VISIBLE);
			vHolder.ll02.setVisibility(View.VISIBLE);
			// 复用的条目先隐藏尖角
			vHolder.tv_top.setVisibility(View.GONE);
			vHolder.tv_bottom.setVisibility(View.GONE);
			// 判断当前科室寻号条数;顶部尖角与底部尖角
			if (myghsize <= 1) {
				// Reached when myghsize is 0 or 1, and both corners show. In the else branch, with
				// myghsize 4, position 0 shows the top corner, position 3 the bottom one, and
				// positions 1 and 2 neither, since both were hidden just above.
				vHolder.tv_top.setVisibility(View.VISIBLE);
				vHolder.tv_bottom.setVisibility(View.VISIBLE);
			} else {
				if (position == 0) {
					vHolder.tv_top.setVisibility(View.VISIBLE);
				} else if (position == myghsize - 1) {
					vHolder.tv_bottom.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Yellow rows hide jzxh, ll02 and both corners, so a recycled red row does not carry
			// them over.
			vHolder.tv_dqxh.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_queen_tv_yellow));
			vHolder.tv_jzxh.setVisibility(View.GONE);
			vHolder.ll02.setVisibility(View.GONE);
			vHolder.tv_top.setVisibility(View.GONE);
			vHolder.tv_bottom.setVisibility(View.GONE);
		}

		// A ygrs of "5" is shown as 已挂005号, while an empty ygrs is shown as plain "000" without
		// the surrounding text.
		vHolder.tv_ygrs.setText(ygrs.equals("") ? "000" : "已挂" + queenFormat(ygrs) + "号");
		vHolder.tv_ksmc.setText(ksmc.equals("") ? "无名称" : ksmc);
		vHolder.tv_dqxh.setText(dqxh.equals("") ? "000" : queenFormat(dqxh));
		return convertView;
	}

	/**
	 * 格式化显示当前号或已挂号 000
	 * 
	 * @param ygrs
	 *            号码
	 */
	private String queenFormat(String ygrs) {
		// Pads by length: "7" becomes "007" and "42" becomes "042"; empty strings and lengths of
		// three or more come back unchanged, so "1234" stays "1234".
		if (ygrs.length() == 1) {
			ygrs = "00" + ygrs;
		} else if (ygrs.length() == 2) {
			ygrs = "0" + ygrs;
		}
		return ygrs;
	}

	class ViewHolder {
		/** 科室名称 */
		public TextView tv_ksmc;
		public TextView tv_projectname;
		/** 当前序号 */
		public TextView tv_dqxh;
		/** 就诊序号 */
		public TextView tv_jzxh;
		/** 已挂人数 */
		public TextView tv_ygrs;
		/** 上小三角 */
		public TextView tv_top;
		/** 下小三角 */
		public TextView tv_bottom;

		/**
		 * Shown and hidden together with tv_jzxh.
		 */
		public LinearLayout ll02;
	}

}
