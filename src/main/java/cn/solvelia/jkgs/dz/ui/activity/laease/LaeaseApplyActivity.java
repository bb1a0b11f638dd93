/*
 * Collects the equipment categories a person wants to lease, each with a day count, and posts them
 * as one application. onCreate reads the categories the person already holds from the "devPam"
 * extra and starts loading the person's record. The select button fetches the equipment catalogue
 * once, caches it in eqrEquipments, and shows a single-choice dialog that appends a row to
 * dataSoures. Each request runs on its own Thread and sends its JSON string to myHandler with a
 * what code (1 record, 2 catalogue, 3 save), so results are handled on the main thread. changData
 * writes a day count back into a row, and the apply button submits only when no row still has
 * "zyts" of "0".
 */
package cn.solvelia.jkgs.dz.ui.activity.laease;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.SqGrda;
import cn.solvelia.jkgs.dz.model.ViewEqrEquipment;
import cn.solvelia.jkgs.dz.ui.adapter.LaeaseApplyAdapter;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 租赁申请
 * @ClassName: LaeaseApplyActivity
 */
public class LaeaseApplyActivity extends BaseActivity {
		
	private static final String TAG = LogUtil.makeLogTag(LaeaseApplyActivity.class);
	
	LaeaseApplyAdapter applyAdapter = null;
	/**
	 * Rows shown in the list, each map holding "lbmc", "lbbm" and "zyts". The list is created on
	 * the first pick and later picks add to the same list object.
	 */
	List<Map<String, Object>> dataSoures = null;
	/**
	 * Catalogue cache: once it is non-empty, later taps on the select button reuse it without a
	 * new request.
	 */
	List<ViewEqrEquipment> eqrEquipments;
	private Button btn_app,btn_eqr_select;
	/**
	 * Category codes the person already holds. A pick whose lbbm matches one of them is refused.
	 * The field stays null when the extra is missing or empty.
	 */
	String[] devtypeArry;
	/*
	 * 教育保申请号 
	 */
	private EditText te_jybs;

	private SqGrda grda;
	
