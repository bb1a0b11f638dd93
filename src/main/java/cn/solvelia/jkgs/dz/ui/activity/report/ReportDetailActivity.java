/*
 * Shows a statistics report of one of two kinds, chosen by the type extra: "1" for registration,
 * active and service counts, and "2" for advisory, order and planned-immunity counts. Each load
 * runs LoadReport on a new thread. It posts to a URL built from the type, a period kind ("1" day,
 * "2" month, "3" year) and a period number, then hands the raw reply to myHandler as message 1.
 * The handler fills three total labels from the reply's statistic object and rebuilds the table
 * from its statistics array. The day, month and year radio buttons open a picker dialog whose
 * choice starts a new load.
 */
package cn.solvelia.jkgs.dz.ui.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.StaService;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 报表详情页面
 * 
 */
public class ReportDetailActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(ReportDetailActivity.class);

	private TableLayout table_sat;

	/**
	 * Report kind from the intent. It is read in onCreate before initData runs, and compared with
	 * "1" or "2" to pick the labels, the totals and the table columns.
	 */
	private String type;

	private TextView tv_title, tv_totle01, tv_totle02, tv_totle03, tv_name_one, tv_name_two, tv_name_three;

	private RadioButton rb_day, rb_month, rb_year;

	/**
	 * Table rows added by the last load, kept so the next load can remove exactly these and leave
	 * the layout's own rows in place.
	 */
	private List<TableRow> rows = new ArrayList<TableRow>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_detail);

		mBaseActivity = this;
		type = getIntent().getStringExtra("type");

		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(new ButtonClick());

		tv_title = (TextView) findViewById(R.id.tv_title);
		table_sat = (TableLayout) findViewById(R.id.table_sat);

		tv_totle01 = (TextView) findViewById(R.id.tv_totle_one);
		tv_totle02 = (TextView) findViewById(R.id.tv_totle_two);
		tv_totle03 = (TextView) findViewById(R.id.tv_totle_three);

		tv_name_one = (TextView) findViewById(R.id.tv_name_one);
		tv_name_two = (TextView) findViewById(R.id.tv_name_two);
		tv_name_three = (TextView) findViewById(R.id.tv_name_three);

		rb_day = (RadioButton) findViewById(R.id.rb_day);
		rb_day.setOnClickListener(new ButtonClick());
		// Day is checked at start to match the first load in initData, which asks for a day.
		rb_day.setChecked(true);
		rb_month = (RadioButton) findViewById(R.id.rb_month);
		rb_month.setOnClickListener(new ButtonClick());
		rb_year = (RadioButton) findViewById(R.id.rb_year);
		rb_year.setOnClickListener(new ButtonClick());

	}

	private void initData() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());

		showLoadingView();

		// Any type other than "1" or "2" leaves the title and column names as the layout set them.
		if (type.equals("1")) {
			tv_title.setText(getResources().getString(R.string.report_base));
			tv_name_one.setText(getResources().getString(R.string.txt_registernum));
			tv_name_two.setText(getResources().getString(R.string.txt_activenum));
			tv_name_three.setText(getResources().getString(R.string.txt_servicenum));
		}else if (type.equals("2")) {
			tv_title.setText(getResources().getString(R.string.report_function_used));
			tv_name_one.setText(getResources().getString(R.string.txt_advisorynum));
			tv_name_two.setText(getResources().getString(R.string.txt_orertime));
			tv_name_three.setText(getResources().getString(R.string.txt_plannedimmunity));
		}
		// The first load asks for the previous day of the month: on the 15th, numb is 14.
		new Thread(new LoadReport(type, "1", (c.get(Calendar.DATE) - 1))).start();

	}

	class ButtonClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			
			List<String> list = new ArrayList<String>();
			
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.rb_day://天
				// Lists day numbers from yesterday's down to 1, newest first: on the 15th the
				// choices are 14 to 1, and on the 1st the list is empty.
				for(int a = c.get(Calendar.DATE)-1;a > 0;a--){
					list.add(a+"");
				}
				final String[] dayArry = list.toArray(new String[list.size()]);
				new AlertDialog.Builder(mBaseActivity)
						.setTitle(getResources().getString(R.string.rb_day))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(dayArry, 0,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										showLoadingView();
										// The chosen label is parsed back into the day number sent
										// in the URL.
										new Thread(new LoadReport(type,"1",Integer.parseInt(dayArry[which]))).start();
										dialog.dismiss();
									}

								}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				break;
			case R.id.rb_month://月
				// Calendar.MONTH counts from 0, so the +1 gives the real month number; in March
				// the choices are 3, 2 and 1.
				for(int a = c.get(Calendar.MONTH)+1;a > 0;a--){
					list.add(a+"");
				}
				final String[] monthArry = list.toArray(new String[list.size()]);
				new AlertDialog.Builder(mBaseActivity)
						.setTitle(getResources().getString(R.string.rb_month))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(monthArry, 0,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										showLoadingView();
										new Thread(new LoadReport(type,"2",Integer.parseInt(monthArry[which]))).start();
										dialog.dismiss();
									}

								}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				break;
			case R.id.rb_year://年
				// Offers the current year and the four years before it, newest first.
				for(int a = c.get(Calendar.YEAR);a > c.get(Calendar.YEAR)-5;a--){
					list.add(a+"");
				}
				final String[] yearArry = list.toArray(new String[list.size()]);
				new AlertDialog.Builder(mBaseActivity)
						.setTitle(getResources().getString(R.string.rb_year))
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(yearArry, 0,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										showLoadingView();
										new Thread(new LoadReport(type,"3",Integer.parseInt(yearArry[which]))).start();
										dialog.dismiss();
									}

								}).setNegativeButton(getResources().getString(R.string.cancel), null).show();
				break;
			}
		}
	}
	
	/**
	 * Holds its own copy of the report kind, fixed when initData or a dialog choice builds it.
	 */
	class LoadReport  implements Runnable{
		private String type;//报表类型 1基础数据 2功能使用
		private int numb;//天月年
		private String datetype;//天 月 年
		
		public LoadReport(String   type,String  datetype, int numb) {
			this.type = type;
			this.datetype = datetype;
			this.numb = numb;
		}

		@Override
		public void run() {
			
			// A blocking network call, which is why LoadReport runs on its own thread; the reply
			// is handed over as a string under "result".
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS
					+ "si/report/info/" +type+"/"+datetype+"/"+numb+"/", null, null);
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);
			msg.what = 1;
			// Passes the reply to the main thread, where myHandler may touch the views.
			myHandler.sendMessage(msg);

		}
	}

	@SuppressLint("HandlerLeak")
	public android.os.Handler myHandler = new android.os.Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadReport(msg);
				break;
			}
		}

		private void loadReport(Message msg) {
			// Hidden first, so every reply, good or bad, ends the loading state.
			dismissLoadingView();

			Bundle bundle = msg.getData();
			JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
			
			Log.i("12121",bundle.getString("result"));
			
			// On success, the totals come from the statistic object and the rows from the
			// statistics array. A failed reply with wserror set shows a network-error toast, and
			// any other failure changes nothing on screen.
			if (retObj.getBooleanValue("success")) {
				
				StaService main = JSONObject.parseObject(retObj.getString("statistic"), StaService.class);

				List<StaService> list = JSONObject.parseArray(retObj.getString("statistics"), StaService.class);

				if (type.equals("1")) {
					tv_totle01.setText(main.getRegisternum() + "");
					tv_totle02.setText(main.getActivenum() + "");
					tv_totle03.setText(main.getServicenum() + "");
				} else if (type.equals("2")) {
					tv_totle01.setText(main.getAdvisorynum() + "");
					tv_totle02.setText(main.getOrertime() + "");
					tv_totle03.setText(main.getPlannedimmunity() + "");
				}

				createTableRows(list);
				

			} else if (retObj.getBooleanValue("wserror")) {
				Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
		}

		private void createTableRows(List<StaService> list) {
			// Removes the previous load's rows from the table and then from the list, so repeated
			// loads don't stack rows.
			if (rows != null && rows.size() > 0) {
				List<TableRow> rowsTemp = new ArrayList<TableRow>();
				for (int i = 0; i < rows.size(); i++) {
					table_sat.removeView(rows.get(i));
					rowsTemp.add(rows.get(i));
				}
				rows.removeAll(rowsTemp);
			}
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					TableRow row = new TableRow(mBaseActivity);
					TableLayout.LayoutParams layoutParam = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(layoutParam);
					row.setPadding(0,
							getResources().getDimensionPixelOffset(R.dimen.size5),
							0,
							getResources().getDimensionPixelOffset(R.dimen.size5));
					// Rows alternate shading; the first row (index 0) takes the tab_row_odd
					// colour, counting rows from one.
					if (i % 2 == 0) {
						row.setBackgroundColor(getResources().getColor(R.color.tab_row_odd));
					} else {
						row.setBackgroundColor(getResources().getColor(R.color.tab_row_even));
					}

					TextView textView = new TextView(mBaseActivity);
					String name = list.get(i).getName();
					// Names longer than four characters are cut to their first four characters.
					textView.setText(name.length() > 4 ? name.substring(0, 4) : name);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					textView.setTextColor(getResources().getColor(R.color.txt_color));
					row.addView(textView);

					textView = new TextView(mBaseActivity);
					// The three value columns follow the same type choice as the totals:
					// registration, active and service counts for "1", and advisory, order and
					// planned-immunity counts for "2". For any other type the cells stay empty.
					if (type.equals("1")) {
						textView.setText(list.get(i).getRegisternum().toString());
					} else if (type.equals("2")) {
						textView.setText(list.get(i).getAdvisorynum().toString());
					}
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					textView.setTextColor(getResources().getColor(R.color.gray));
					row.addView(textView);

					textView = new TextView(mBaseActivity);
					if (type.equals("1")) {
						textView.setText(list.get(i).getActivenum().toString());
					} else if (type.equals("2")) {
						textView.setText(list.get(i).getOrertime().toString());
					}
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					textView.setTextColor(getResources().getColor(R.color.gray));
					row.addView(textView);

					textView = new TextView(mBaseActivity);
					if (type.equals("1")) {
						textView.setText(list.get(i).getServicenum().toString());
					} else if (type.equals("2")) {
						textView.setText(list.get(i).getPlannedimmunity().toString());
					}
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					textView.setTextColor(getResources().getColor(R.color.gray));
					row.addView(textView);

					// Tracked so the next createTableRows call can remove this row.
					rows.add(row);

					table_sat.addView(row);
				}
			}
		}
	};
}
