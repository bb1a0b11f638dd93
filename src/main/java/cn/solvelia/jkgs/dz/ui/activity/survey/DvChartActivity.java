package cn.solvelia.jkgs.dz.ui.activity.survey;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Chart of one kind of self-health readings of the current member: the readings of the last
 * week, month or year as lines over the days of that range, and as a list. Each
 * Dv*ChartActivity names its kind and tells how to read its model. "添加" replaces this screen
 * with SelfHealthSurveyAddActivity, which opens the chart again when it is done.
 */
public abstract class DvChartActivity<T> extends BaseActivity {
	private static final int LIST = 1;
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final int[] RANGE_BUTTONS = { R.id.week_btn, R.id.month_btn, R.id.year_btn };
	private static final int[] RANGE_DAYS = { 7, 30, 365 };
	private static final int[] COLORS = { Color.RED, Color.BLUE };

	/** Path segment of the server calls (si/selfhealth/{kind}/...). */
	private final String kind;
	/** The "type" extra of SelfHealthSurveyAddActivity for this kind. */
	private final String type;
	private final Class<T> model;
	private final int titleId;
	private final int yTitleId;

	private Date start;
	private int days;
	private GraphicalView mChartView;
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	private ListView lv_data;
	private TextView tv_empty;

	protected DvChartActivity(String kind, String type, Class<T> model, int titleId, int yTitleId) {
		this.kind = kind;
		this.type = type;
		this.model = model;
		this.titleId = titleId;
		this.yTitleId = yTitleId;
	}

	/** The values of one reading, one per line of the chart. */
	protected abstract double[] getValues(T reading);

	protected abstract Date getMeterdate(T reading);

	/** The value of one reading as the list shows it. */
	protected abstract String getText(T reading);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_actionbar_chart);
		initWidget();
		request(0);
	}

	private void initWidget() {
		((TextView) findViewById(R.id.tv_title)).setText(titleId);
		((TextView) findViewById(R.id.tv_chart)).setText(yTitleId);
		findViewById(R.id.btn_back).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_add).setOnClickListener(mOnClickListener);
		for (int id : RANGE_BUTTONS) {
			findViewById(id).setOnClickListener(mOnClickListener);
		}
		lv_data = (ListView) findViewById(R.id.lv_data);
		tv_empty = (TextView) findViewById(R.id.tv_empty);

		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.WHITE);
		mRenderer.setMarginsColor(Color.WHITE);
		mRenderer.setLabelsTextSize(18);
		mRenderer.setShowGrid(true);
		mRenderer.setGridColor(Color.LTGRAY);
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setXLabelsColor(Color.DKGRAY);
		mRenderer.setYLabelsColor(0, Color.DKGRAY);
		mRenderer.setXLabels(0);
		for (int color : COLORS) {
			XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
			xyRenderer.setColor(color);
			mRenderer.addSeriesRenderer(xyRenderer);
		}
		mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
		((LinearLayout) findViewById(R.id.chart)).addView(mChartView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Asks for the readings of the range of that button: from days-1 days ago to today, whole
	 * days.
	 */
	private void request(int range) {
		for (int i = 0; i < RANGE_BUTTONS.length; i++) {
			((Button) findViewById(RANGE_BUTTONS[i])).setBackgroundDrawable(getResources().getDrawable(
					i == range ? R.drawable.btn_survey_main_press : R.drawable.btn_survey_main_unpress));
		}
		days = RANGE_DAYS[range];
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, 1 - days);
		start = c.getTime();
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("logicid", getCurrentMember().getSN());
		map.put("startdate", DateUtil.dateFormate(start, "yyyy-MM-dd"));
		map.put("enddate", DateUtil.dateFormate(new Date(), "yyyy-MM-dd"));
		new Thread(new HttpForPlatformRunnable(Constants.CCBUSINESS_ADDRESS + "si/selfhealth/" + kind
				+ "/list", map, LIST, Constants.HTTP_POST, false)).start();
	}

	@Override
	public void handleMessage(Message msg) {
		dismissLoadingView();
		switch (msg.what) {
		case LIST:
			show(msg);
			break;
		}
	}

	/** Draws the readings (in time order, as the server sends them) and lists them. */
	private void show(Message msg) {
		JSONObject json = JSONObject.parseObject(msg.getData().getString("result"));
		if (!json.getBooleanValue("success")) {
			Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		List<T> readings = JSONObject.parseArray(json.getString("data"), model);
		mDataset.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (T reading : readings) {
			double[] values = getValues(reading);
			double x = (getMeterdate(reading).getTime() - start.getTime()) / (double) DAY;
			for (int i = 0; i < values.length; i++) {
				if (mDataset.getSeriesCount() <= i) {
					mDataset.addSeries(new XYSeries(""));
				}
				mDataset.getSeriesAt(i).add(x, values[i]);
			}
			Map<String, String> row = new HashMap<String, String>();
			row.put("value", getString(yTitleId) + "：" + getText(reading));
			row.put("time", DateUtil.dateFormate(getMeterdate(reading), "yyyy-MM-dd HH:mm"));
			rows.add(row);
		}
		// The X axis is the range in days; its labels are the first, middle and last day.
		mRenderer.setXAxisMin(0);
		mRenderer.setXAxisMax(days);
		mRenderer.clearXTextLabels();
		for (int d = 0; d < days; d += (days - 1) / 2) {
			mRenderer.addXTextLabel(d + 0.5, DateUtil.dateFormate(new Date(start.getTime() + d * DAY), "MM-dd"));
		}
		mChartView.repaint();
		lv_data.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "value", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		tv_empty.setVisibility(readings.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_add:
				Intent intent = new Intent(mBaseActivity, SelfHealthSurveyAddActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			case R.id.week_btn:
				request(0);
				break;
			case R.id.month_btn:
				request(1);
				break;
			case R.id.year_btn:
				request(2);
				break;
			}
		}
	};
}
