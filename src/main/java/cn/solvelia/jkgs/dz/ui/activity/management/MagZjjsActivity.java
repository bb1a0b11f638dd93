/*
 * Shows per-organization clinic-settlement visit counts ("诊间结算") as a horizontally panning bar
 * chart and as a list, with two buttons switching between them. onCreate builds the views and the
 * shared chart renderer, then initData fills the date fields with one month ago through today and
 * starts a background GET request. The reply comes back through handleMessage under MAG_ZJJS, and
 * loadDatas rebuilds the list adapter, the x labels and the single chart series. The organization
 * picker and the two date pickers only update currentJgid and the date TextViews; the confirm
 * button reads those to send a new request.
 */
package cn.solvelia.jkgs.dz.ui.activity.management;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.MagSjjs;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MagZjjsActivity extends BaseActivity {

	/**
	 * Tags the request handed to HttpForServiceRunnable and is the only what value handleMessage
	 * acts on.
	 */
	private static final int MAG_ZJJS = 1;

	private TextView tv_title;
	private Button btn_back;

	private Button btn_graph;
	private Button btn_data;
	private LinearLayout chart;
	private TextView tv_chart;

	private ListView lv_survey_zjjs;

	private GraphicalView mChartView;

	/**
	 * The dataset and renderer are created once and given to the chart view in initViews;
	 * loadDatas changes them in place and calls repaint, so the view is never rebuilt.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();

	ArrayList<Map<String, Object>> listItem;
	private RelativeLayout rl_select_org;
	private TextView tv_orgname;
	private LinearLayout ll_start_time, ll_end_time;
	private Button ib_confirm;

	private TextView tv_start_year, tv_start_month, tv_start_day, tv_end_year,
			tv_end_month, tv_end_day;
	SimpleAdapter adapter = null;

	/**
	 * Organization code sent by the confirm button and passed to the picker; onActivityResult
	 * replaces it. It starts as 330105, the same code the first request in initData uses.
	 */
	private String currentJgid = "330105";

	/**
	 * The loading view is dismissed before any dispatch, so it closes even for message codes that
	 * are ignored here.
	 */
	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case MAG_ZJJS:
			loadDatas(msg);
			break;
		}
	}

	/**
	 * Nothing changes unless the JSON "code" is 200, so a failed reply leaves the previous chart
	 * and list on screen.
	 */
	private void loadDatas(Message msg) {
		Bundle bundle = msg.getData();
		Log.i("msg", bundle.getString("result"));
		JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
		if (retObj.getIntValue("code") == 200) {
			List<MagSjjs> sjjsList = JSONObject.parseArray(retObj.getString("data"),
					MagSjjs.class);
			// Tracks the largest jzrs and starts at 0, so all-zero data gives setMax(0) = 1 as the
			// y maximum.
			int bigdata = 0;
			// Old text labels are cleared first; otherwise labels from an earlier reply would stay
			// at x positions the new data does not reach.
			mRenderer.clearXTextLabels();

			if (sjjsList != null && sjjsList.size() > 0) {
				adapter = new SimpleAdapter(mBaseActivity, getData(sjjsList),
						R.layout.list_mag_zjjs, new String[] { "orgname",
								"times" },
						new int[] { R.id.tv_orgname, R.id.tv_times });
				lv_survey_zjjs.setAdapter(adapter);
				for (int i = 0; i < sjjsList.size(); i++) {
					if (sjjsList.get(i).getJzrs() > bigdata) {
						bigdata = sjjsList.get(i).getJzrs();
					}
					// The label goes at x = i + 1, the same x that setDataset gives bar i, so each
					// name sits under its own bar.
					mRenderer.addXTextLabel(i + 1,
							mysplit(sjjsList.get(i).getJgmc()));
				}
				// Bars sit at x = 1..n, so this window shows the first eight bars centred in their
				// slots. Panning is horizontal only and stops at 9 or one past the last bar.
				mRenderer.setXAxisMin(0.5);
				mRenderer.setXAxisMax(8.5);
				mRenderer.setPanLimits(new double[] { 0, Math.max(9, sjjsList.size() + 1), 0, 200 });
				mRenderer.setYAxisMax(setMax(bigdata));
				// Zero numeric x labels leaves only the text labels added above.
				mRenderer.setXLabels(0);
			} else {
				// With an empty list the axis window and pan limits keep their earlier values, and
				// setDataset draws a single placeholder point.
				lv_survey_zjjs.setAdapter(null);
			}
			// Clearing before adding keeps exactly one series, matching the one series renderer
			// made by mChartViewPaint.
			mDataset.clear();
			setDataset(sjjsList);
			mChartView.repaint();
		}
	}

	/**
	 * Names containing "街道社区" keep the text before the first "街道"; other names keep the text
	 * before the first "社区", and a name without it comes back whole. For example, "甲街道社区" becomes
	 * "甲".
	 */
	private String mysplit(String jgmc) {
		if (jgmc.contains("街道社区")) {
			return jgmc.split("街道")[0];
		} else {
			return jgmc.split("社区")[0];
		}
	}

	/**
	 * 将服务器获取的数据转换为listview添加所需数据格式
	 * **/
	public List<? extends Map<String, ?>> getData(List<MagSjjs> sjjses) {
		// The list is rebuilt on every call and kept in listItem; its keys match the from array
		// that loadDatas gives SimpleAdapter.
		listItem = new ArrayList<Map<String, Object>>();

		for (MagSjjs magSjjs : sjjses) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgname", magSjjs.getJgmc());
			// Each count is shown with the unit "人次" appended.
			map.put("times", magSjjs.getJzrs() + "人次");
			listItem.add(map);
		}
		return listItem;
	}

	// Y-axis maximum: the largest value plus one unit of its highest digit
	private double setMax(int bigdata) {
		// Builds 10^(digits − 1) as a string: 347 gives "100" and returns 447; 9 gives "1" and
		// returns 10.
		String temp = "1";

		for (int i = 0; i < String.valueOf(bigdata).length() - 1; i++) {
			temp += "0";
		}
		return Integer.parseInt(temp) + bigdata;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mag_zjjs);
		// mBaseActivity is set before initViews, because the chart's click listener and the list
		// adapter use it as their context.
		mBaseActivity = this;
		// initViews must run first: initData writes into the date TextViews, and the reply it
		// triggers repaints mChartView.
		initViews();
		initData();
	}

	/**
	 * 初始化
	 */
	private void initData() {
		// The screen opens in chart mode, so the graph button gets the pressed style.
		btn_graph.setTextColor(Color.DKGRAY);
		btn_graph.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_survey_main_press));
		btn_data.setTextColor(getResources().getColor(R.color.btn_survey_n));
		btn_data.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_survey_main_unpress));
		// The start date is today moved back one calendar month, formatted yyyy-MM-dd for the
		// request.
		String startday = DateUtil.dateFormate(
				DateUtil.caclDate(new Date(), Calendar.MONTH, -1), "yyyy-MM-dd");
		String endday = DateUtil.dateFormate(new Date(), "yyyy-MM-dd");

		tv_start_year.setText(String.valueOf(DateUtil.getCal(
				DateUtil.caclDate(new Date(), Calendar.MONTH, -1), Calendar.YEAR)));
		// One is added because Calendar.MONTH counts from zero; the fields hold unpadded numbers,
		// which the confirm button pads later.
		tv_start_month.setText(String.valueOf(DateUtil.getCal(
				DateUtil.caclDate(new Date(), Calendar.MONTH, -1), Calendar.MONTH) + 1));
		tv_start_day.setText(String.valueOf(DateUtil.getCal(
				DateUtil.caclDate(new Date(), Calendar.MONTH, -1), Calendar.DAY_OF_MONTH)));
		tv_end_year.setText(String.valueOf(DateUtil.getCal(new Date(), Calendar.YEAR)));
		tv_end_month.setText(String.valueOf(DateUtil.getCal(new Date(), Calendar.MONTH) + 1));
		tv_end_day.setText(String.valueOf(DateUtil.getCal(new Date(), Calendar.DAY_OF_MONTH)));

		// The request runs off the main thread; its reply reaches handleMessage as MAG_ZJJS.
		new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
				+ "iosserver/queryZjjsInfo.smk?organizationCode=330105"
				+ "&startDate=" + startday + "&endDate=" + endday, null,
				MAG_ZJJS, Constants.HTTP_GET)).start();
	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		tv_chart = (TextView) findViewById(R.id.tv_chart);
		btn_graph = (Button) findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(new ButtonClick());
		btn_data = (Button) findViewById(R.id.btn_data);
		btn_data.setOnClickListener(new ButtonClick());
		chart = (LinearLayout) findViewById(R.id.chart);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("诊间结算");

		lv_survey_zjjs = (ListView) findViewById(R.id.lv_survey_zjjs);

		tv_start_year = (TextView) findViewById(R.id.tv_start_year);
		tv_start_month = (TextView) findViewById(R.id.tv_start_month);
		tv_start_day = (TextView) findViewById(R.id.tv_start_day);
		tv_end_year = (TextView) findViewById(R.id.tv_end_year);
		tv_end_month = (TextView) findViewById(R.id.tv_end_month);
		tv_end_day = (TextView) findViewById(R.id.tv_end_day);

		rl_select_org = (RelativeLayout) findViewById(R.id.rl_select_org);
		rl_select_org.setOnClickListener(new ButtonClick());
		tv_orgname = (TextView) findViewById(R.id.tv_orgname);

		ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
		ll_start_time.setOnClickListener(new ButtonClick());
		ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
		ll_end_time.setOnClickListener(new ButtonClick());
		ib_confirm = (Button) findViewById(R.id.ib_confirm);
		ib_confirm.setOnClickListener(new ButtonClick());

		// Background and margins share one color, so the area around the plot matches the chart
		// itself.
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(getResources().getColor(
				R.color.bg_chat_color));
		mRenderer.setMarginsColor(getResources().getColor(
				R.color.bg_chat_color));

		// 设置X轴Y轴标题大小
		mRenderer.setAxisTitleTextSize(25);
		// 设置图表标题大小
		mRenderer.setChartTitleTextSize(30);
		// 设置地步和侧边网格数字(样式)
		mRenderer.setLabelsTextSize(18);
		// 设置图章文字大小
		mRenderer.setLegendTextSize(22);
		// 设置点图章大小
		mRenderer.setPointSize((float) 7);
		// 是否显示网格
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(Color.WHITE);

		// 设置Y轴左边、右边对齐
		mRenderer.setYLabelsAlign(Paint.Align.LEFT);
		// 设置Y轴左右边距
		mRenderer.setYLabelsPadding(-10);
		mRenderer.setYLabelsColor(0, Color.WHITE);

		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setXLabelsAlign(Paint.Align.RIGHT);

		// CENTER is set after RIGHT above, so CENTER is the x-label alignment that stays in
		// effect; the same holds for label text size 30 replacing 18.
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setLabelsTextSize(30);
		mRenderer.setAxesColor(Color.WHITE);
		mRenderer.setLabelsColor(Color.BLUE);
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setMargins(new int[] { 0, 0, 0, -5 });
		mRenderer.setYAxisMin(0);
		// Zooming is off and panning is horizontal only, matching the x-only pan limits set in
		// loadDatas.
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setPanEnabled(true, false);
		mRenderer.setFitLegend(true);

		mRenderer.setBarSpacing(0.6f);
		// The chart view is created only once; on later calls the existing view is just repainted.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getBarChartView(this, mDataset,
					mRenderer, BarChart.Type.STACKED);
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);

			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getCurrentSeriesAndPoint returns null when the touch is not on a bar, and
					// then no toast is shown.
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						Toast.makeText(
								mBaseActivity,
								String.valueOf(seriesSelection.getValue())
										+ "kg", Toast.LENGTH_SHORT).show();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			if (mDataset.getSeriesCount() > 0) {
			}
			// The dataset will hold one series, so exactly one series renderer is added here.
			mChartViewPaint();
		} else {
			Log.i("chart", "not null");
			mChartView.repaint();
		}
	}

	private void mChartViewPaint() {
		// All renderers are removed first, so repeated calls still leave exactly one.
		mRenderer.removeAllRenderers();
		XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
		xyRenderer.setColor(Color.WHITE);
		mRenderer.addSeriesRenderer(xyRenderer);
	}

	/**
	 * Bars go at x = 1..n in list order; a null or empty list gives the single point (0, 0), so
	 * the dataset always gets one series for the one renderer.
	 */
	private void setDataset(List<MagSjjs> sjjses) {
		XYSeries series = new XYSeries("");
		if (sjjses != null && sjjses.size() > 0) {
			for (int i = 0; i < sjjses.size(); i++) {
				series.add(i + 1, sjjses.get(i).getJzrs());
			}
		} else {
			series.add(0, 0);
		}
		mDataset.addSeries(series);
	}

	/**
	 * A single listener type serves every clickable view and picks its action by view id; it keeps
	 * no state of its own.
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				Intent intent = new Intent(MagZjjsActivity.this,
						HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
			// The graph and data buttons swap pressed styles and show the chart or the list,
			// hiding the other.
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY);
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_press));
				btn_data.setTextColor(getResources().getColor(
						R.color.btn_survey_n));
				btn_data.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.VISIBLE);
				tv_chart.setVisibility(View.VISIBLE);
				lv_survey_zjjs.setVisibility(View.GONE);
				break;
			case R.id.btn_data:
				btn_data.setTextColor(Color.DKGRAY);
				btn_data.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_press));
				btn_graph.setTextColor(getResources().getColor(
						R.color.btn_survey_n));
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.GONE);
				tv_chart.setVisibility(View.GONE);
				lv_survey_zjjs.setVisibility(View.VISIBLE);
				break;
			// Request code 1 is the one onActivityResult accepts; the current code is passed along
			// with the type "zjjs".
			case R.id.rl_select_org:
				Intent intent2 = new Intent();
				intent2.setClass(mBaseActivity, MagOrgsActivity.class);
				intent2.putExtra("type", "zjjs");
				intent2.putExtra("jgid", currentJgid);
				startActivityForResult(intent2, 1);
				break;
			case R.id.ll_start_time:
				// The dialog opens on the date shown, with one taken off the month because
				// DatePickerDialog months count from zero.
				new DatePickerDialog(MagZjjsActivity.this, dlistener1, Integer
						.parseInt(tv_start_year.getText().toString()),
						Integer.parseInt(tv_start_month.getText().toString())
								- 1, Integer.parseInt(tv_start_day.getText()
								.toString())).show();
				break;
			case R.id.ll_end_time:
				new DatePickerDialog(MagZjjsActivity.this, dlistener2, Integer
						.parseInt(tv_end_year.getText().toString()), Integer
						.parseInt(tv_end_month.getText().toString()) - 1,
						Integer.parseInt(tv_end_day.getText().toString()))
						.show();
				break;
			// The month and day are padded to two digits so the dates follow the same yyyy-MM-dd shape as
			// the first request.
			case R.id.ib_confirm:
				// showLoadingView is paired with the dismissLoadingView call in handleMessage when
				// the reply comes back. Padding turns a month of "3" into "03".
				showLoadingView();
				new Thread(new HttpForServiceRunnable(
						Constants.CCBUSINESS_GS_ADDRESS
								+ "iosserver/queryZjjsInfo.smk?organizationCode="
								+ currentJgid + "&startDate="
								+ tv_start_year.getText() + "-"
								+ (tv_start_month.getText().length() == 1 ? "0"
										+ tv_start_month.getText()
										: tv_start_month.getText()) + "-"
								+ (tv_start_day.getText().length() == 1 ? "0"
										+ tv_start_day.getText()
										: tv_start_day.getText()) + "&endDate="
								+ tv_end_year.getText() + "-"
								+ (tv_end_month.getText().length() == 1 ? "0"
										+ tv_end_month.getText()
										: tv_end_month.getText()) + "-"
								+ (tv_end_day.getText().length() == 1 ? "0"
										+ tv_end_day.getText()
										: tv_end_day.getText()), null, MAG_ZJJS,
						Constants.HTTP_GET)).start();
				break;
			}
		}
	}

	/**
	 * Stores the chosen start date with the month turned back to one-based and left unpadded, the
	 * same form initData writes.
	 */
	DatePickerDialog.OnDateSetListener dlistener1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYean,
				int dayOfMonth) {
			tv_start_year.setText(new StringBuilder().append(year).toString());
			tv_start_month.setText(new StringBuilder().append(monthOfYean + 1)
					.toString());
			tv_start_day.setText(new StringBuilder().append(dayOfMonth)
					.toString());
		}
	};
	/**
	 * Same as dlistener1, but for the end-date fields.
	 */
	DatePickerDialog.OnDateSetListener dlistener2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYean,
				int dayOfMonth) {
			tv_end_year.setText(new StringBuilder().append(year).toString());
			tv_end_month
					.setText(new StringBuilder().append(monthOfYean + 1).toString());
			tv_end_day
					.setText(new StringBuilder().append(dayOfMonth).toString());
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request 1 is used. It updates the shown name and currentJgid
		// but sends no request; the new code is used on the next confirm.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			Log.i("jgid", data.getStringExtra("jgid"));
			Log.i("jgName", data.getStringExtra("jgName"));
			tv_orgname.setText(data.getStringExtra("jgName"));
			currentJgid = data.getStringExtra("jgid");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
