/*
 * Shows the current person's appointments for the day in two tabs: active ones and cancelled or
 * expired ones. Checking a radio button sets type and calls https(), which sends the request on a
 * background thread tagged what=1. handleMessage sends the reply to getToady, which parses it into
 * todayList. getTodayList then splits todayList into showToday and closeToday, and a new adapter
 * is built for the tab selected at that moment. In the active tab, each row's delete icon opens
 * orderCancel; a confirmed cancel is sent tagged what=2, and showclose removes the row saved in
 * pos.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentToday;
import cn.solvelia.jkgs.dz.ui.activity.medicalservice.MedicalMainActivity;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointmentMainCenter extends BaseActivity {

	private Button btn_back; // 返回
	private ListView lv_order; // list
	private RadioGroup radiogroup; // radiobutton布局
	private RadioButton radio_yyrecord; // 预约记录
	private RadioButton radio_canceled; // 取消预约记录
	/**
	 * "1" selects the active tab and "2" the cancelled tab; it decides which list the adapter
	 * shows, whether rows get a cancel icon and which status labels are used.
	 */
	private String type; // 预约与取消类型
	private AppointmentTodayAdapter adapter; // 本地Adapter
	/**
	 * Replaced as a whole by getToady only on a successful reply; after a failed reply it keeps
	 * the previous contents, which handleMessage then splits again.
	 */
	private List<AppointmentToday> todayList = new ArrayList<AppointmentToday>(); // 预约和取消的总集合
	private List<AppointmentToday> showToday = new ArrayList<AppointmentToday>(); // 预约的集合
	private List<AppointmentToday> closeToday = new ArrayList<AppointmentToday>(); // 取消预约的集合

	/**
	 * Set when a cancel is confirmed and read by showclose when the reply arrives; only one
	 * pending cancel is tracked, so a second confirm before the reply overwrites it.
	 */
	private int pos; // 点击预约的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_wdyy);
		initView();
		setEvent();
	}

	/**
	 * 请求一天的预约和取消预约记录
	 */
	private void https() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("sfzh", this.getCurrentPersonEntity().getIdCard());
		new Thread(new HttpForPlatformRunnable(
				new StringBuilder(Constants.yygh).append(
						"hospitalweb-xm/getBlackListToday.do").toString(), map,
				1, Constants.HTTP_GET, false)).start();
	}

	/**
	 * 点击事件
	 */
	private void setEvent() {
		// Checking the first radio after the listener is attached fires onCheckedChanged when it
		// was not already checked, and that issues the first load; attaching the listener
		// afterwards would skip it.
		type = "1";
		radiogroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		radio_yyrecord.setChecked(true);
		btn_back.setOnClickListener(mOnClickListener);
	}

	/**
	 * 绑定资源ID
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio_yyrecord = (RadioButton) findViewById(R.id.radio_yyrecord);
		radio_canceled = (RadioButton) findViewById(R.id.radio_canceled);
		lv_order = (ListView) findViewById(R.id.lv_order);
	}

	/**
	 * 请求服务器后回调方法
	 */
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			getToady(msg);
			// Gson can yield null for a null data field, so both null and empty lead to the "no
			// data" toast.
			if (todayList != null && todayList.size() > 0) {
				getTodayList(todayList);
				// type is read when the reply arrives, so switching tabs while a request is in
				// flight shows the list for the tab checked now.
				if (type.equals("1")) {
					adapter = new AppointmentTodayAdapter(showToday, mBaseActivity, type);
				} else if (type.equals("2")) {
					adapter = new AppointmentTodayAdapter(closeToday, mBaseActivity, type);
				}
				lv_order.setAdapter(adapter);
			} else {
				Toast.makeText(mBaseActivity, "无数据", Toast.LENGTH_LONG).show();
			}
			break;

		case 2:
			showclose(msg);
			break;
		}
	}

	/**
	 * 处理取消预约的返回结果
	 * 
	 * @param msg
	 */
	private void showclose(Message msg) {
		String result = msg.getData().get("result").toString();
		JSONObject json = JSON.parseObject(result);
		// Only a successful reply whose data text contains the success phrase removes the row; any
		// other data text, or msg on failure, is just shown as a toast.
		if (json.getBooleanValue("success") == true) {
			System.out.println(json.getString("data"));
			if (json.getString("data").contains("取消预约成功")) {
				NormalUtil.showToast(mBaseActivity, json.getString("data"));
				// Removes the first element equal to the one at pos, not necessarily by index,
				// then refreshes the adapter built over showToday.
				showToday.remove(showToday.get(pos));
				adapter.notifyDataSetChanged();
			} else {
				NormalUtil.showToast(mBaseActivity, json.getString("data"));
			}
		} else {
			NormalUtil.showToast(mBaseActivity, json.getString("msg"));
		}
	}

	/**
	 * 获取一天的预约和取消数据
	 * 
	 * @param msg
	 */
	private void getToady(Message msg) {
		@SuppressWarnings("deprecation")
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		if (retObj.getBooleanValue("success") == true) {
			String json = retObj.getString("data");
			todayList = new Gson().fromJson(json,
					new TypeToken<List<AppointmentToday>>() {
					}.getType());
		} else {
			Toast.makeText(mBaseActivity, retObj.getString("msg"),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 把一天的数据分开，把预约和取消分开添加
	 * 
	 * @param list
	 */
	private void getTodayList(List<AppointmentToday> list) {
		// Both lists are emptied in place before refilling, so repeated loads do not accumulate
		// duplicates.
		if (showToday != null && showToday.size() > 0) {
			showToday.removeAll(showToday);
		}
		if (closeToday != null && closeToday.size() > 0) {
			closeToday.removeAll(closeToday);
		}
		for (int i = 0; i < list.size(); i++) {
			// Joins the first ten characters of the date with the time, giving the "yyyy-MM-dd
			// HH:mm" shape parsed below.
			String time = list.get(i).getAPPOINTMENT_Date().substring(0, 10)
					.toString()
					+ " "
					+ list.get(i).getAPPOINTMENT_Time().toString();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date;
			try {
				date = format.parse(time);
				// An entry stays active only if STOP_VISIT contains 0, 2 or 3 and its time is
				// still in the future; status 1 or 4, or a past time, sends it to closeToday.
				if ((list.get(i).getSTOP_VISIT().contains("0")
						|| list.get(i).getSTOP_VISIT().contains("2") || list
						.get(i).getSTOP_VISIT().contains("3"))
						&& (date.after(new Date()) == true)) {
					showToday.add(list.get(i));
				} else {
					closeToday.add(list.get(i));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one row per appointment from the list it was given; type controls the cancel icon and
	 * which label set translates STOP_VISIT.
	 */
	private class AppointmentTodayAdapter extends BaseAdapter {
		private List<AppointmentToday> list = new ArrayList<AppointmentToday>();
		private Context context = null;
		private String type;

		public AppointmentTodayAdapter(List<AppointmentToday> list,
				Context context, String type) {
			super();
			this.list = list;
			this.context = context;
			this.type = type;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.appointment_order_item, null);
			TextView tv_cdata = (TextView) view.findViewById(R.id.tv_cdata);
			TextView tv_docname = (TextView) view.findViewById(R.id.tv_docname);
			TextView tv_depname = (TextView) view.findViewById(R.id.tv_depname);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			TextView tv_levname = (TextView) view.findViewById(R.id.tv_levname);
			ImageView iv_del = (ImageView) view.findViewById(R.id.iv_del);
			final AppointmentToday today = list.get(position);

			// Only the active tab wires the delete icon, passing the row position that orderCancel
			// later uses to index showToday.
			if ("1".equals(type)) {
				iv_del.setVisibility(View.VISIBLE);
				iv_del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						orderCancel(position);
					}
				});
			} else if ("2".equals(type)) {
				iv_del.setVisibility(View.GONE);
			}
			if (today.getREGISTERING_TIME() != null) {
				// Cuts the text at its last ".", so a value ending in "12:30:45.0" displays as
				// "12:30:45".
				tv_cdata.setText(today.getREGISTERING_TIME().substring(0,
						today.getREGISTERING_TIME().lastIndexOf(".")));
			}
			if (today.getDOCTOR() != null) {
				tv_docname.setText(today.getDOCTOR());
			}
			if (today.getDEPT_NAME() != null) {
				tv_depname.setText(today.getDEPT_NAME());
			}
			if (today.getAPPOINTMENT_Date() != null
					&& today.getAPPOINTMENT_Time() != null) {
				tv_date.setText(today.getAPPOINTMENT_Date().substring(0, 10)
						+ " " + today.getAPPOINTMENT_Time());
			}
			if (today.getSTOP_VISIT() != null) {
				if ("1".equals(type)) {
					// STOP_VISIT is parsed as an integer, and codes 0 to 4 map to the active-tab
					// wording; any other number shows the unknown-status label.
					switch (Integer.parseInt(today.getSTOP_VISIT())) {
					case 0:
						tv_levname.setText("预约中");
						break;
					case 1:
						tv_levname.setText("已完成");
						break;
					case 2:
						tv_levname.setText("停诊中");
						break;
					case 3:
						tv_levname.setText("已开诊");
						break;
					case 4:
						tv_levname.setText("已取消");
						break;
					default:
						tv_levname.setText("未知状态");
						break;
					}
				} else {
					// The cancelled tab uses different wording for the same codes 0 to 4.
					switch (Integer.parseInt(today.getSTOP_VISIT())) {
					case 0:
						tv_levname.setText("预约失效");
						break;
					case 1:
						tv_levname.setText("预约完成");
						break;
					case 2:
						tv_levname.setText("医生停诊");
						break;
					case 3:
						tv_levname.setText("医生开诊");
						break;
					case 4:
						tv_levname.setText("预约取消");
						break;
					default:
						tv_levname.setText("未知状态");
						break;
					}
				}
			}
			return view;
		}
	}

	/**
	 * 单击预约移除当前预约
	 * 
	 * @param position
	 */
	public void orderCancel(final int position) {
		// Asks for confirmation first; only the positive button sends the cancel request, and the
		// negative button just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(R.string.appointment_cancel_alert)
				.setTitle(R.string.prompt)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showLoadingView();
								AppointmentToday todays = showToday
										.get(position);
								pos = position;
								Map<String, String> map = new HashMap<String, String>();
								String timeType;
								// Takes the first two characters of the time as the hour: "09:30"
								// gives 9 and so AM, while "14:00" gives 14 and so PM.
								if (Integer
										.parseInt(todays.getAPPOINTMENT_Time()
												.substring(0, 2)) < 12) {
									timeType = "AM";
								} else {
									timeType = "PM";
								}
								map.put("ksdm", "");
								map.put("ysdm", todays.getDOCTOR_NO());
								// The slot start is rebuilt the same way as in getTodayList: the
								// date's first ten characters, a space, then the time.
								map.put("startTime", todays.getAPPOINTMENT_Date()
										.substring(0, 10) + " " + todays.getAPPOINTMENT_Time());
								map.put("sectionType", timeType);
								map.put("brid", getCurrentPersonEntity()
										.getIdCard());
								map.put("patientPhone", getCurrentPersonEntity()
										.getMobile());
								map.put("patientName", getCurrentPersonEntity()
										.getRealName());
								// what=2 sends the reply to showclose rather than to the list
								// loader.
								new Thread(new HttpForPlatformRunnable(
										new StringBuilder(Constants.yygh).append(
												"hospitalweb-xm/unSubMitAppointment.do")
												.toString(), map, 2,
										Constants.HTTP_GET, false)).start();
							}
						}).setNegativeButton(R.string.cancel, null).create()
				.show();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				// Leaves this screen by finishing it and opening the medical main screen, the same
				// as the hardware back key.
				Intent intent = new Intent(mBaseActivity,
						MedicalMainActivity.class);
				finish();
				startActivity(intent);

				break;
			default:
				break;
			}

		}
	};
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_yyrecord:
				type = "1";
				// A request is made only when either check reports a connection; otherwise a toast
				// appears and the list keeps whatever it showed before.
				if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
						|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
					https();
				} else {
					NormalUtil
							.showToast(mBaseActivity, R.string.network_error);
				}
				break;
			case R.id.radio_canceled:
				type = "2";
				if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
						|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
					https();
				} else {
					NormalUtil
							.showToast(mBaseActivity, R.string.network_error);
				}
				break;
			}
		}
	};

	// 返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(mBaseActivity, MedicalMainActivity.class);
			finish();
			startActivity(intent);

		}
		return super.onKeyDown(keyCode, event);
	}

}
