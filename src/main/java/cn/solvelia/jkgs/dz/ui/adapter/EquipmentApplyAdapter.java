/*
 * Lists equipment applications, one row per map in data. Each row shows the sqsj date and a nested
 * list of the detail records that share its sqdh. For each row, getView builds those detail maps
 * from equipmentapplies through getData and stores them, with a new EquipmentApplyDetailAdapter,
 * at the row's position in dataSouresLists and detailAdapters. It then sizes the nested ListView
 * to its full content height. A long press passes the chosen detail to the hosting
 * LaeaseMainActivity, which can call notifyDelAdapter to remove that detail by mxbh and redraw the
 * nested list. A tap opens LaeaseItemInfoActivity with the detail's fields as strings.
 */
package cn.solvelia.jkgs.dz.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.ViewEqrEquipmentapply;
import cn.solvelia.jkgs.dz.ui.activity.laease.LaeaseItemInfoActivity;
import cn.solvelia.jkgs.dz.ui.activity.laease.LaeaseMainActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备申请初始化列表
 */
public class EquipmentApplyAdapter extends BaseAdapter {

	/**
	 * Holds only the detail list built by the latest getView call, since each call overwrites it;
	 * the per-row lists are kept in dataSouresLists.
	 */
	List<? extends Map<String, ?>> applyDetailDataSoures = null;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The outer rows; each map needs a Date under "sqsj" and a non-null "sqdh".
	 */
	private List<? extends Map<String, ?>> data;
	/**
	 * The flat set of all detail records, which getData filters by sqdh for each row.
	 */
	private List<ViewEqrEquipmentapply> equipmentapplies;

	/**
	 * 申请详情的数据集合, by row position: the list the row at that position shows now
	 */
	private List<List<? extends Map<String, ?>>> dataSouresLists = new ArrayList<List<? extends Map<String, ?>>>();
	/**
	 * 适配器集合
	 */
	private List<EquipmentApplyDetailAdapter> detailAdapters = new ArrayList<EquipmentApplyDetailAdapter>();

	public EquipmentApplyAdapter(Context context, List<ViewEqrEquipmentapply> equipmentapplies, List<? extends Map<String, ?>> data) {
		this.context = context;
		this.data = data;
		this.equipmentapplies = equipmentapplies;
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
			convertView = inflater.inflate(R.layout.activity_laease_main_apply_list, null);
		}
		TextView applys_date = (TextView) convertView.findViewById(R.id.tv_applys_date);
		// The cast requires sqsj to hold a java.util.Date; any other type throws
		// ClassCastException.
		applys_date.setText(DateUtil.dateFormate((Date) data.get(position).get("sqsj"), "yyyy-MM-dd"));
		ListView lv_laese_detail = (ListView) convertView.findViewById(R.id.lv_laese_detail);

		// 设置申请详情的内容
		applyDetailDataSoures = getData(data.get(position).get("sqdh").toString());
		// Kept by position, replacing the entry of an earlier call for the same position.
		// Lookups below and in notifyDelAdapter read these lists by index.
		while (dataSouresLists.size() <= position) {
			// Pads both lists with nulls so that set works when rows are drawn out of order: for
			// position 3 with size 1, three nulls go into each list, making its size 4.
			dataSouresLists.add(null);
			detailAdapters.add(null);
		}
		dataSouresLists.set(position, applyDetailDataSoures);
		// 长按事件
		lv_laese_detail.setOnCreateContextMenuListener(new LongClick(applyDetailDataSoures, position));
		// 点击事件
		lv_laese_detail.setOnItemClickListener(new ItemClick(applyDetailDataSoures));

