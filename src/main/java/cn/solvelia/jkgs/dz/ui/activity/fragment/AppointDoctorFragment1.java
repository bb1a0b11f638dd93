/*
 * Shows one doctor's bookable slots as a grid of seven day columns and two period rows, with date
 * headers above. onActivityCreated stores the host activity and binds the widgets, and only after
 * that can the host call setSchedules. setSchedules makes one button visible for each schedule
 * entry and tags it with that entry's list index. A click checks the host's booking flags, asks
 * the host for the free times of that slot, lists them in a dialog, and opens the confirmation
 * screen with the doctor, date, chosen time and sequence number.
 */
package cn.solvelia.jkgs.dz.ui.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.model.ViewYyghDoctorDetail;
import cn.solvelia.jkgs.dz.model.WebMsYspb;
import cn.solvelia.jkgs.dz.ui.activity.appointRegister.AppointmentConfirmActivity;
import cn.solvelia.jkgs.dz.ui.activity.appointRegister.AppointmentDoctorActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointDoctorFragment1 extends Fragment {

	private static final String TAG = LogUtil.makeLogTag(AppointDoctorFragment1.class);
	
	private View mParent;
	private String value = "";
	/**
	 * Set in onActivityCreated; the click handler reads the booking flags, the doctor and the
	 * schedule list from it.
	 */
	private AppointmentDoctorActivity mActivity;
	private TextView textview_date1;
	private TextView textview_date2;
	private TextView textview_date3;
	private TextView textview_date4;
	private TextView textview_date5;
	private TextView textview_date6;
	private TextView textview_date7;
	/**
	 * Buttons ending 1–7 are the period-1 row and those ending 21–27 the period-2 row, with one
	 * column per day, matching the index formula in setSchedules.
	 */
	private Button button_appoint_11;
	private Button button_appoint_12;
	private Button button_appoint_13;
	private Button button_appoint_14;
	private Button button_appoint_15;
	private Button button_appoint_16;
	private Button button_appoint_17;
	private Button button_appoint_21;
	private Button button_appoint_22;
	private Button button_appoint_23;
	private Button button_appoint_24;
	private Button button_appoint_25;
	private Button button_appoint_26;
	private Button button_appoint_27;
	private List<WebMsYspb> schedules;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity.
		AppointmentDoctorActivity mainActivity = (AppointmentDoctorActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_appoint_doctor_1, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The click handler relies on this field, so slots only respond after this point.
		mActivity = (AppointmentDoctorActivity) getActivity();
		mParent = getView();
		initWidget();
	}

	/**
	 * initWidget must already have run, or the button fields are still null.
	 */
	public void setSchedules(List<WebMsYspb> schedules, long longNow) {
		this.schedules = schedules;
		// The list order fixes the grid index: positions 0–6 are period 1, days 1–7, and positions
		// 7–13 are period 2.
		List<Button> buttons = new ArrayList<Button>();
		buttons.add(button_appoint_11);
		buttons.add(button_appoint_12);
		buttons.add(button_appoint_13);
		buttons.add(button_appoint_14);
		buttons.add(button_appoint_15);
		buttons.add(button_appoint_16);
		buttons.add(button_appoint_17);
		buttons.add(button_appoint_21);
		buttons.add(button_appoint_22);
		buttons.add(button_appoint_23);
		buttons.add(button_appoint_24);
		buttons.add(button_appoint_25);
		buttons.add(button_appoint_26);
		buttons.add(button_appoint_27);
		// The reference day is longNow's date set to 23:59:59 and is compared against each
		// schedule's work date.
		Calendar cnow = Calendar.getInstance();
		cnow.setTimeInMillis(longNow);
		cnow.set(Calendar.HOUR_OF_DAY, 23);
		cnow.set(Calendar.MINUTE, 59);
		cnow.set(Calendar.SECOND, 59);
		// A null or empty list leaves every button untouched, but the date headers below are still
		// filled.
		if(schedules!=null && schedules.size()>0){
			for (int i = 0; i < schedules.size(); i++) {
				WebMsYspb sch = schedules.get(i);
				Calendar clast = Calendar.getInstance();
				clast.setTime(sch.getGzrq());
				Log.i(TAG, cnow.getTime().toLocaleString());
				Log.i(TAG, clast.getTime().toLocaleString());
				// d is used as a 1-based day column, so d of 1 means the first column.
				int d = DateUtil.getBetweenTime(cnow, clast, Calendar.DATE);
				Short period = sch.getZblb();
				// Example: d 3 and period 2 give pos (3-1)+(2-1)*7 = 9, which is
				// button_appoint_23; entries must have d from 1 to 7 and zblb 1 or 2 to land
				// inside the 14 buttons.
				int pos = (d-1) + (period-1)*7;
				Log.i(TAG, "d:"+d+",period:"+period+",pos:"+pos);
				Button button = buttons.get(pos);
				button.setVisibility(View.VISIBLE);
				// The click handler reads this index from the tag to find the schedule entry
				// again.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("schedules_index", i);
				button.setTag(map);
				button.setOnClickListener(new MyOnClickListener());
			}
		}

		// cal is moved forward one day before each read, so the first header shows the day after
		// longNow and the seventh shows the seventh day after.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(longNow);
		List<TextView> texts = new ArrayList<TextView>();
		texts.add(textview_date1);
		texts.add(textview_date2);
		texts.add(textview_date3);
		texts.add(textview_date4);
		texts.add(textview_date5);
		texts.add(textview_date6);
		texts.add(textview_date7);
		for (int i = 0; i < 7; i++) {
			cal.add(Calendar.DATE, 1);
			Date date = cal.getTime();
			// Each header is the short weekday name, a line break, then month-day.
			String strWeek = DateUtil.dateFormate(date, "E");
			String strDate = DateUtil.dateFormate(date, "MM-dd");
			strDate = strWeek + "\n" + strDate;
			texts.get(i).setText(strDate);
		}
	}

	/**
	 * Called from onActivityCreated, once the layout inflated in onCreateView is available from
	 * getView.
	 */
	private void initWidget() {
		textview_date1 = (TextView) getView().findViewById(R.id.textview_date1);
		textview_date2 = (TextView) getView().findViewById(R.id.textview_date2);
		textview_date3 = (TextView) getView().findViewById(R.id.textview_date3);
		textview_date4 = (TextView) getView().findViewById(R.id.textview_date4);
		textview_date5 = (TextView) getView().findViewById(R.id.textview_date5);
		textview_date6 = (TextView) getView().findViewById(R.id.textview_date6);
		textview_date7 = (TextView) getView().findViewById(R.id.textview_date7);

		button_appoint_11 = (Button) getView().findViewById(R.id.button_appoint_11);
		button_appoint_12 = (Button) getView().findViewById(R.id.button_appoint_12);
		button_appoint_13 = (Button) getView().findViewById(R.id.button_appoint_13);
		button_appoint_14 = (Button) getView().findViewById(R.id.button_appoint_14);
		button_appoint_15 = (Button) getView().findViewById(R.id.button_appoint_15);
		button_appoint_16 = (Button) getView().findViewById(R.id.button_appoint_16);
		button_appoint_17 = (Button) getView().findViewById(R.id.button_appoint_17);
		button_appoint_21 = (Button) getView().findViewById(R.id.button_appoint_21);
		button_appoint_22 = (Button) getView().findViewById(R.id.button_appoint_22);
		button_appoint_23 = (Button) getView().findViewById(R.id.button_appoint_23);
		button_appoint_24 = (Button) getView().findViewById(R.id.button_appoint_24);
		button_appoint_25 = (Button) getView().findViewById(R.id.button_appoint_25);
		button_appoint_26 = (Button) getView().findViewById(R.id.button_appoint_26);
		button_appoint_27 = (Button) getView().findViewById(R.id.button_appoint_27);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Checks run in order: a host that cannot book shows one toast, an already-booked user
			// shows another, and only otherwise is the time dialog opened.
			if(!mActivity.getCando()){
				Toast.makeText(mActivity, R.string.cannot_doyygh, Toast.LENGTH_SHORT).show();
			}else if(mActivity.getAppointed()){
				Toast.makeText(mActivity, R.string.user_appointed, Toast.LENGTH_SHORT).show();
			}else{
				// The index set by setSchedules is looked up in the host's schedule list, so the
				// host must pass that same list in the same order.
				final int position =  (Integer)((Map<String, Object>)view.getTag())
						.get("schedules_index");
				// 挂号开始 要传入的数据
				final ViewYyghDoctorDetail doctor = mActivity.getDoctor();
				final WebMsYspb sch = mActivity.getSchedules().get(position);
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String strYyrq = df.format(sch.getGzrq());
				// The key is the work date as yyyy-MM-dd, a dash, then the period, so a period-2
				// slot is asked for as "<date>-2".
				Map<String, List<String>> appointableMap = mActivity.getAppointableTime(strYyrq + "-" + sch.getZblb(), sch.getZblb());
				// The "time" and "xh" lists are read by the same dialog index, so they must be
				// parallel and of equal length.
				final List<String> timeList = appointableMap.get("time");
				final List<String> xhList = appointableMap.get("xh");
				final String[] timeItems = timeList.toArray(new String[timeList.size()]);
				new AlertDialog.Builder(mActivity)
						.setTitle(R.string.appoint_time)
						.setItems(timeItems,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// The confirmation screen gets the hospital, department
										// and doctor codes and names, plus period, date, time and
										// sequence number.
										Intent intent = new Intent(
												mActivity,
												AppointmentConfirmActivity.class);
										intent.putExtra("yydm",
												doctor.getYydm());
										intent.putExtra("ksdm",
												doctor.getKsdm());
										intent.putExtra("ygdm",
												doctor.getYgdm());
										intent.putExtra("hospital",
												doctor.getYymc());
										intent.putExtra("section",
												doctor.getKsmc());
										intent.putExtra("expert",
												doctor.getYgxm());
										// The period is sent as a string, built by appending an
										// empty string.
										intent.putExtra("zblb", sch.getZblb()+"");
										String date = DateUtil.dateFormate(
												sch.getGzrq(), "yyyy-MM-dd");
										String time = timeItems[which];
										intent.putExtra("date", date);
										intent.putExtra("time", time);
										intent.putExtra("yyxh", xhList.get(which));
										mActivity.startActivity(intent);
									}
								}).create().show();
			}
		}
	}
}
