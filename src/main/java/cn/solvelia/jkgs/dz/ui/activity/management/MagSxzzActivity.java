/*
 * Shows referral counts per organisation for a date range, either as a stacked bar chart or as a
 * list, with two tab buttons switching which one is visible. onCreate wires the views and
 * configures one shared renderer and dataset, then initData fills the date fields with the range
 * from one month ago to today and starts a first query on a worker thread. Each reply reaches
 * handleMessage, where loadDatas parses the JSON, rebuilds the list adapter and x labels, replaces
 * the single chart series and repaints. The organisation comes back from MagOrgsActivity through
 * onActivityResult, and the confirm button builds the next query from it and the date fields.
 */
package cn.solvelia.jkgs.dz.ui.activity.management;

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

/**
 * 双向转诊数据图
 *
 */
public class MagSxzzActivity extends BaseActivity {
	/**查询结果消息标识*/
	private static final int MAG_ZJJS = 1;
	/**图表数据源*/
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
	/** 图表的控制参数 */
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
	/**图表view*/
	private GraphicalView mChartView;
	private Button btn_back;
	private Button btn_graph;
	private Button btn_data;
	private ListView lv_survey_zjjs;
	SimpleAdapter adapter = null;
	private LinearLayout chart;
	private TextView tv_title;
	private TextView tv_chart;
	/**
	 * Rows last built by getData; each map holds the "orgname" and "times" keys that the list
	 * adapter binds.
	 */
	ArrayList<Map<String, Object>> listItem;
	private TextView tv_start_year;
	private TextView tv_start_month;
	private TextView tv_start_day;
	private TextView tv_end_year;
	private TextView tv_end_month;
	private TextView tv_end_day;
	private TextView tv_orgname;
	private RelativeLayout rl_select_org;
	private LinearLayout ll_start_time;
	private LinearLayout ll_end_time;
	/**
	 * Organisation code used by the confirm query; it starts equal to the code fixed into the
	 * first query in initData and is replaced when MagOrgsActivity returns a selection.
	 */
	private String currentJgid="330105";
	private Button ib_confirm;
	
	
	@Override
	public void handleMessage(Message msg) {
		// Every reply, whatever its what value, hides the loading view that the confirm button
		// shows before sending.
		dismissLoadingView();
		switch (msg.what) {
		// MAG_ZJJS is the tag handed to each query runnable, so replies to those queries are the
		// ones routed to loadDatas.
		case MAG_ZJJS:
			loadDatas(msg);
			break;
		}
	}
	
	private void loadDatas(Message msg){
		Bundle bundle = msg.getData(); 
		Log.i("msg", bundle.getString("result"));
		// The reply is JSON text under the "result" key; only a "code" of 200 changes anything,
		// and any other code leaves the list and chart as they were.
		JSONObject retObj =JSONObject.parseObject(bundle.getString("result"));
		
		
		// Tracks the largest jzrs value so the y axis can be sized to fit the tallest bar.
		int bigdata=0;
		if (retObj.getIntValue("code")==200){
			
			List<MagSjjs> sjjsList = JSONObject.parseArray(retObj.getString("data"), MagSjjs.class);
			
			// Old text labels are dropped first so a shorter result does not leave stale names at
			// x positions past the new bars.
			mRenderer.clearXTextLabels();
			// With a null or empty list the list view is cleared and the axis ranges stay as last
			// set; the chart series is reset below.
			if(sjjsList!=null && sjjsList.size()>0){
				
				// The "orgname" and "times" keys must match the maps built by getData; they fill
				// tv_orgname and tv_times in each row.
				adapter = new SimpleAdapter(mBaseActivity, getData(sjjsList),  R.layout.list_mag_zjjs,  new String[] { "orgname","times" }, new int[] {  R.id.tv_orgname,R.id.tv_times });
				lv_survey_zjjs.setAdapter(adapter);
				
				for(int i=0;i<sjjsList.size();i++){
					if(sjjsList.get(i).getJzrs()>bigdata){
						bigdata=sjjsList.get(i).getJzrs();
					}
					// Bars sit at x = i + 1 in setDataset, so the label for entry i is placed at
					// the same x; names are shortened by mysplit.
					mRenderer.addXTextLabel(i+1, mysplit(sjjsList.get(i).getJgmc()));
				
				}
				
				// Eight bars fit in the visible x range; horizontal panning is bounded to x 0 to
				// 9, or to one past the last bar when there are more.
				mRenderer.setXAxisMin(0.5);
				mRenderer.setXAxisMax(8.5);
				mRenderer.setPanLimits(new double[]{0,Math.max(9, sjjsList.size()+1),0,200});
			
				// Example: a tallest bar of 357 gives 457 from setMax, leaving room above the bar.
				mRenderer.setYAxisMax(setMax(bigdata));
				// Zero numeric x labels, so only the organisation text labels appear under the
				// bars.
				mRenderer.setXLabels(0);
			}else{
				lv_survey_zjjs.setAdapter(null);
			}
			
			// The dataset is emptied before setDataset adds exactly one series, matching the one
			// series renderer added in mChartViewPaint.
			mDataset.clear();
			setDataset(sjjsList);
			mChartView.repaint();
		}
		
	}
	
