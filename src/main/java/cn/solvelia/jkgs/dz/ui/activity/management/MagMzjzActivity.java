/*
 * Shows a count per organization for a date range, either as a stacked bar chart or as a list,
 * with two tab buttons switching between them. onCreate builds the widgets and the chart renderer
 * in initViews. initData then fills the start and end date fields with one month ago and today and
 * starts a background HTTP GET tagged MAG_ZJJS. handleMessage passes the reply to loadDatas, which
 * parses the JSON and refills the list adapter, x labels, axis ranges and the single chart series
 * before repainting. The organization picker, the two date pickers and the confirm button run the
 * same query again with the chosen code and dates.
 */
package cn.solvelia.jkgs.dz.ui.activity.management;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MagMzjzActivity extends BaseActivity {
	private Button btn_back;
	private Button btn_data;
	private Button btn_graph;
	private LinearLayout chart;
	private TextView tv_chart;
	private GraphicalView mChartView;
	private TextView tv_title;
	private ListView lv_survey_zjjs;
	private TextView tv_start_year,tv_start_month,tv_start_day;
	private TextView tv_end_year,tv_end_month,tv_end_day;
	private RelativeLayout rl_select_org;
	private TextView tv_orgname;
	private LinearLayout ll_start_time,ll_end_time;
	private Button ib_confirm;
	private final static int MAG_ZJJS=1;
	/**
	 * Created once and reused. Each load clears the dataset and adds exactly one series, which
	 * matches the single series renderer installed by mChartViewPaint.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**
	 * Rows last built by getData, which back the list adapter.
	 */
	ArrayList<Map<String, Object>> listItem;
	SimpleAdapter adapter = null;// 创建Adapter,用来存储大量View
	/**
	 * Organization code sent with confirmed queries and handed to the picker. onActivityResult
	 * replaces it with the picker's result.
	 */
	private String currentJgid="330105";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mag_zjjs);
		mBaseActivity = this;
		initViews();
		initData();
	}
	
	/**
	 * Gives the chart tab its pressed look, seeds the date fields and runs the first query without
	 * showing the loading view. That query uses the same literal code that currentJgid starts
	 * with.
	 */
	private void initData() {
		btn_graph.setTextColor(Color.DKGRAY);
		btn_graph.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_survey_main_press));
		btn_data.setTextColor( getResources().getColor(R.color.btn_survey_n));
		btn_data.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_survey_main_unpress));
		// Query dates are sent as yyyy-MM-dd, the same zero-padded shape that ib_confirm rebuilds
		// from the text fields.
		String startday = DateUtil.dateFormate(
				DateUtil.caclDate(new Date(), Calendar.MONTH, -1),
				"yyyy-MM-dd");// 取一个月前的时间
		String endday = DateUtil.dateFormate(new Date(), "yyyy-MM-dd");

		// Each start field uses the same one-month-back arithmetic as startday, so the displayed
		// start date matches the one sent in the first query.
		tv_start_year.setText(DateUtil.getCal(DateUtil.caclDate(new Date(), Calendar.MONTH, -1),Calendar.YEAR)+"");
		// MONTH is zero-based, so 1 is added for display and subtracted again when a picker opens.
		tv_start_month.setText((DateUtil.getCal(DateUtil.caclDate(new Date(), Calendar.MONTH, -1),Calendar.MONTH)+1)+"");
		tv_start_day.setText(DateUtil.getCal(DateUtil.caclDate(new Date(), Calendar.MONTH, -1),Calendar.DAY_OF_MONTH)+"");
		tv_end_year.setText(DateUtil.getCal(new Date(),Calendar.YEAR)+"");
		tv_end_month.setText((DateUtil.getCal(new Date(),Calendar.MONTH)+1)+"");
		tv_end_day.setText(DateUtil.getCal(new Date(),Calendar.DAY_OF_MONTH)+"");
		
		new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
				+ "iosserver/queryZjjsInfo.cic?organizationCode=" + "330105"
				+ "&startDate=" + startday + "&endDate=" + endday, null, MAG_ZJJS, Constants.HTTP_GET)).start();
	}
	
	/**
	 * 装载View
	 */
	private void initViews(){

		// 返回键
		btn_back = (Button) findViewById(R.id.btn_back);
		// Every clickable view gets its own ButtonClick instance. The instances share no state, so
		// this behaves the same as one shared listener.
		btn_back.setOnClickListener(new ButtonClick());
		// 图标上的描述
		tv_chart = (TextView) findViewById(R.id.tv_chart);

		btn_graph = (Button) findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(new ButtonClick());

		btn_data = (Button) findViewById(R.id.btn_data);
		btn_data.setOnClickListener(new ButtonClick());
		chart = (LinearLayout) findViewById(R.id.chart);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("门诊就诊");
		lv_survey_zjjs=(ListView)findViewById(R.id.lv_survey_zjjs);
		
		tv_start_year=(TextView)findViewById(R.id.tv_start_year);
		tv_start_month=(TextView)findViewById(R.id.tv_start_month);
		tv_start_day=(TextView)findViewById(R.id.tv_start_day);
		tv_end_year=(TextView)findViewById(R.id.tv_end_year);
		tv_end_month=(TextView)findViewById(R.id.tv_end_month);
		tv_end_day=(TextView)findViewById(R.id.tv_end_day);
		rl_select_org=(RelativeLayout)findViewById(R.id.rl_select_org);
		rl_select_org.setOnClickListener(new ButtonClick());
		
		tv_orgname=(TextView)findViewById(R.id.tv_orgname);
		
		ll_start_time=(LinearLayout)findViewById(R.id.ll_start_time);
		ll_start_time.setOnClickListener(new ButtonClick());
		
		ll_end_time=(LinearLayout)findViewById(R.id.ll_end_time);
		ll_end_time.setOnClickListener(new ButtonClick());
		
		ib_confirm=(Button)findViewById(R.id.ib_confirm);
		ib_confirm.setOnClickListener(new ButtonClick());
		
		// Styling is applied once here. loadDatas later changes only the text labels, axis ranges,
		// pan limits and label count.
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(getResources().getColor(
				R.color.bg_chat_color));
		mRenderer.setMarginsColor(getResources().getColor(R.color.bg_chat_color));
		mRenderer.setAxisTitleTextSize(25);// 设置轴标题文字的大小
		mRenderer.setChartTitleTextSize(30);// 设置整体标题文字大小
		mRenderer.setLabelsTextSize(18);// 设置轴刻度文字大小
		mRenderer.setLegendTextSize(22);// 设置图例文字大小
		mRenderer.setPointSize(7f);//设置点的大小(图上显示的点的大小和图例中点的大小)
		mRenderer.setShowGrid(true);//是否显示网格
		mRenderer.setGridColor(Color.WHITE);
		mRenderer.setYLabelsAlign(Align.LEFT);
		mRenderer.setYLabelsPadding(-10f);
		mRenderer.setYLabelsColor(0, Color.WHITE);//Y轴颜色
		mRenderer.setXLabelsColor(Color.WHITE);
		mRenderer.setXLabelsAlign(Align.RIGHT);
		mRenderer.setXLabelsAlign(Align.CENTER);
		mRenderer.setLabelsTextSize(30f);//XY刻度值大小
		mRenderer.setAxesColor(Color.WHITE);
		mRenderer.setLabelsColor(Color.BLUE);//文字颜色
		mRenderer.setZoomButtonsVisible(false);//是否显示放大缩小按钮
		mRenderer.setMargins(new int[] { 0, 0, 0, -5 });
		// The y axis starts at zero, and each load sets its maximum through setMax.
		mRenderer.setYAxisMin(0);
		mRenderer.setZoomEnabled(false, false);// 设置不能放大缩小
		// Only horizontal panning is allowed, within the limits that loadDatas sets from the
		// number of items.
		mRenderer.setPanEnabled(true, false);// 设置只能左右移动
		mRenderer.setFitLegend(true);
		mRenderer.setBarSpacing(0.6f);//设置bar的间距
		
		// During onCreate mChartView is still null, so the chart view is created and added to the
		// layout once. The else branch only repaints an existing view.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getBarChartView(this, mDataset,
					mRenderer, Type.STACKED);//STACKED
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);
			// When a series point is found under the last touch, its value is shown in a toast
			// with a unit suffix.
			mChartView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					if (seriesSelection != null) {
						Toast.makeText(
								mBaseActivity,
								String.valueOf(seriesSelection.getValue())+ "kg",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			layout.addView(mChartView, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			if( mDataset.getSeriesCount()>0){
			}
			// Installs the series renderer that draws the single series added by setDataset.
			mChartViewPaint();
			}
		else {
			Log.i("chart", "not null");
			mChartView.repaint();
			}
	}

	/**
	 * 设置图形格式
	 */
	private void mChartViewPaint() {
		// Clearing first leaves exactly one series renderer, matching the one series that
		// setDataset adds per load.
		mRenderer.removeAllRenderers();
		XYSeriesRenderer renderer = new XYSeriesRenderer();	
		renderer.setColor(Color.WHITE);//设置颜色
		mRenderer.addSeriesRenderer(renderer);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Runs for every message, before the switch, including the reply to the first query.
		dismissLoadingView();
		switch (msg.what) {
		case MAG_ZJJS:
			 loadDatas(msg);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the JSON string stored under "result". Only a code of 200 changes anything; otherwise
	 * the list and chart stay as they were. Item i gets x position i+1, both for its text label
	 * here and for its bar in setDataset, while bigdata tracks the largest getJzrs value to size
	 * the y axis.
	 */
	private void loadDatas(Message msg) {
		Bundle bundle = msg.getData();
		Log.i("msg", bundle.getString("result"));
		JSONObject retObj = JSONObject.parseObject(bundle.getString("result"));
		if (retObj.getIntValue("code") == 200) {
			List<MagSjjs> sjjsList = JSONObject.parseArray(
					retObj.getString("data"), MagSjjs.class);
			int bigdata=0;
			mRenderer.clearXTextLabels();
			// For an empty list the rows are cleared, and the axis range from the last query stays
			// as it was. The dataset is still replaced below.
			if(sjjsList!=null&&sjjsList.size()>0){
				adapter = new SimpleAdapter(mBaseActivity,  
						getData(sjjsList),// 数据源   
		                 R.layout.list_mag_zjjs,//ListItem的XML实现  
		                 //动态数组与ListItem对应的子项         
		                 new String[] {"orgname","times"},   
		                 //ListItem的XML文件里面的两个TextView ID  
		                 new int[] {R.id.tv_orgname,R.id.tv_times});  
				lv_survey_zjjs.setAdapter(adapter);
				for(int i=0;i<sjjsList.size();i++){
					if(sjjsList.get(i).getJzrs()>bigdata){
						bigdata=sjjsList.get(i).getJzrs();
					}
					mRenderer.addXTextLabel(i+1, mysplit(sjjsList.get(i).getJgmc()));
				}
				// The window 0.5–8.5 shows eight bars centred on whole x values. Panning is
				// limited to x from 0 to one past the last bar (at least 9) and y 0–200.
				mRenderer.setXAxisMin(0.5);
				mRenderer.setXAxisMax(8.5);
				mRenderer.setPanLimits(new double[]{0,Math.max(9, sjjsList.size()+1),0,200});
				// For example, a largest value of 137 gives a y maximum of 237.
				mRenderer.setYAxisMax(setMax(bigdata));
				// Zero numeric x labels, so only the organization text labels added above are
				// drawn.
				mRenderer.setXLabels(0);
			}else{
				// A null adapter empties the list view.
				lv_survey_zjjs.setAdapter(null);
			}
			// Clearing before setDataset keeps exactly one series in the dataset.
			mDataset.clear();
			setDataset(sjjsList);
			mChartView.repaint();
		}
		
	}
	
	// 截取机构名中"街道"或"社区"之前的部分
	private String mysplit(String jgmc) {
		
		// For "X街道社区Y" the result is "X". Names without that combined marker are cut at the first
		// 社区, and a name with neither marker is returned whole, because split with no match yields
		// the original string.
		if(jgmc.contains("街道社区")){
			return jgmc.split("街道")[0];
		}
		return jgmc.split("社区")[0];
	}

	/**
	 * Builds one map per item with the keys orgname and times, which the SimpleAdapter binds to
	 * tv_orgname and tv_times. The times value is the count followed by a unit suffix, and the
	 * list is also kept in listItem.
	 */
	public List<? extends Map<String, ?>> getData(List<MagSjjs> sjjses) {  
        listItem = new ArrayList<Map<String, Object>>();   
        for(MagSjjs magSjjs:sjjses){
        	Map<String, Object> map = new HashMap<String, Object>();  
       	    map.put("orgname", magSjjs .getJgmc());// 标题文字  
       	    map.put("times", magSjjs .getJzrs()+"人次");  
   	        listItem.add(map); 
        }
        return listItem;   
    }
	
	/**
	 * Adds the leading power of ten of i to i, so the axis top sits one order step above the
	 * highest bar. For 137 (three digits), per becomes "100" and the result is 237; 5 gives 6, and
	 * 0 gives 1.
	 */
	private double setMax(int i) {
		String per="1";
		for(int j=0;j<(i+"").length()-1;j++){
			per+="0";
		}
		return Integer.parseInt(per)+i;
	}

	/**
	 * A null or empty list still gets one point at (0,0), so every call adds one series with at
	 * least one point.
	 */
	private void setDataset(List<MagSjjs> sjjsList) {
		XYSeries series = new XYSeries("");
		if(sjjsList!=null&&sjjsList.size()>0){
			for(int i =0;i<sjjsList.size();i++){
				series.add(i+1, sjjsList.get(i).getJzrs());
			}	
		}else{
			series.add(0, 0);
		}
		mDataset.addSeries(series);
	}
	
	/**
	 * Writes the picked start date back into the text fields, turning the month back into 1-based
	 * form. The query only runs when confirm is pressed.
	 */
	DatePickerDialog.OnDateSetListener dlistener1 = new DatePickerDialog.OnDateSetListener() {
        @Override  
        public void onDateSet(DatePicker view, int year,  
                                    int monthOfYear, int dayOfMonth) {
        	tv_start_year.setText(year+"");
        	tv_start_month.setText((monthOfYear+1)+"");
        	tv_start_day.setText(dayOfMonth+"");
    
        }  
	};
    	
	/**
	 * Same as dlistener1, but for the end date fields.
	 */
	DatePickerDialog.OnDateSetListener dlistener2 = new DatePickerDialog.OnDateSetListener() {
        @Override  
        public void onDateSet(DatePicker view, int year,  
                                    int monthOfYear, int dayOfMonth) {
        	tv_end_year.setText(year+"");
        	tv_end_month.setText((monthOfYear+1)+"");
        	tv_end_day.setText(dayOfMonth+"");

        }  
	};
        
	/**
	 * Request code 1 is the organization picker started from rl_select_org. Its result supplies
	 * the displayed name and the code used by the next confirmed query.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Log.i("jgid", data.getStringExtra("jgid"));
				Log.i("jgName", data.getStringExtra("jgName"));
				tv_orgname.setText(data.getStringExtra("jgName"));
				currentJgid=data.getStringExtra("jgid");
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    /**
     * Handles every click registered in initViews, by view id.
     */
    class ButtonClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				intent = new Intent(MagMzjzActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
			// The graph and data tabs swap their pressed and unpressed looks, then show either the
			// chart with its caption or the list.
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY);
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_press));
				btn_data.setTextColor( getResources().getColor(R.color.btn_survey_n));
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
				btn_graph.setTextColor( getResources().getColor(R.color.btn_survey_n));
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.GONE);
				tv_chart.setVisibility(View.GONE);
				lv_survey_zjjs.setVisibility(View.VISIBLE);
				break;
			// The picker gets a type extra and the current code. Its reply arrives in
			// onActivityResult with request code 1.
			case R.id.rl_select_org:
				intent = new Intent();
				intent.setClass(mBaseActivity, MagOrgsActivity.class);
				intent.putExtra("type", "zjjs");
				intent.putExtra("jgid", currentJgid);
				startActivityForResult(intent, 1);
				break;
				
			// The dialog opens on the date currently shown. These fields are only written, with
			// numbers, by initData and the date listeners.
			case R.id.ll_start_time:
				new DatePickerDialog(MagMzjzActivity.this, dlistener1,
						Integer.parseInt(tv_start_year.getText().toString()),
						Integer.parseInt(tv_start_month.getText().toString())-1,
						Integer.parseInt(tv_start_day.getText().toString())
					).show();
				break;
			case R.id.ll_end_time:
				new DatePickerDialog(MagMzjzActivity.this, dlistener2,
						Integer.parseInt(tv_end_year.getText().toString()),
						Integer.parseInt(tv_end_month.getText().toString())-1,
						Integer.parseInt(tv_end_day.getText().toString())
						).show();
				break;
			// Single-digit month and day texts get a leading zero so the dates keep the yyyy-MM-dd
			// form of the first query; month "3" becomes "03". The reply reaches loadDatas through
			// handleMessage, which also dismisses the loading view shown here.
			case R.id.ib_confirm:
				showLoadingView();
				new Thread(
						new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS
								+ "iosserver/queryZjjsInfo.cic?organizationCode="+currentJgid+"&startDate="
								+ tv_start_year.getText()+"-"+(tv_start_month.getText().length()==1?0+""+tv_start_month.getText():tv_start_month.getText())
										+"-"+(tv_start_day.getText().length()==1?0+""+tv_start_day.getText():tv_start_day.getText())+ "&endDate=" + tv_end_year.getText()+"-"+(tv_end_month.getText().length()==1?0+""+tv_end_month.getText():tv_end_month.getText())
												+"-"+(tv_end_day.getText().length()==1?0+""+tv_end_day.getText():tv_end_day.getText()), null, MAG_ZJJS,
										Constants.HTTP_GET)).start();

				break;
			}
		}
	}


}