	private ListView lv_doing_list;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laease_apply);

		mBaseActivity = this;
		
		//每月限领已领取设备
		String devPam = getIntent().getStringExtra("devPam");
		// For example, "A1,B2" splits into two codes. An empty string is skipped, so the array
		// stays null and no category is blocked.
		if(devPam!=null && !devPam.equals("")){
			devtypeArry = devPam.split(",");
		}
		
		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		btn_eqr_select = (Button) findViewById(R.id.btn_eqr_select);
		btn_eqr_select.setOnClickListener(mOnClickListener);
		lv_doing_list = (ListView) findViewById(R.id.lv_doing_list);
		lv_doing_list.setDividerHeight(0);
		te_jybs = (EditText) findViewById(R.id.te_jybs);
	}

	private void initData() {
		new Thread(new LoadSqUserInfo()).start();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				if(dataSoures!=null && dataSoures.size()>0){
					// A new row starts with zyts 0, so the submit stays blocked until the
					// adapter's changData has set a day count on every row.
					if(dayIsEnable(dataSoures)){
						// Disabling the button stops a second submit while the request runs.
						// saveEqurApply enables it again whether the save succeeds or fails.
						btn_app.setClickable(false);
						showLoadingView();
						new Thread(new SaveEqurApply()).start();
					}else{
						NormalUtil.showToast(mBaseActivity, R.string.laease_day_notnull);
					}
					
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.eqr_select);
				}
				
				break;
			case R.id.btn_eqr_select:
				if(eqrEquipments!=null && eqrEquipments.size()>0){
					equipmentShow();
				}else{
					showLoadingView();
					new Thread(new LoadEquipments()).start();
				}
				break;
			}
		}

		// Returns false as soon as any row's zyts reads "0". toString makes the Integer 0 stored
		// by createData and the String stored by changData compare the same way.
		private boolean dayIsEnable(List<Map<String, Object>> dataSoures2) {
			for(Map<String, Object> map:dataSoures2){
				if(map.get("zyts").toString().equals("0")){
					return false;
				}
			}
			return true;
		}

	};
	
	/**
	 * which is an index into the catalogue. With i == 1 the row is added to the existing
	 * dataSoures, so the adapter's list changes in place and notifyDataSetChanged is enough.
	 * Otherwise a fresh one-row list is returned.
	 */
	private List<Map<String, Object>> createData(List<ViewEqrEquipment> eqrEquipments, int which,int i) {
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		if(i==1){
			listItem =dataSoures;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("lbmc", eqrEquipments.get(which).getLbmc());
		map.put("lbbm", eqrEquipments.get(which).getLbbm());
		map.put("zyts",0);
		listItem.add(map);
		return listItem;
	}
	
	/**
	 * Names are kept in catalogue order, so the dialog's which index maps straight back to
	 * eqrEquipments.get(which).
	 */
	private String[] getItems(List<ViewEqrEquipment> eqrEquipments) {
		List<String> list = new ArrayList<String>();
		for (ViewEqrEquipment equipment : eqrEquipments) {
			list.add(equipment.getLbmc());
		}
		return list.toArray(new String[0]);
	}

	/**
	 * Item 0 is preselected, but nothing is added until the person taps an item. Every tap ends by
	 * dismissing the dialog.
	 */
	private void equipmentShow() {
		new AlertDialog.Builder(mBaseActivity)
				.setTitle("请选择")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setSingleChoiceItems(getItems(eqrEquipments), 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// flag turns false when the picked category code appears in
								// devtypeArry.
								boolean flag = true;
								if(devtypeArry!=null){
									for(String dev:devtypeArry){
										if (eqrEquipments.get(which).getLbbm().equals(dev)) {
											flag = false;
											break;
										}
									}
								}
								if (flag) {
									//判断已经选择的列表中存在同类型设备 
									if (dataSoures!=null && dataSoures.size()>0) {
										if(!isAddSameTypeEqu(dataSoures,which)){
											dataSoures = createData(eqrEquipments, which,1);
											applyAdapter.notifyDataSetChanged();
										}else{
											NormalUtil.showToast(mBaseActivity, "请不要重复添加同类型设备!");
										}
									}else{
										dataSoures = createData(eqrEquipments, which,0);
										applyAdapter = new LaeaseApplyAdapter(mBaseActivity,dataSoures);
										lv_doing_list.setAdapter(applyAdapter);
									}
								}else{
									NormalUtil.showToast(mBaseActivity, "您名下有未归还的设备，请归还后再申请。");
								}
								dialog.dismiss();
							}

							//判断将添加列表与已选择列表中是是否存在同一个设备
							private boolean isAddSameTypeEqu(
									List<Map<String, Object>> dataSoures2,
									int which) {
								// Two rows count as the same type when the picked equipment's lbbm
								// equals a row's "lbbm".
								for(Map<String, Object> map:dataSoures2){
									if(eqrEquipments.get(which).getLbbm().equals(map.get("lbbm"))){
										return true;
									}
								}
								return false;
							}
						}).show();
	}
	
	/**
	 * All three result handlers expect the same JSON shape: a "success" flag, "wserror" for a
	 * network failure, and optionally "msg" with a server message.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadSqUser(msg);
				break;
			case 2:
				LoadEquipments(msg);
				break;
			case 3:
				saveEqurApply(msg);
				break;
			default:
				break;
			}
		}

		private void saveEqurApply(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			btn_app.setClickable(true);
			if(retObj.getBooleanValue("success")){
				Intent intent = new Intent(mBaseActivity,LaeaseMainActivity.class);
				startActivity(intent);
			}else{
				if(retObj.getBooleanValue("wserror")){
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mBaseActivity, retObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}	
		}

		private void LoadEquipments(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")){
				eqrEquipments = JSONObject.parseArray(retObj.getString("equipments"), ViewEqrEquipment.class);
				if(eqrEquipments!=null && eqrEquipments.size()>0){
					equipmentShow();
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.no_eqr);
				}
			}else{
				if(retObj.getBooleanValue("wserror")){
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				}else{
					NormalUtil.showToast(mBaseActivity, R.string.no_eqr);
				}
			}
		}

		private void loadSqUser(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")){
				grda = JSONObject.parseObject(retObj.getString("grda"), SqGrda.class);
				// Sets the same listener initWidget already set. The parsed record is kept in
				// grda.
				btn_eqr_select.setOnClickListener(mOnClickListener);
			}else{
				if(retObj.getBooleanValue("wserror")){
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	class LoadSqUserInfo implements Runnable {

		public LoadSqUserInfo() {
		}

		@Override
		public void run() {
			// The person's record is requested by stuCode.
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/user/sqda/"+ getCurrentPersonEntity().getStuCode() + "/", null,null);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}
	
	class LoadEquipments implements Runnable {
		
		@Override
		public void run() {
			// The catalogue is requested by the person's getSzjd value.
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/equ/"+ getCurrentPersonEntity().getSzjd() + "/", null,null);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			msg.what = 2;
			myHandler.sendMessage(msg);
		}
	}
	
	class SaveEqurApply implements Runnable {
		
		@Override
		public void run() {
			// The path carries the account SN, stuCode and card number. The form body comes from
			// createUrl(dataSoures).
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/apply/"+ GlobalManager.getAccount(mBaseActivity).getSN()+"/"+getCurrentPersonEntity().getStuCode()+ "/"+getCurrentPersonEntity().getCardNumber()+"/", createUrl(dataSoures),null);
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("result", result);
			msg.setData(b);
			msg.what = 3;
			myHandler.sendMessage(msg);
		}

		/**
		 * Builds "equrlist" as lbbm-lbmc-zyts for each row, joined by commas, with the trailing
		 * comma cut off. For example, two rows give "01-X-3,02-Y-5". The substring needs at least
		 * one row, which the apply button's size check guarantees. "jybs" falls back to
		 * R.string.no when the text field is empty.
		 */
		private Map<String, String> createUrl(List<Map<String, Object>> dataSoures2) {
			Map<String, String> mapPam = new HashMap<String,String>();
			String url = "";
			for(Map<String, Object> map:dataSoures2){
				url +=(map.get("lbbm").toString()+"-"+map.get("lbmc").toString()+"-"+map.get("zyts").toString()+",");
			}
			mapPam.put("equrlist", url.substring(0, url.length()-1));
			if(te_jybs.getText().toString()==null || te_jybs.getText().toString().equals("")){
				mapPam.put("jybs", getResources().getString(R.string.no));
			}else{
				mapPam.put("jybs", te_jybs.getText().toString());
			}
			return mapPam;
		}
	}

	/**
	 * Replaces the day count of the row at position with ts, stored as a String.
	 */
	public void changData(int position,String ts) {
		dataSoures.get(position).put("zyts", ts);
	}

}
