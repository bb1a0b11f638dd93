/*
 * Lists the vaccine options (AppJzTys) as a single-choice list of radio buttons. states maps each
 * position, as a string, to whether that row is chosen; position 0 starts chosen. A tap on a radio
 * button sets every key to false, marks the tapped row and rebinds, so getView shows the detail
 * panel lr_doclist only on the chosen row. Each row also shows a price built from three fee
 * fields, or a free label. Tapping a non-empty description opens a dialog with its text after HTML
 * tags are removed.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.AppJzTys;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JmyydoclistAdapter extends BaseAdapter {
	public List<AppJzTys> list;
	Context context;
	LayoutInflater inflater;
	/**
	 * Keys are String.valueOf(position); getView writes false for any position it binds that has
	 * no key yet.
	 */
	public HashMap<String, Boolean> states=new HashMap<String, Boolean>();

	public JmyydoclistAdapter(Context context, List<AppJzTys> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		// Position 0 is selected before any row is bound.
		states.put("0", true);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike the position-based getItemId, this returns the model object itself.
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
			convertView = inflater.inflate(R.layout.activity_jmyy_doclist_item, null);			
				viewHolder = new ViewHolder();
				viewHolder.textview_doclist_itme_fy=(TextView)convertView.findViewById(R.id.textview_doclist_itme_fy);
				viewHolder.textview_doclist_ymjs = (TextView) convertView.findViewById(R.id.textview_doclist_ymjs);
				viewHolder.lr_doclist = (LinearLayout) convertView.findViewById(R.id.lr_doclist);
				viewHolder.radiobutton_doclist = (RadioButton) convertView
						.findViewById(R.id.radiobutton_doclist);
				viewHolder.jmyy_doclist_img = (ImageView) convertView
						.findViewById(R.id.jmyy_doclist_img);
				
				convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Null fee fields count as "0"; any other value is parsed from toString, so a non-numeric
		// one throws NumberFormatException.
		double sjjg = Double.parseDouble(this.list.get(position).getSjjg() == null ? "0" : this.list.get(position).getSjjg().toString());
		double zsf = Double.parseDouble(this.list.get(position).getZsf() == null ? "0" :this.list.get(position).getZsf().toString());
		double ztf = Double.parseDouble(this.list.get(position).getZtf() == null ? "0" : this.list.get(position).getZtf().toString());
		// The doubles are added before the concatenation: sjjg 10, zsf 2.5, ztf null gives
		// "12.5元"; 10, 0, 0 gives "10.0元".
		String sTemp = sjjg + zsf + ztf + "元";
		// Category "1" replaces the price text with the free label.
		if ("1".equals(this.list.get(position).getYmlb()))
			sTemp = "免费";
		viewHolder.textview_doclist_itme_fy.setText(sTemp);
  
		viewHolder.textview_doclist_ymjs.setText(StringUtil.delHTMLTag(this.list.get(position).getYmjs()));
		// Computed once here and captured as final so the dialog listener can show it.
		final String ymjs=StringUtil.delHTMLTag(this.list.get(position).getYmjs()).toString();
		if(this.list.get(position).getYmjs()!=null && !this.list.get(position).getYmjs().equals("")){
			viewHolder.textview_doclist_ymjs.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder   builder=new AlertDialog.Builder(context);
					builder.setMessage(ymjs).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					}).show();
					
				}
			});
		} else {
			// A reused view loses the previous row's dialog listener when this row has no
			// description.
			viewHolder.textview_doclist_ymjs.setOnClickListener(null);
		}

		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.radiobutton_doclist);
		// This is the same view the holder already keeps; it is looked up again so the listener
		// can capture it as final.
		viewHolder.radiobutton_doclist = radio;
		// 单选：清除其他项的选中状态，只保留当前项
		viewHolder.radiobutton_doclist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: states {0:true, 2:false}; tapping row 2 first sets every key to false,
				// then sets "2" to the button's checked state, true after a tap, giving {0:false,
				// 2:true}.
				for(String key:states.keySet()){
					states.put(key, false);
				}
				states.put(String.valueOf(position), radio.isChecked());
				notifyDataSetChanged();
				}
		});
		 boolean res=false;
			// A missing key and false both mean not chosen; a false entry is stored so the key
			// takes part in the next clear.
			if (states.get(String.valueOf(position)) == null
					|| states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);
			} else
				res = true;
		
        viewHolder.radiobutton_doclist.setChecked(res);
		// The detail panel follows the checked state just set, so only the chosen row is expanded.
		if (viewHolder.radiobutton_doclist.isChecked()) {
			viewHolder.lr_doclist.setVisibility(View.VISIBLE);
		} else {
			viewHolder.lr_doclist.setVisibility(View.GONE);
		}
        viewHolder.radiobutton_doclist.setText(list.get(position).getXsmc());
        
		return convertView;
	}
	/***
	 * 刷新
	 * 
	 * @param list
	 */
	public void refresh(List<AppJzTys> list) {
		// A null or empty argument empties the held list; states is left as it is.
		if (null != list && list.size() > 0) {
			this.list = list;
		} else {
			this.list.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 插入
	 * 
	 */
	public void add(AppJzTys AppJzTys) {
		this.list.add(AppJzTys);
		notifyDataSetChanged();
	}
	/**
	 *  数据追加
	 * @param list
	 */
	public void add(ArrayList<AppJzTys> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public class ViewHolder {
		TextView textview_doclist_ymjs;
		LinearLayout lr_doclist;
		RadioButton radiobutton_doclist;
		TextView textview_doclist_itme_fy;
		ImageView jmyy_doclist_img;
	}

}