		// The detail adapter reads the same list object stored for this position, so a removal by
		// dataDelChange appears once that adapter is notified.
		EquipmentApplyDetailAdapter applyAdapter = new EquipmentApplyDetailAdapter(context, dataSouresLists.get(position));
		lv_laese_detail.setAdapter(applyAdapter);
		// Runs after setAdapter because setListViewHeight measures rows through the adapter it
		// finds on the view.
		setListViewHeight(lv_laese_detail);
		detailAdapters.set(position, applyAdapter);
		return convertView;
	}

	/**
	 * 数据刷新
	 * 
	 * @param itemMap
	 *            单条详情Map集合
	 * @param itemPosition
	 *            单条详情所处的申请详情位置
	 */
	public void notifyDelAdapter(Map<String, ?> itemMap, int itemPosition) {
		// 适配器刷新
		Log.i("1212121", detailAdapters.size() + "");
		// itemPosition must be an outer row that getView has already drawn, since only getView
		// fills both lists; the removal runs before the notify so the nested adapter sees the
		// shortened list.
		dataDelChange(itemPosition, itemMap);
		detailAdapters.get(itemPosition).notifyDataSetChanged();
	}

	/**
	 * 数据源修改改变
	 * 
	 * @param itemPosition
	 *            单条详情所处的申请详情位置
	 * @param itemMap
	 *            单条详情Map集合
	 */
	private void dataDelChange(int itemPosition, Map<String, ?> itemMap) {
		// 数据源删除指定条目
		for (int i = 0; i < dataSouresLists.get(itemPosition).size(); i++) {
			// Compares mxbh by its string form and removes only the first match, leaving the list
			// unchanged when nothing matches. The list is the one built by getData, so
			// equipmentapplies and data are not touched.
			if (dataSouresLists.get(itemPosition).get(i).get("mxbh").toString().equals(itemMap.get("mxbh").toString())) {
				dataSouresLists.get(itemPosition).remove(i);
				break;
			}
		}
	}

	/**
	 * 装载申请详情的集合
	 */
	private List<? extends Map<String, ?>> getData(String sqdh) {
		// Each record whose sqdh equals the argument becomes a map of mxbh, sbmc, zlts, zlzt, sqdh
		// and grbm; the result is an empty list when none match, and getSqdh must not return null.
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		for (ViewEqrEquipmentapply apply : equipmentapplies) {
			// 添加单号相同的设备申请
			if (apply.getSqdh().equals(sqdh)) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mxbh", apply.getMxbh());
				map.put("sbmc", apply.getSbmc());
				map.put("zlts", apply.getZlts());
				map.put("zlzt", apply.getZlzt());
				map.put("sqdh", apply.getSqdh());
				map.put("grbm", apply.getGrbm());
				listItem.add(map);
			}
		}
		return listItem;
	}

	/**
	 * 动态设置listView的高度
	 */
	public void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		EquipmentApplyDetailAdapter listAdapter = (EquipmentApplyDetailAdapter) listView.getAdapter();
		// Measures each nested row at unspecified size, sums the heights and adds one divider per
		// gap: three rows of 40 px with a 2 px divider give 40*3 + 2*2 = 124.
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 长按事件处理
	 * 
	 */
	class LongClick implements View.OnCreateContextMenuListener {

		/**
		 * The row's detail list and its outer position, which is passed on so notifyDelAdapter can
		 * find the same list again.
		 */
		private List<? extends Map<String, ?>> dataSoures;
		private int listPosition;

		/**
		 * @param dataSoures
		 *            设备申请详情的数据集合
		 * @param listPosition
		 *            当前申请详情位置
		 */
		public LongClick(List<? extends Map<String, ?>> dataSoures, int listPosition) {
			this.dataSoures = dataSoures;
			this.listPosition = listPosition;
		}

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
			// 设备申请详情的单个条目的数据
			AdapterView.AdapterContextMenuInfo itemAdapter = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The context must be a LaeaseMainActivity or the cast throws, and menuInfo's position
			// indexes the detail list captured for this row.
			LaeaseMainActivity laeaseActivity = (LaeaseMainActivity) context;
			laeaseActivity.longClickMenu(menu, dataSoures.get(itemAdapter.position), listPosition, dataSoures.size());
		}
	}

	/**
	 * 点击事件处理
	 * 
	 */
	class ItemClick implements AdapterView.OnItemClickListener {

		private List<? extends Map<String, ?>> dataSoures;

		public ItemClick(List<? extends Map<String, ?>> dataSoures) {
			this.dataSoures = dataSoures;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each value goes into the bundle as its toString, so no value in the map may be null;
			// the bundle travels under "itemMap".
			Intent intent = new Intent(context, LaeaseItemInfoActivity.class);
			Bundle bundle = new Bundle();
			Set<String> keySet = this.dataSoures.get(position).keySet();
			for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
				String key = iter.next();
				bundle.putString(key, this.dataSoures.get(position).get(key).toString());
			}
			intent.putExtra("itemMap", bundle);
			context.startActivity(intent);
		}
	}
}
