/*
 * Shows a user's equipment lease applications in two tabbed lists, one for current records and one
 * for history, and lets the user delete a detail or open family binding from a long-press menu.
 * Switching tabs either reuses the cached list or starts a background thread that posts to the
 * server. Each thread hands the raw response to myHandler with a what code: 1 is current, 2 is
 * history, 3 is delete. The handler parses the JSON and rebuilds the list. The long-press fields
 * itemMap, applyPosition and itemsize must be set by longClickMenu before onContextItemSelected or
 * delDetail read them.
 */
package cn.solvelia.jkgs.dz.ui.activity.laease;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.ViewEqrEquipmentapply;
import cn.solvelia.jkgs.dz.ui.adapter.EquipmentApplyAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LaeaseMainActivity extends BaseActivity {
	
	private static final String TAG = LogUtil.makeLogTag(LaeaseMainActivity.class);	
	private RadioButton rb_doing,rb_history;
	private ListView lv_doing_list,lv_history_list;
	/**
	 * Starts as an empty list rather than null, so the first check of the current tab triggers a
	 * load. It also feeds createUseDev and the removal done after a delete.
	 */
	private List<ViewEqrEquipmentapply> doingApplies = new ArrayList<ViewEqrEquipmentapply>();
	private List<ViewEqrEquipmentapply> historyApplies;
	/**
	 * Both this adapter and the data source below are replaced by every listViewCreate call, so
	 * they always belong to whichever list, current or history, was built last.
	 */
	EquipmentApplyAdapter applyAdapter = null;
	List<? extends Map<String, ?>> doingAppliesDataSoures = null;
	
	/**
	 * Filled by longClickMenu and read later by onContextItemSelected and delDetail; the ints stay
	 * -1 until the first long press.
	 */
	private Map<String, ?> itemMap = null;
	private int applyPosition = -1;
	private int itemsize = -1;

	
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup rg, int rbId) {
			
			// Both lists are hidden first and only the selected one is made visible again by
			// listViewCreate, so while a load is running neither list shows.
			lv_doing_list.setVisibility(View.GONE);
			lv_history_list.setVisibility(View.GONE);
			switch (rbId) {
			case R.id.rb_doing_list:				
				// A non-empty cached list is reused without a request; an empty server result
				// leaves it empty, so every return to this tab fetches again.
				if (doingApplies == null || doingApplies.size() <= 0) {
					showLoadingView();
					new Thread(new LoadRecordListThread(1)).start();
				} else {
					listViewCreate(doingApplies, lv_doing_list);
				}
				break;
			case R.id.rb_history_list:
				if (historyApplies == null || historyApplies.size() <= 0) {
					showLoadingView();
					new Thread(new LoadRecordListThread(2)).start();
				} else {
					listViewCreate(historyApplies, lv_history_list);
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_laease_apply:
				String devPam = createUseDev();
				Intent intent = new Intent(mBaseActivity, LaeaseApplyActivity.class);
				intent.putExtra("devPam", devPam);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

		// 是否购买过相关设备或者是否正在使用相关设备
		private String createUseDev() {		
			// Appends the sblb of each current record whose zlzt is not 12, 3 or 5, each followed
			// by a comma. For example, two such records with categories A and B give "A,B,". With
			// none, it returns an empty string, which is sent as the devPam extra.
			String devPam = "";
			for (ViewEqrEquipmentapply ea : doingApplies) {
				if(!ea.getZlzt().equals("12") && !ea.getZlzt().equals("3") && !ea.getZlzt().equals("5")){
					devPam += ea.getSblb() + ",";
				}
			}
			if(devPam.length() > 0){
				devPam = devPam.substring(0, devPam.length());
			}
			return devPam;
		}
	};

	/**
	 * type selects the current (1) or history (2) endpoint and is reused as msg.what, so the
	 * handler knows which list the reply fills.
	 */
	class LoadRecordListThread implements Runnable {

		private int type;

		public LoadRecordListThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			String result = "";

			switch (type) {
			case 1:
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
						+ "si/laease/record/doing/list/" + getCurrentPersonEntity().getStuCode()
						+ "/", null, null);
				break;
			case 2:
				result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
						+ "si/laease/record/history/list/" + getCurrentPersonEntity().getStuCode()
						+ "/", null, null);
				break;
			}

			// Only the raw response string crosses threads; parsing and list changes happen in
			// myHandler.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = type;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Asks the server to delete detail mxbh of application sqdh and routes the reply to the
	 * handler with what 3.
	 */
	class DelDetailThread implements Runnable {

		private String mxbh;
		private String sqdh;

		public DelDetailThread(String mxbh, String sqdh) {
			this.mxbh = mxbh;
			this.sqdh = sqdh;
		}

		@Override
		public void run() {
			String result = "";
			result = HttpClientUtil
					.doPost(mBaseActivity,
							Constants.CCBUSINESS_ADDRESS + "si/laease/detail/delete/" + sqdh + "/"
									+ mxbh + "/", null, null);			
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 3;
			myHandler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recordList(msg);
				break;
			case 2:
				historyList(msg);
				break;
			case 3:
				delDetail(msg);
				break;
			}
		}

		private void delDetail(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {// 操作成功		
				// itemsize is the detail count of the long-pressed group. When that group holds
				// only this detail, its grouped row at applyPosition is removed as well.
				if (itemsize <= 1) {// 该项只有一条明细
					doingAppliesDataSoures.remove(applyPosition);
					applyAdapter.notifyDataSetChanged();
				}
				removeDoingApplies(itemMap);
				applyAdapter.notifyDelAdapter(itemMap, applyPosition);
			} else if (retObj.getBooleanValue("wserror")) {// 后台错误
				Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}

		private void removeDoingApplies(Map<String, ?> itemMap) {
			// Removes only the first record whose mxbh matches, then stops, so the loop never
			// continues over indices shifted by the removal.
			for (int i = 0; i < doingApplies.size(); i++) {
				ViewEqrEquipmentapply ea = doingApplies.get(i);
				if(ea.getMxbh().equals(itemMap.get("mxbh"))){
					doingApplies.remove(i);
					break;
				}				
			}			
		}

		private void recordList(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			// On success the cached list is replaced wholesale. If neither success nor wserror is
			// set, nothing is shown, and the loading view has already been dismissed.
			if (retObj.getBooleanValue("success")) {
				doingApplies = JSONObject.parseArray(retObj.getString("applys"),
						ViewEqrEquipmentapply.class);
				listViewCreate(doingApplies, lv_doing_list);
			} else if (retObj.getBooleanValue("wserror")) {
				Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}

		private void historyList(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				historyApplies = JSONObject.parseArray(retObj.getString("applys"),
						ViewEqrEquipmentapply.class);
				listViewCreate(historyApplies, lv_history_list);
			} else if (retObj.getBooleanValue("wserror")) {
				Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laease_main);
		mBaseActivity = this;
		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		Button btn_laease_apply = (Button) findViewById(R.id.btn_laease_apply);
		btn_laease_apply.setOnClickListener(mOnClickListener);	
		lv_doing_list = (ListView) findViewById(R.id.lv_doing_list);
		lv_doing_list.setDividerHeight(0);
		lv_history_list = (ListView) findViewById(R.id.lv_history_list);
		lv_history_list.setDividerHeight(0);
		RadioGroup rg = (RadioGroup) findViewById(R.id.r_group);
		rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
		rb_doing = (RadioButton) findViewById(R.id.rb_doing_list);
		rb_doing.setChecked(true);
		rb_history = (RadioButton) findViewById(R.id.rb_history_list);
	}

	private void initData() {

	}

	/**
	 * Builds one grouped row per application and a fresh adapter on every call, sharing the fields
	 * used by delDetail.
	 */
	private void listViewCreate(final List<ViewEqrEquipmentapply> applies, ListView lv_apply_list) {
		doingAppliesDataSoures = getData(applies, null);
		applyAdapter = new EquipmentApplyAdapter(mBaseActivity, applies, doingAppliesDataSoures);
		lv_apply_list.setAdapter(applyAdapter);
		lv_apply_list.setVisibility(View.VISIBLE);

	}

	private List<? extends Map<String, ?>> getData(
			List<ViewEqrEquipmentapply> equipmentapplies, Object object) {
		// Groups details by sqdh in first-seen order. For example, records with sqdh X, X, Y give
		// two rows, X and Y, each holding only sqsj and sqdh.
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		List<String> sqdhList = new ArrayList<String>();
		for (ViewEqrEquipmentapply ea : equipmentapplies) {
			if (!sqdhList.contains(ea.getSqdh())) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sqsj", ea.getSqsj());
				map.put("sqdh", ea.getSqdh());
				sqdhList.add(ea.getSqdh());
				listItem.add(map);
			}
		}
		return listItem;
	}	

	// 长按菜单处理函数
	public void longClickMenu(ContextMenu menu, Map<String, ?> map, int position, int size) {
		// The row data and position are kept so the later menu selection and the delete reply act
		// on this same row.
		itemMap = map;
		applyPosition = position;
		itemsize = size;
		menu.setHeaderTitle(map.get("sbmc").toString());
		// Bind family is offered for zlzt 1, 2, 4, 6, 7, 8 or 9; edit and delete appear only for
		// zlzt 1.
		if (itemMap != null && (itemMap.get("zlzt").toString().equals("1")
				|| itemMap.get("zlzt").toString().equals("2")
				|| itemMap.get("zlzt").toString().equals("4")
				|| itemMap.get("zlzt").toString().equals("6")
				|| itemMap.get("zlzt").toString().equals("7")
				|| itemMap.get("zlzt").toString().equals("8")
				|| itemMap.get("zlzt").toString().equals("9"))) {
			menu.add(0, 0, 0, getString(R.string.bind_family));
		}
		
		if (itemMap != null && itemMap.get("zlzt").toString().equals("1")) {
			menu.add(0, 1, 0, getString(R.string.edit));
		}
		if (itemMap != null && itemMap.get("zlzt").toString().equals("1")) {
			menu.add(0, 2, 0, getString(R.string.delete));
		}
	}

	// 长按菜单响应函数
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) { // 得到当前选中的MenuItem的ID					
		case 0:		
			// 绑定家属界面
			Intent intent = new Intent(mBaseActivity, LaeaseFamilyBindActivity.class);
			Bundle bundle = new Bundle();
			// Copies every itemMap entry into the bundle as a string, so a null value here would
			// fail on toString.
			Set<String> keySet = itemMap.keySet();
			Iterator<String> iter = keySet.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				bundle.putString(key, itemMap.get(key).toString());
			}
			intent.putExtra("itemMap", bundle);
			startActivity(intent);
			break;
		case 2:// 删除项
			// Checks zlzt 1 again before deleting; any other status only shows the delete_status
			// message.
			if (itemMap != null && itemMap.get("zlzt").toString().equals("1")) {
				showLoadingView();
				new Thread(new DelDetailThread(itemMap.get("mxbh").toString(), itemMap.get("sqdh")
						.toString())).start();
			} else {
				NormalUtil.showToast(mBaseActivity, R.string.delete_status);
			}
			break;
		}
		// Every selection, handled or not, still goes on to the superclass.
		return super.onContextItemSelected(item);
	}	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen and reports the event as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
}
