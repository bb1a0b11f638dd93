/*
 * Shows medicine rows with a name and a manufacturer, keeping the two text views in a holder
 * stored on each row's tag so reused rows skip the lookups. The name gets the getYpmcSp value in
 * parentheses unless that value is "无". refresh replaces or empties the list, and the add methods
 * append items; each then calls notifyDataSetChanged so the list redraws.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.MedicSimple;

import java.util.ArrayList;
import java.util.List;

public class MedicineAdapter extends BaseAdapter {
	List<MedicSimple> list;
	Context context;
	LayoutInflater inflater;
	
	public MedicineAdapter(Context context, List<MedicSimple> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_medicine, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_medicine_name = (TextView) convertView.findViewById(R.id.tv_medicine_name);
			viewHolder.tv_medicine_manufacturer = (TextView) convertView.findViewById(R.id.tv_medicine_manufacturer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String sp = this.list.get(position).getYpmcSp();
		// Example: ypmc "A" with getYpmcSp "B" shows "A(B)"; with "无" it shows just "A".
		if("无".equals(sp)){
			viewHolder.tv_medicine_name.setText(this.list.get(position).getYpmc());
		}else{
			viewHolder.tv_medicine_name.setText(this.list.get(position).getYpmc()+"("+this.list.get(position).getYpmcSp()+")");
		}
		viewHolder.tv_medicine_manufacturer.setText(this.list.get(position).getSccj());
		return convertView;
	}

	/***
	 * 刷新
	 * 
	 * @param list
	 */
	public void refresh(List<MedicSimple> list) {
		// A null or empty argument empties the held list, which may be the one passed to the
		// constructor, instead of replacing it.
		if (null != list && list.size() > 0) {
			this.list = list;
		} else {
			this.list.clear();
		}
		notifyDataSetChanged();
	}
	
	public void add(MedicSimple p) {
		// The item is appended to the list the adapter holds and the list is redrawn at once.
		this.list.add(p);
		notifyDataSetChanged();
	}
	/**
	 *  数据追加
	 * @param list
	 */
	public void add(ArrayList<MedicSimple> list){
		// Items are appended after the current ones; a null argument throws NullPointerException
		// from addAll.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tv_medicine_name;
		TextView tv_medicine_manufacturer;
	}

}