	/**
	 * Shortens an organisation name for an x label. If it contains "街道社区" the text before the
	 * first "街道" is kept, otherwise the text before the first "社区"; a name with neither marker
	 * comes back whole, since split then returns the full string.
	 */
	private String mysplit(String jgmc){
		if(jgmc.contains("街道社区")){
			return jgmc.split("街道")[0];
		}else{
			return jgmc.split("社区")[0];
		}
	}
	
	
	/**
	 * Turns each record into one list row and also stores the rows in listItem. The count gets the
	 * suffix "人次", so jzrs 12 shows as "12人次".
	 */
	public List<? extends Map<String, ?>> getData(List<MagSjjs>  sjjses) {
        listItem = new ArrayList<Map<String, Object>>();  
            for (MagSjjs magSjjs : sjjses) {  
                Map<String, Object> map = new HashMap<String, Object>();  
                map.put("orgname", magSjjs.getJgmc());  
                map.put("times", magSjjs.getJzrs()+"人次");  
                listItem.add(map);  
            }  
         return listItem;
    }
	
	//获取y轴最大值
	private double setMax(int bigdata){
		// Adds the power of ten one digit shorter than bigdata: 357 has three digits, the loop
		// appends two zeros, and the result is 100 + 357 = 457. With bigdata 0 the string "0" has
		// one digit, no zeros are appended and the axis tops out at 1.
		String temp = "1";
		//计算位数
		for(int i=0;i<(String.valueOf(bigdata).length()-1);i++){
				temp+="0";
		}
		
		return Integer.parseInt(temp)+bigdata;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mag_zjjs);
		// mBaseActivity is set before initViews because the chart click toast, the list adapter
		// and the organisation selector intent use it as their context.
		mBaseActivity=this;
		// initViews must run first, because initData writes into the date text views and buttons
		// that initViews looks up.
		initViews();
		initData();
	}

	private void initData() {
	      
		btn_graph.setTextColor(Color.DKGRAY); 
		btn_graph.setBackgroundDrawable(getResources().getDrawable(
	               R.drawable.btn_survey_main_press)); 
		btn_data.setTextColor(getResources().getColor(R.color.btn_survey_n)); 
		btn_data.setBackgroundDrawable(getResources().getDrawable(
	                R.drawable.btn_survey_main_unpress));
		
		// The start date is the same moment one month back; its parts are written below with the
		// month plus one, because Calendar months count from zero.
		String startday= DateUtil.dateFormate(DateUtil.caclDate(new Date(), Calendar.MONTH, -1), "yyyy-MM-dd");
		String endday=DateUtil.dateFormate(new Date(), "yyyy-MM-dd");
		tv_start_year.setText(DateUtil.getCal(DateUtil.caclDate(new Date(), Calendar.MONTH, -1),Calendar.YEAR)+"");
		tv_start_month.setText((DateUtil.getCal(DateUtil.caclDate(new Date(), Calendar.MONTH, -1),Calendar.MONTH)+1)+"");
		tv_start_day.setText(DateUtil.getCal(DateUtil.caclDate(new Date(), Calendar.MONTH, -1),Calendar.DAY_OF_MONTH)+"");
		tv_end_year.setText(DateUtil.getCal(new Date(),Calendar.YEAR)+"");
		tv_end_month.setText((DateUtil.getCal(new Date(),Calendar.MONTH)+1)+"");
		tv_end_day.setText(DateUtil.getCal(new Date(),Calendar.DAY_OF_MONTH)+"");
		// The first query uses the fixed default organisation code and the two yyyy-MM-dd strings
		// above; it runs on a new thread so the UI thread is not blocked.
		new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS+"iosserver/queryZjjsInfo.dr"+"?organizationCode=330105"+"&startDate="+startday+"&endDate="+endday,null,MAG_ZJJS,Constants.HTTP_GET)).start();
	}

	private void initViews() {
		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new ButtonClick());
		tv_chart=(TextView) findViewById(R.id.tv_chart);
         
		btn_graph=(Button) findViewById(R.id.btn_graph);
		btn_graph.setOnClickListener(new ButtonClick());
		btn_data=(Button) findViewById(R.id.btn_data);
		btn_data.setOnClickListener(new ButtonClick());
		chart=(LinearLayout) findViewById(R.id.chart);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("双向转诊");
		
		lv_survey_zjjs= (ListView) findViewById(R.id.lv_survey_zjjs);
		
		tv_start_year =(TextView) findViewById(R.id.tv_start_year);
		tv_start_month =(TextView) findViewById(R.id.tv_start_month);
		tv_start_day =(TextView) findViewById(R.id.tv_start_day);
		
		tv_end_year =(TextView) findViewById(R.id.tv_end_year);
		tv_end_month =(TextView) findViewById(R.id.tv_end_month);
		tv_end_day =(TextView) findViewById(R.id.tv_end_day);
		
		//整行选择控制的机构
		rl_select_org=(RelativeLayout) findViewById(R.id.rl_select_org);
		rl_select_org.setOnClickListener(new ButtonClick());
		tv_orgname =(TextView) findViewById(R.id.tv_orgname);
		
		//起始年月日
		ll_start_time=(LinearLayout) findViewById(R.id.ll_start_time);
		ll_start_time.setOnClickListener(new ButtonClick());
		
		//终结年月日
		ll_end_time=(LinearLayout) findViewById(R.id.ll_end_time);
		ll_end_time.setOnClickListener(new ButtonClick());
		
		//确定按钮
		ib_confirm=(Button) findViewById(R.id.ib_confirm);
		ib_confirm.setOnClickListener(new ButtonClick());
		
        
				// Renderer settings are applied before the chart view is created, and the same
				// renderer object is later changed by loadDatas, so chart code must keep using
				// this instance.
				mRenderer.setApplyBackgroundColor(true);
				mRenderer.setBackgroundColor(getResources().getColor(R.color.bg_chat_color));
				mRenderer.setMarginsColor(getResources().getColor(R.color.bg_chat_color));
				mRenderer.setAxisTitleTextSize(25);
				mRenderer.setChartTitleTextSize(30);
				mRenderer.setLabelsTextSize(18);
				mRenderer.setLegendTextSize(22);
				mRenderer.setPointSize(7.0f);// 设置点的大小(图上显示的点的大小和图例中点的大小都会被设置)
				mRenderer.setShowGrid(true);// 显示网格,default black
				mRenderer.setGridColor(Color.WHITE);
				mRenderer.setYLabelsAlign(Paint.Align.LEFT);
				mRenderer.setYLabelsPadding(-10);

		      mRenderer.setYLabelsColor(0,Color.WHITE);
		      mRenderer. setXLabelsColor(Color.WHITE);
		      mRenderer. setXLabelsAlign(Paint.Align.RIGHT);
		      mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		      mRenderer.setLabelsTextSize(30);;
		      mRenderer.setAxesColor(Color.WHITE);
		      mRenderer.setLabelsColor(Color.BLUE);
		      mRenderer.setZoomButtonsVisible(false);
		      mRenderer.setMargins(new int[] {0, 0, 0, -5});
		      // The y axis starts at zero and its maximum is set per reply in loadDatas. Only
		      // horizontal panning is on and zoom is off, which together with the pan limits in
		      // loadDatas lets the user scroll sideways through more than eight bars.
		      mRenderer.setYAxisMin(0);
		      mRenderer.setZoomEnabled(false,false);
		      mRenderer.setPanEnabled(true,false);
		      mRenderer.setFitLegend(true);
		      mRenderer.setBarSpacing(0.6f);
			
		// The chart view is built only once; it is bound to mDataset and mRenderer, so later
		// replies only change those objects and call repaint.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			mChartView = ChartFactory.getBarChartView(MagSxzzActivity.this, mDataset, mRenderer, BarChart.Type.STACKED);
			mRenderer.setClickEnabled(false);
			mRenderer.setSelectableBuffer(10);
			mChartView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getCurrentSeriesAndPoint returns null when the touch is not on a bar, in
					// which case nothing is shown.
					SeriesSelection seriesSelection = mChartView.getCurrentSeriesAndPoint();

					if (seriesSelection == null) {
					
					} else {
						// display information of the clicked point
						Toast.makeText(
								mBaseActivity,
								seriesSelection.getValue()+"kg",
								Toast.LENGTH_SHORT).show();

					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			if (mDataset.getSeriesCount() > 0) {
			}
			
			// Installs the single white series renderer, which the chart pairs with the one series
			// that setDataset adds.
			mChartViewPaint();
		} else {
			Log.i("chart", "not null");
			mChartView.repaint();
		}
	}
	
	
	/**
	 * 图表设置
	 */
	private void mChartViewPaint() {
		// All previous series renderers are removed so the renderer count stays at one.
		mRenderer.removeAllRenderers();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.WHITE);
		mRenderer.addSeriesRenderer(r);
	}
	
	/**
	 * 数据赋值
	 */
	private void setDataset(List<MagSjjs> sjjses) {
		// x runs from 1 so the bars line up with the text labels placed at i + 1 in loadDatas.
		XYSeries series = new XYSeries("");
		if(sjjses!=null&&sjjses.size()>0){
			for (int i = 0; i < sjjses.size(); i++) {
				series.add( i+1, sjjses.get(i).getJzrs());// 轨迹点x,y值				
			}	
		}else{
			// A null or empty result still yields one series holding the point (0, 0), so the
			// chart has something to draw.
			series.add(0, 0);
		}
		 
		
		mDataset.addSeries(series);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Request code 1 is the one used when opening MagOrgsActivity; the new code is only
		 // stored here and is used by the next confirm, not queried straight away.
		 if (resultCode == RESULT_OK && requestCode == 1) {  
			 Log.i("jgid", data.getStringExtra("jgid"));
			 Log.i("jgName", data.getStringExtra("jgName"));
			 tv_orgname.setText(data.getStringExtra("jgName"));
			 currentJgid=data.getStringExtra("jgid");
         }  
		super.onActivityResult(requestCode, resultCode, data);
	}



	/**
	 * 按钮点击事件
	 *
	 */
	class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				Intent mainIntent = new Intent(MagSxzzActivity.this, HomeActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity
				// instead of stacking a new one on top.
				mainIntent.putExtra("tab_num", 2);
				startActivity(mainIntent);
				break;
			case R.id.btn_graph:
				btn_graph.setTextColor(Color.DKGRAY); 
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
			               R.drawable.btn_survey_main_press)); 
				btn_data.setTextColor(getResources().getColor(R.color.btn_survey_n)); 
				btn_data.setBackgroundDrawable(getResources().getDrawable(
			                R.drawable.btn_survey_main_unpress)); 
				// Graph tab: the chart and its caption are shown and the list hidden; the data tab
				// below does the reverse, and both swap the pressed and unpressed looks of the two
				// buttons.
				chart.setVisibility(View.VISIBLE);
				tv_chart.setVisibility(View.VISIBLE);
				lv_survey_zjjs.setVisibility(View.GONE);
				
				break;
			case R.id.btn_data:
				
				 
				btn_data.setTextColor(Color.DKGRAY); 
				btn_data.setBackgroundDrawable(getResources().getDrawable(
		               R.drawable.btn_survey_main_press)); 
				btn_graph.setTextColor(getResources().getColor(R.color.btn_survey_n)); 
				btn_graph.setBackgroundDrawable(getResources().getDrawable(
	                R.drawable.btn_survey_main_unpress));
				chart.setVisibility(View.GONE);
				tv_chart.setVisibility(View.GONE);
				lv_survey_zjjs.setVisibility(View.VISIBLE);
				break;
			case R.id.rl_select_org:
				Intent intent = new Intent();
				intent.setClass(mBaseActivity, MagOrgsActivity.class);
				// The current code is sent along, and the selection comes back in onActivityResult
				// under request code 1.
				intent.putExtra("type", "zjjs");
				intent.putExtra("jgid", currentJgid);
				startActivityForResult(intent, 1);
				
				break;
			case R.id.ll_start_time:
				 // DatePickerDialog expects a zero-based month, so one is subtracted from the
				 // shown month and dlistener1 adds it back. The text fields are parsed as
				 // integers, so they must hold plain numbers, as initData and the listeners write
				 // them.
				 new DatePickerDialog(MagSxzzActivity.this, dlistener1, Integer.parseInt(tv_start_year.getText().toString()), Integer.parseInt(tv_start_month.getText().toString())-1, Integer.parseInt(tv_start_day.getText().toString())).show();
				break;
				
			case R.id.ll_end_time:
				new DatePickerDialog(MagSxzzActivity.this, dlistener2, Integer.parseInt(tv_end_year.getText().toString()), Integer.parseInt(tv_end_month.getText().toString())-1, Integer.parseInt(tv_end_day.getText().toString())).show();
				break;
				
			case R.id.ib_confirm:
				// The loading view shown here is hidden again in handleMessage when the reply
				// arrives.
				showLoadingView();
				// The month and day are zero-padded to two digits, so "3" becomes "03"; the year
				// and organisation code are sent as they stand.
				new Thread(new HttpForServiceRunnable(Constants.CCBUSINESS_GS_ADDRESS+"iosserver/queryZjjsInfo.dr"+"?organizationCode="+currentJgid+"&startDate="+tv_start_year.getText()+"-"+(tv_start_month.getText().length()==1?("0"+tv_start_month.getText()):tv_start_month.getText())+"-"+(tv_start_day.getText().length()==1?("0"+tv_start_day.getText()):tv_start_day.getText())+"&endDate="+tv_end_year.getText()+"-"+(tv_end_month.getText().length()==1?("0"+tv_end_month.getText()):tv_end_month.getText())+"-"+(tv_end_day.getText().length()==1?("0"+tv_end_day.getText()):tv_end_day.getText()),null,MAG_ZJJS,Constants.HTTP_GET)).start();
				break;
			}
		}

	}
	
	
	
	///////////////////////时间选择器监听///////////////////////////////
	DatePickerDialog.OnDateSetListener dlistener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			tv_start_year.setText(year+"");
			// monthOfYear is zero-based, so one is added to match the month shown by initData; the
			// day is not padded here, since padding happens when the query is built.
			tv_start_month.setText((monthOfYear+1)+"");
			tv_start_day.setText(dayOfMonth+"");
		}
	};
	
	DatePickerDialog.OnDateSetListener dlistener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			// Same as dlistener1 but for the end date fields, which the confirm query reads for
			// endDate.
			tv_end_year.setText(year+"");
			tv_end_month.setText((monthOfYear+1)+"");
			tv_end_day.setText(dayOfMonth+"");
		}
	};
	
	
	

}
