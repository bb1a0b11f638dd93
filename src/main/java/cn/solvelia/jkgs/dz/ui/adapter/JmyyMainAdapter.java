/*
 * Shows the vaccination appointment items, each with a name, a dose label, a date and a checkbox.
 * Check state is kept twice, by index: in mChecked, a list, and in isSelected, a map. getView sets
 * each box from isSelected, and a tap on a box updates both stores and then rebinds the list.
 * refresh and the add methods change the item list and then call checkNewItems, so every index
 * that getView can reach has a state entry.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.ViewJmyyKyyxx;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JmyyMainAdapter extends BaseAdapter {
	/**
	 * refresh may replace this reference or clear it in place; the clear empties whatever list
	 * object is held, which can be the one the caller passed in.
	 */
	public List<ViewJmyyKyyxx> list;
	Context context;
	LayoutInflater inflater;
	/**
	 * mChecked and isSelected hold one entry per item of the list, all starting checked; refresh
	 * and add give new items a checked entry.
	 */
	public List<Boolean> mChecked;
	public HashMap<Integer, Boolean> isSelected;

	
	HashMap<Integer, View> map=new HashMap<Integer, View>();//存放convertView的集合
	
	public JmyyMainAdapter(Context context, List<ViewJmyyKyyxx> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

        mChecked = new ArrayList<Boolean>();  
        for (int i = 0; i < list.size(); i++) {    
            mChecked.add(true);    
        }    
        isSelected = new HashMap<Integer, Boolean>();    
        for(int i =0;i<list.size();i++){    
                isSelected.put(i, true);    
        }  
        
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ViewJmyyKyyxx item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_jmyy_main, null);
			viewHolder = new ViewHolder();
			// The layout's own background is kept before any striping, so odd rows can put it back
			// when a view is reused from an even row.
			viewHolder.background = convertView.getBackground();
			viewHolder.selected = (CheckBox)convertView.findViewById(R.id.chk_kyyxx);
			viewHolder.textview_jmyy_name = (TextView) convertView.findViewById(R.id.textview_jmyy_name);
			viewHolder.textview_jmyy_zc = (TextView) convertView.findViewById(R.id.textview_jmyy_zc);
			viewHolder.textview_jmyy_yyrq = (TextView) convertView.findViewById(R.id.textview_jmyy_yyrq);
			
			map.put(position, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Striping is set on every bind, so a recycled view takes the colour of its new row.
		if(position%2==0)
			convertView.setBackgroundDrawable(new ColorDrawable(convertView.getResources().getColor(R.color.jmyy_listitem_dark)));
		else
			convertView.setBackgroundDrawable(viewHolder.background);
		// A new listener is set on every bind and captures this call's final position, so a reused
		// checkbox updates the state of its new row.
		viewHolder.selected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;   
                // mChecked takes the box's new state while isSelected is flipped; both start true,
                // so one tap makes both false and they stay equal while each tap flips the box.
                mChecked.set(position, cb.isChecked()); 
                if(isSelected.get(position)){
                	isSelected.put(position, false);
                }else{
                	isSelected.put(position, true);
                }
                 
                //自己定义的对象数据，通过notifyDataSetChanged()函数来进行刷新
                notifyDataSetChanged();
			}
		});
		// isSelected.get is unboxed, so an index with no entry would throw NullPointerException;
		// checkNewItems adds entries up to the list size.
		viewHolder.selected.setChecked(isSelected.get(position));
		viewHolder.textview_jmyy_name.setText(this.list.get(position).getYmmc());
		viewHolder.textview_jmyy_zc.setText("第"+this.list.get(position).getZc()+"针");
		// The appointment date is shown in year-month-day form.
		viewHolder.textview_jmyy_yyrq.setText(DateUtil.dateTostring(this.list.get(position).getYyrq(),"yyyy-MM-dd"));
		return convertView;
	}

	/***
	 * 刷新
	 * 
	 * @param list
	 */
	public void refresh(List<ViewJmyyKyyxx> list) {
		// A null or empty argument empties the held list instead of replacing it.
		if (null != list && list.size() > 0) {
			this.list = list;
		} else {
			this.list.clear();
		}
		// State entries are added before notifyDataSetChanged, so getView never reads an index
		// that has no entry.
		checkNewItems();
		notifyDataSetChanged();
	}

	/**
	 * 插入
	 * 
	 */
	public void add(ViewJmyyKyyxx jmyyKyyxx) {
		this.list.add(jmyyKyyxx);
		checkNewItems();
		notifyDataSetChanged();
	}
	/**
	 *  数据追加
	 * @param list
	 */
	public void add(ArrayList<ViewJmyyKyyxx> list){
		this.list.addAll(list);
		checkNewItems();
		notifyDataSetChanged();
	}

	/**
	 * Gives each item past the end of mChecked a checked entry, as the constructor does.
	 */
	private void checkNewItems() {
		// Example: with 3 state entries and a list of 5 items, the loop adds keys 3 and 4 to
		// isSelected and two true values to mChecked, then stops.
		while (mChecked.size() < list.size()) {
			isSelected.put(mChecked.size(), true);
			mChecked.add(true);
		}
	}
	public class ViewHolder {
		TextView textview_jmyy_name;
		TextView textview_jmyy_zc;
		TextView textview_jmyy_yyrq;
		CheckBox selected;
		Drawable background;
	}

}
