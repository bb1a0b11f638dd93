/*
 * Shows a doctor's schedule as a list of dates, each with a morning and an afternoon button, then
 * lists the free slots of the chosen half-day and passes the chosen slot on. onCreate reads the
 * doctor and department from the intent and requests the schedule; handleMessage parses it,
 * mergePBXX folds entries of the same date into one row, and timeAdapter draws the rows. A
 * half-day button stores the row, section, doctor code and server time in fields, then https asks
 * for the slots. The slot reply is filtered by getTimes and shown in a dialog, and picking a slot
 * opens AppointmentMain.
 */
package cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.ShareManager;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDept;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentDoctor;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentScheduling;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.entity.AppointmentSchedulingMerge;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约挂号选定排班时间界面
 */
public class AppointmentMainTime extends BaseActivity {
	private Button btn_back;
	private TextView tv_doctor;
	private TextView tv_time;
	private TextView tv_hospital;
	private TextView tv_dept;
	private ListView lv_time;
	private AppointmentDept dept;
	private AppointmentDoctor doctor;
	private timeAdapter adapter;
	/**
	 * Received from the intent and handed back unchanged to AppointmentMainDoctor when the user
	 * goes back.
	 */
	private String times;
	/**
	 * Starts as the intent extra and is overwritten with "AM" or "PM" by each half-day click; it
	 * is sent as sectionType and forwarded to both following screens.
	 */
	private String timeSection;
	/**
	 * Slot times in "HH:mm" form shown in the dialog grid; a grid position indexes straight into
	 * this list when a slot is picked.
	 */
	private List<String> slotList = new ArrayList<>();
	/**
	 * Raw schedule entries from the getKyysj reply; a failed reply leaves the previous list in
	 * place.
	 */
	private List<AppointmentScheduling> schedulings = new ArrayList<>();
	private Dialog dialog;
	/**
	 * Rows backing the list view; recodeNum indexes into it later, so the list must stay the same
	 * between a half-day click and the slot pick.
	 */
	private List<AppointmentSchedulingMerge> mergeList = new ArrayList<>();
	private String ksdm;
	private String ysdm; //医生代码
	private String AM_PM_YSDM; //所选上午或下午对应的医生代码
	private String recodeDate;  //记录点击item的日期
	private String recodeTime; //记录点击item  AM_PM的时间
	private String recodeDay;
	private String recodeTimeType;
	/**
	 * Server date and time of the tapped row, parsed as "yyyy-MM-dd HH:mm:ss"; getTimes reads the
	 * current hour and minute from it.
	 */
	private String serverDateTime;
	/**
	 * Position of the tapped row in mergeList, set before https so getTimes and the slot click use
	 * the same row.
	 */
	private int recodeNum;
	private TextView tv_week;//标记星期的textvie
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_select_time);
		// initView must run first, because initData writes the doctor and department into the text
		// views it looks up. initData also sets ysdm, which httpsScheduling sends.
		initView();
		initData();
		initEvent();
		// Without a connection the schedule is never requested and the list stays empty apart from
		// the toast.
		if (SystemInfoUtil.isNetworkAvailable(mBaseActivity)
				|| SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			httpsScheduling();// 获得预约排班信息
		} else {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}

	}

	/**
	 * Asks for the doctor's schedule on a new thread with the whole-doctor code ysdm, tagged 2,
	 * the number handleMessage switches on to parse the schedule.
	 */
	private void httpsScheduling() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ysdm", ysdm);
		new Thread(new HttpForPlatformRunnable(Constants.yygh
				+  "hospitalweb-xm/getKyysj.do", map, 2,
				Constants.HTTP_GET, false)).start();
	}

	/**
	 * Asks for the slots of one half-day, tagged 1; every value sent here is written by the
	 * half-day click just before this call.
	 */
	private void https() {
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("ksdm", ksdm);
		map.put("ysdm", AM_PM_YSDM);
		map.put("docTime", recodeDate);
		map.put("sectionType", timeSection);
		new Thread(new HttpForPlatformRunnable(Constants.yygh+  "hospitalweb-xm/getHy.do", map,1,Constants.HTTP_GET,false)).start();
	}

	/**
	 * If the doctor or department extra is missing, ysdm or ksdm stays null and is sent as such in
	 * the requests.
	 */
	private void initData() {
		dept = (AppointmentDept) getIntent().getSerializableExtra("dept");
		doctor = (AppointmentDoctor) getIntent().getSerializableExtra("doctor");
		times = getIntent().getStringExtra("times");
		timeSection = getIntent().getStringExtra("timeSection");
		if (doctor != null) {
			ysdm = doctor.getYgdm();
			tv_doctor.setText(doctor.getYgxm());
			tv_time.setText(doctor.getYgjb());
		}
		if (dept != null) {
			ksdm = dept.getKsdm();
			tv_dept.setText(dept.getKsmc());
		}

		
	}

	private void initEvent() {
		btn_back.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		lv_time = (ListView) this.findViewById(R.id.lv_time);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		tv_doctor = (TextView) this.findViewById(R.id.tv_doctor);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_hospital = (TextView) this.findViewById(R.id.tv_hospital);
		tv_dept = (TextView) this.findViewById(R.id.tv_dept);

	}

	// item中时间点击 弹出狂
	private void showDialog(Context context) {
		// Builds the slot picker each time it is shown; the item listener reads slotList, so the
		// dialog must be built after getTimes has filled it.
		dialog = new Dialog(context, R.style.Dialog_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_dialog_list);
		GridView gv = (GridView) dialog.findViewById(R.id.show_gridview);
		TextView tv = (TextView) dialog.findViewById(R.id.show_tv);
		Button btn_return = (Button) dialog.findViewById(R.id.btn_back);
		// With no slots the grid is hidden and the show_tv text stays as the layout sets it, so
		// the user sees that message instead of a grid.
		if (slotList != null && slotList.size() > 0) {
			tv.setVisibility(View.GONE);
			gv.setVisibility(View.VISIBLE);
			DialogAdapter dialogAdapter = new DialogAdapter(slotList);
			gv.setAdapter(dialogAdapter);
			gv.setOnItemClickListener(mOnItemClickListener);
		} else {
			gv.setVisibility(View.GONE);
		}
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Animation translateAnimation = AnimationUtils.loadAnimation(
				context, R.anim.in_translate_top);
		gv.startAnimation(translateAnimation);
		// Places the dialog over the lower half of the screen: with a 1920-pixel-high display, y
		// is 960 and the height is 960.
		Display d = getWindowManager().getDefaultDisplay();
		dialog.getWindow().setLayout(d.getWidth(), d.getHeight());
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		lp.x = 0;
		lp.y = (int) (d.getHeight() * 0.5);
		lp.width = d.getWidth();
		lp.height = d.getHeight() / 2;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Draws one row per merged schedule entry. Both half-day buttons start disabled; a button is
	 * enabled and given a click handler only when the row's zblb code allows that half-day. Each
	 * handler stores the row position, section, doctor code, date and server time, then calls
	 * https.
	 */
	private class timeAdapter extends BaseAdapter {
		private List<AppointmentSchedulingMerge> lists;

		public timeAdapter(List<AppointmentSchedulingMerge> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.appointment_time_item, null);
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
			Button time_btn1 = (Button) view.findViewById(R.id.time_btn1);
			Button time_btn2 = (Button) view.findViewById(R.id.time_btn2);
			// Disabled first, so a row whose code matches no branch shows two buttons that cannot
			// be pressed.
			time_btn2.setClickable(false);
			time_btn1.setClickable(false);
			final AppointmentSchedulingMerge merge = lists.get(position);
			tv_date.setText(merge.getGzrq());
			// 排班日期为当天时，按当前是上午还是下午决定可选时段
			if(merge.getDqrq().contains(merge.getGzrq())){
				// If the server time cannot be parsed, the exception is caught and neither button
				// is enabled for this row.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date = sdf.parse(merge.getDqrq());
					Calendar calendar = Calendar.getInstance();
		            calendar.setTime(date);
		            System.out.println("获取的calendarAP"+Calendar.AM_PM);
		            // Today in the morning: a code containing "1" enables only AM, one containing
		            // "2" only PM, and any other code, such as the merged "3", enables both.
		            if(calendar.get(Calendar.AM_PM) == Calendar.AM){ 
						if (merge.getZblb().contains("1")) {
							time_btn1.setBackgroundResource(R.drawable.yygh_check);
							time_btn1.setClickable(true);
							time_btn1.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									recodeNum=position;
									timeSection = "AM";
									AM_PM_YSDM = merge.getAMysdm();
									recodeDate = merge.getGzrq();
									serverDateTime = merge.getDqrq();			
									https();
								}
							});
						} else if (merge.getZblb().contains("2")) {
							time_btn2.setBackgroundResource(R.drawable.yygh_check);
							time_btn2.setClickable(true);
							time_btn2.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									recodeNum=position;
									timeSection="PM";
									AM_PM_YSDM = merge.getPMysdm();
									recodeDate =merge.getGzrq();
									serverDateTime = merge.getDqrq();								
									https();
								}
							});
						} else {
							time_btn1.setBackgroundResource(R.drawable.yygh_check);
							time_btn1.setClickable(true);
							time_btn2.setBackgroundResource(R.drawable.yygh_check);
							time_btn2.setClickable(true);
							time_btn1.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											recodeNum=position;
											timeSection="AM";
											AM_PM_YSDM=merge.getAMysdm();
											recodeDate=merge.getGzrq();
											serverDateTime=merge.getDqrq();
											https();
										}
									});
							time_btn2.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											recodeNum=position;
											timeSection="PM";
											AM_PM_YSDM=merge.getPMysdm();
											recodeDate=merge.getGzrq();
											serverDateTime=merge.getDqrq();
											https();
										}
									});
						}
		            	
		            }else{
		            	// Today in the afternoon only PM can be offered: codes containing "2" or
		            	// "3" enable it, and a morning-only code "1" leaves the row with no active
		            	// button.
		            	if (merge.getZblb().contains("2")) {
							time_btn2.setBackgroundResource(R.drawable.yygh_check);
							time_btn2.setClickable(true);
							time_btn2.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									recodeNum=position;
									timeSection="PM";
									AM_PM_YSDM=merge.getPMysdm();
									recodeDate=merge.getGzrq();
									serverDateTime=merge.getDqrq();
									https();
								}
							});
						}else if( merge.getZblb().contains("3")){
							time_btn2.setBackgroundResource(R.drawable.yygh_check);
							time_btn2.setClickable(true);
							time_btn2.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									recodeNum=position;
									timeSection="PM";
									AM_PM_YSDM=merge.getPMysdm();
									recodeDate=merge.getGzrq();
									serverDateTime=merge.getDqrq();
									https();
								}
							});
						}
		            }
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// item中的时间
			else if (merge.getZblb().contains("1")) {   
				time_btn1.setBackgroundResource(R.drawable.yygh_check);
				time_btn1.setClickable(true);
				time_btn1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								recodeNum=position;
								timeSection = "AM";
								AM_PM_YSDM = merge.getAMysdm();
								recodeDate = merge.getGzrq();
								serverDateTime = merge.getDqrq();
								https();
								

							}
						});
			} else if (merge.getZblb().contains("2")) {
				time_btn2.setBackgroundResource(R.drawable.yygh_check);
				time_btn2.setClickable(true);
				time_btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						recodeNum=position;
						timeSection = "PM";
						AM_PM_YSDM = merge.getPMysdm();
						recodeDate = merge.getGzrq();
						serverDateTime = merge.getDqrq();
						https();
					}
				});
			} else {  //如果上下全有设置为field三中情况下可点击
				time_btn1.setBackgroundResource(R.drawable.yygh_check);
				time_btn1.setClickable(true);
				time_btn2.setBackgroundResource(R.drawable.yygh_check);
				time_btn2.setClickable(true);
				time_btn1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								recodeNum=position;
								 timeSection="AM";
								 AM_PM_YSDM=merge.getAMysdm();
								 recodeDate=merge.getGzrq();
								 serverDateTime=merge.getDqrq();
								 https();
							}
						});
				time_btn2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								recodeNum=position;
								timeSection="PM";
								AM_PM_YSDM=merge.getPMysdm();
								recodeDate=merge.getGzrq();
								serverDateTime=merge.getDqrq();
								
								https();
							}
						});
			}
			// Weekday label comes from dayForWeek, whose 1 to 7 run from Monday to Sunday; an
			// unparsable date leaves the label empty.
			if(merge.getGzrq()!=null&&!"".equals(merge.getGzrq())){
				
				try {
					switch (dayForWeek(merge.getGzrq())) {
					case 1:
						tv_week.setText("星期一");
						break;
					case 2:
						tv_week.setText("星期二");
						break;
					case 3:
						tv_week.setText("星期三");
						break;
					case 4:
						tv_week.setText("星期四");
						break;
					case 5:
						tv_week.setText("星期五");
						break;
					case 6:
						tv_week.setText("星期六");
						break;
					case 7:
						tv_week.setText("星期天");
						break;

					default:
						tv_week.setText("");
						break;
					}
					
				} catch (Exception e) {
					tv_week.setText("");
					e.printStackTrace();
				}
			}
			return view;
		}

	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed before either reply is handled, whether it succeeded or
		// not.
		dismissLoadingView();
		switch (msg.what) {
		// Slot reply: slotList is filled, or emptied on failure, and then the dialog is shown
		// either way.
		case 1:
			getTimes(msg);
			showDialog(mBaseActivity);
			break;
		case 2:
			// Schedule reply: rows are built only when at least one entry was parsed; otherwise a
			// "no schedule" toast is shown.
			getPBXX(msg);
			if (schedulings != null && schedulings.size() > 0) {
				mergeList = mergePBXX(schedulings);
				lv_time.setAdapter(new timeAdapter(mergeList));
			}else{
				
				Toast.makeText(AppointmentMainTime.this.mBaseActivity, "无排班信息", Toast.LENGTH_LONG).show();
			}

			break;
		}

	}



	// 解析并且获取排版消息
	private void getPBXX(Message msg) {
		// The reply is a JSON object with "success", "data" and "msg"; only on success is "data"
		// decoded into schedulings.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		boolean success = retObj.getBooleanValue("success");
		if (success) {
			String json = retObj.getString("data");
			Gson gson = new Gson();
			schedulings = gson.fromJson(json,
					new TypeToken<List<AppointmentScheduling>>() {
					}.getType());  //封装到schedulings中
			
		} else {
			String errorMsg = retObj.getString("msg");
			Toast.makeText(mBaseActivity, errorMsg, Toast.LENGTH_LONG).show();
		}
	}

	// 解析并且组成AppointScheduliSmerge数据
	private List<AppointmentSchedulingMerge> mergePBXX(List<AppointmentScheduling> scheList) {
		// Folds adjacent entries of the same date into one row; entries of a date must be next to
		// each other in the reply. For example, entries (day A, "1", doctor X), (day A, "2",
		// doctor Y), (day B, "2", doctor Z) give two rows: day A with code "3", AM code X and PM
		// code Y, and day B with code "2" and Z for both. Only pairs are merged, so a third entry
		// of the same date makes a row of its own.
		List<AppointmentSchedulingMerge> mergeList = new ArrayList<>();
		if (scheList != null && scheList.size() > 0) {
			for (int i = 0; i < scheList.size(); i++) {
				AppointmentSchedulingMerge merge = new AppointmentSchedulingMerge();
				System.out.println(scheList.get(i).getGzrq());
				// The last entry has no neighbour to compare, so it always forms a row of its own.
				if ((i+1) < scheList.size()) {
					if (scheList.get(i).getGzrq()
							.equals(scheList.get(i + 1).getGzrq())) {
						if (!scheList.get(i).getZblb()
								.equals(scheList.get(i + 1).getZblb())) {
							merge.setDqrq(scheList.get(i).getDqrq());
							merge.setGzrq(scheList.get(i).getGzrq());
							// The entry whose code contains "1" supplies the morning doctor code;
							// the other supplies the afternoon code.
							if (scheList.get(i).getZblb().contains("1")) {
								merge.setAMysdm(scheList.get(i).getYsdm());
							}else{
								merge.setPMysdm(scheList.get(i).getYsdm());
							}
							
							if (scheList.get(i+1).getZblb().contains("1")) {
								merge.setAMysdm(scheList.get(i+1).getYsdm());
							}else{
								merge.setPMysdm(scheList.get(i+1).getYsdm());
							}
							// "3" marks a row with both half-days; the adapter enables both
							// buttons for it, except on today's afternoon, when only PM.
							merge.setZblb("3");
							// Skips the neighbour just merged into this row.
							i++;
						}else{
							// When both entries share date and zblb, they give one row and this
							// i++ steps over the repeated entry.
							merge.setDqrq(scheList.get(i).getDqrq());
							merge.setGzrq(scheList.get(i).getGzrq());
							merge.setZblb(scheList.get(i).getZblb());
							merge.setAMysdm(scheList.get(i).getYsdm());
							merge.setPMysdm(scheList.get(i).getYsdm());
							i++;
						}
					} else {
						// A single entry gets the same doctor code for both half-days, whichever
						// button is pressed.
						merge.setDqrq(scheList.get(i).getDqrq());
						merge.setGzrq(scheList.get(i).getGzrq());
						merge.setZblb(scheList.get(i).getZblb());
						merge.setAMysdm(scheList.get(i).getYsdm());
						merge.setPMysdm(scheList.get(i).getYsdm());
						
					}
				}else{
					merge.setDqrq(scheList.get(i).getDqrq());
					merge.setGzrq(scheList.get(i).getGzrq());
					merge.setZblb(scheList.get(i).getZblb());
					merge.setAMysdm(scheList.get(i).getYsdm());
					merge.setPMysdm(scheList.get(i).getYsdm());
				}
				mergeList.add(merge);
			}
			return mergeList;
		}else{
			return mergeList;
		}
		
	}

	/**
	 * Fills the dialog grid; each cell shows the slot time and a sequence number one higher than
	 * its position.
	 */
	private class DialogAdapter extends BaseAdapter {
		private List<String> slots;

		public DialogAdapter(List<String> dates) {
			this.slots = dates;
		}

		@Override
		public int getCount() {
			return slots.size();
		}

		@Override
		public Object getItem(int position) {
			return slots.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mBaseActivity).inflate(
					R.layout.time_dialog_list_item, null);
			TextView dialog_tv = (TextView) view
					.findViewById(R.id.dialog_tv);
			TextView dialog_hy = (TextView) view.findViewById(R.id.dialog_hy);
			dialog_hy.setText("序号:"+(position+1));
			dialog_tv.setText(slots.get(position));
			return view;
		}

	}

	// 获得号源信息
	private void getTimes(Message msg) {
		// Uses the same "success", "data" and "msg" reply shape as getPBXX.
		JSONObject retObj = JSON.parseObject(msg.getData().getString("result"));
		boolean success = retObj.getBooleanValue("success");
		if (success) {
			String json = retObj.getString("data");
			// serverDateTime is the server's current date and time. It is used to drop slots that
			// have already passed today.
			slotList = getTimes(json, serverDateTime);
		} else {
			slotList = new ArrayList<>();
			String errorMsg = retObj.getString("msg");
			Toast.makeText(mBaseActivity, errorMsg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only btn_back is given this listener in initEvent.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_date:
				timeSection = "AM"; 
				showDialog(mBaseActivity);
				break;
			case R.id.btn_back:// 返回
				// Resets the doctor-pull flag and reopens the doctor screen with the original
				// extras; timeSection carries the last half-day clicked, if any.
				ShareManager.setDoctorPull(mBaseActivity, "0");
				intent = new Intent(mBaseActivity, AppointmentMainDoctor.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("dept", dept);
				intent.putExtra("times", times);
				intent.putExtra("timeSection", timeSection);
				startActivity(intent);
				AppointmentMainTime.this.finish();
				break;
			}
		}
	};
	// 截取json时间
	private List<String> getTimes(String times, String dates) {
		// dates is "yyyy-MM-dd HH:mm:ss": characters 11-13 are the hour and 14-16 the minute. With
		// a time of 14:30, hour is 14 and minute is 30.
		int hour = Integer.parseInt(dates.substring(11, 13));
		int minute = Integer.parseInt(dates.substring(14, 16));
		List<String> strings = new ArrayList<>();
		// Keeps the text between the first "[" and the last character: a data value of
		// ["09:00","09:30"] becomes "09:00","09:30", and [""] becomes "", which yields no slots.
		times = times.substring(times.indexOf("[") + 1, times.length() - 1);
		System.out.println("截取的时间是" + times);
		if (!"\"\"".equals(times)) {
			String[] a = times.split(",");
			for (int i = 0; i < a.length; i++) {
				String date = a[i].replaceAll("\"","");
				// Only the first five characters are kept, so each slot becomes "HH:mm", such as
				// "09:30".
				date = date.substring(0, 5);
				// For today's row, slots earlier than the server time are dropped: at 14:30,
				// "14:15" is dropped while "14:30" and "15:00" are kept. Rows for other days keep
				// every slot.
				if (dates.contains(mergeList.get(recodeNum).getGzrq())) {
					int listTime = Integer.parseInt(date.substring(0, 2));
					if (listTime >= hour) {
						if (listTime == hour) {
							int listfen = Integer
									.parseInt(date.substring(3, date.length()));
							if (listfen >= minute) {
								strings.add(date);
							}
						}else{
							strings.add(date);
						}
					}

				} else {
					strings.add(date);
				}
			}
			return strings;
		}else{
			return strings;
		}
		
	}

	// item的点击监听
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent;
			// Closes the dialog and clears the reference so a later showDialog starts fresh.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			AppointmentSchedulingMerge merge = mergeList.get(recodeNum);
			intent = new Intent(mBaseActivity, AppointmentMain.class);
			intent.putExtra("merge", merge);
			intent.putExtra("ysdm", AM_PM_YSDM);
			intent.putExtra("doctor", doctor);
			intent.putExtra("dept", dept);
			// Sends the row date, a space and the chosen slot, such as the date followed by
			// "09:30", as the appointment time.
			intent.putExtra("times", recodeDate+" "+slotList.get(arg2));
			intent.putExtra("timeSection", timeSection);
			startActivity(intent);
			AppointmentMainTime.this.finish();
		}
	};
	/**
	 * 根据时间返回该时间为星期几
	 * 
	 * @param pTime
	 *            设置的需要判断的时间 //格式如2012-09-08
	 * @return dayForWeek 判断结果
	 * @Exception 发生异常
	 */
	public static int dayForWeek(String pTime) throws Exception {
		// Calendar counts Sunday as 1 through Saturday as 7; this shifts Monday to 1 and moves
		// Sunday to 7, so a DAY_OF_WEEK of 2 returns 1. A text that does not parse as "yyyy-MM-dd"
		// throws to the caller.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(pTime));
		int dayForWeek = 0;
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}
		return dayForWeek;
	}
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
      	// The back key does the same as the back button and returns true so the system does not
      	// also close the screen; other keys go to the default handling.
      	boolean isKeyDown =false;
      	 if (keyCode == KeyEvent.KEYCODE_BACK) {
      		ShareManager.setDoctorPull(mBaseActivity, "0");
			Intent intent = new Intent(mBaseActivity, AppointmentMainDoctor.class);
			intent.putExtra("doctor", doctor);
			intent.putExtra("dept", dept);
			intent.putExtra("times", times);
			intent.putExtra("timeSection", timeSection);
			startActivity(intent);
			AppointmentMainTime.this.finish();
			isKeyDown = true;
      	 }else{
      		 isKeyDown =  super.onKeyDown(keyCode, event);
      	 }
      	return isKeyDown;
      }

}
