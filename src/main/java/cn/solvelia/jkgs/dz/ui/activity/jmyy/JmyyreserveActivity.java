/*
 * Lets the member pick a vaccination appointment date and checks that date before opening the
 * booking details screen. initData works out a default date from the planned date passed in the
 * intent. It then joins the selected item ids from MyApp and posts them with the clinic codes to
 * the outdates service on a worker thread, and the reply comes back through myHandler. The handler
 * stores fee totals and item names in MyApp, collects blocked dates, reads the weekday opening
 * flags and the allowed day window, then shows the next button. That button refuses a blocked
 * date, today, a closed weekday, a date before the planned date, a date too far past it or a date
 * in the past; any other date starts JmyydoinfoActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.AppJzDate;
import cn.solvelia.jkgs.dz.model.AppJzSet;
import cn.solvelia.jkgs.dz.model.AppJzTys;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.adapter.JmyyreserveAdapter;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择接种预约日期
 */
public class JmyyreserveActivity extends BaseActivity {
	private static final String TAG = LogUtil
			.makeLogTag(JmyyreserveActivity.class);

	TextView tv_cname;
	TextView tv_title;
	private ProgressDialog pd;

	private Button btn_app;
	private EditText edittext_reserve_date;
	private TextView textview_reserce_tx;

	String id;
	String ymmc;
	String yyrq;
	String pos = "";
	private String curtUsid;
	String sCurYMBM = "";
	String sCurZC = "";
	String sCRBZ = "";
	String sYMJS = "";
	String yydm = "";
	
	/**
	 * Weekday opening flags from the first list1 entry. The first digit is the weekday, Monday 1
	 * to Sunday 7, and a weekday is refused only when both of its flags equal "0".
	 */
	String sFlag11 = "", sFlag12 = "", sFlag21 = "", sFlag22 = "", sFlag31 = "", sFlag32 = "", sFlag41 = "", sFlag42 = "", sFlag51 = "", sFlag52 = "", sFlag61 = "", sFlag62 = "", sFlag71 = "", sFlag72 = "";  
	String kssj1 = "", jssj1 = "";
	String kssj2 = "", jssj2 = "";
	List<Map<String, String>> times = new ArrayList<Map<String, String>>();
	/**
	 * Every blocked date from the reply, each wrapped in single quotes and followed by a comma. It
	 * stays empty until the reply arrives, so no date is blocked before then.
	 */
	String sDateList="";
	/**
	 * Planned vaccination date at local midnight, built from the first ten characters of the yyrq
	 * extra. The day counts in the next-button check are measured from it.
	 */
	Date sEdate=null;
	/**
	 * Planned date as yyyy-MM-dd, shown in the tip text.
	 */
	String rq;
	/**
	 * 表单提交所需参数
	 */
	String newdate;

	/**
	 * Set to 1 once newdate holds a date; the next button refuses to go on while it is 0.
	 */
	int flag = 0;
	int responseFlag = 0;
	Button btn_jmyy_reserve;
	Button btn_jmyy_next;
	/**
	 * Length of the allowed window in days after the planned date, taken from the first list1
	 * entry.
	 */
	Long daynum;
	Long  space;
	Long  sjjds;
	
	String sId = "";
	/**
	 * HTML fee breakdown built up over the list2 entries and stored in MyApp as xsmc.
	 */
	String sTitle="";
	
	int nums,count;
	Long num;
	List<AppJzDate> appjzdate;
	AppJzSet appjzset;
	
	/**
	 * 全局变量
	 */
	public List<AppJzDate> appjzdates;
	/**
	 * Running sum of the vaccine, injection and syringe fees of all list2 entries, with a null fee
	 * counted as 0.
	 */
	double zffy;
	String xsmc;
	String zpids;
	String curtCardid;
	
	JmyyreserveAdapter jmyyreserveadapter;
	
	
	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on the UI
	 * thread. Loadoutdates posts to it with what = 2.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				loadoutdates(msg);
				break;
			}
		}

		// Parses the reply stored under "result". On success the mark, yes and list1 parts are
		// read in turn and the next button is shown. When wserror is set instead, the button is
		// hidden and a network error is shown.
		private void loadoutdates(Message msg) {
			dismissLoadingView();
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if (json.getBoolean("success")) {
				if (json.getBoolean("mark")) {
					List<AppJzTys> fy = JSONObject.parseArray(json.getString("list2"), AppJzTys.class);
					StringBuilder  sb1=new StringBuilder();
					String sTemp1="";
					String sYMJG="";
					
					for(int k=0;k<fy.size();k++){
						// Each entry becomes "<br/>name(fees)<br/>" and lists only fees above
						// zero. An entry with a vaccine fee of 50 and no other fees gives
						// "<br/>name(疫苗费:50.0元)<br/>".
						String sTemp="<br/>"+fy.get(k).getXsmc()+"(";
						sTemp+=Double.parseDouble(fy.get(k).getSjjg() == null? "0": fy.get(k).getSjjg().toString())>0?"疫苗费:"+Double.parseDouble(fy.get(k).getSjjg() == null? "0": fy.get(k).getSjjg().toString())+"元":"";
						sTemp+=Double.parseDouble(fy.get(k).getZsf() == null? "0": fy.get(k).getZsf().toString())>0?",注射费:"+Double.parseDouble(fy.get(k).getZsf() == null? "0": fy.get(k).getZsf().toString())+"元":"";
						sTemp+=Double.parseDouble(fy.get(k).getZtf() == null? "0": fy.get(k).getZtf().toString())>0?",针筒费:"+Double.parseDouble(fy.get(k).getZtf() == null? "0": fy.get(k).getZtf().toString())+"元":"";
						sTemp+=")<br/>";
						sTitle+=sTemp;
						// Drops the empty parentheses left when every fee of an entry is zero, so
						// "<br/>name()<br/>" becomes "<br/>name<br/>".
						sTitle=sTitle.replace("()", "");
                       
                        zffy+=Double.parseDouble(fy.get(k).getSjjg() == null? "0": fy.get(k).getSjjg().toString())+Double.parseDouble(fy.get(k).getZsf() == null? "0": fy.get(k).getZsf().toString())+Double.parseDouble(fy.get(k).getZtf() == null? "0": fy.get(k).getZtf().toString());
                        // A name is added as "name," with its trailing comma kept; a null name
                        // adds nothing.
                        xsmc=fy.get(k).getXsmc() == null? "" : fy.get(k).getXsmc()+",";
                        sTemp1+=xsmc;
                        
                        // Vaccine prices are joined in list order, each followed by a comma, with
                        // 0.0 for a null price.
                        String sTemp2=Double.parseDouble(fy.get(k).getSjjg() == null? "0": fy.get(k).getSjjg().toString())+",";
                        sYMJG+=sTemp2;
                        if(fy.get(k).getZpid()!=null){
                        	sb1.append(fy.get(k).getZpid()+",");
                        }
                        
					}
					// Zpids are joined with commas and the last comma is removed. Entries with a
					// null zpid are skipped, and no entries give an empty string.
					zpids=sb1.toString();
					if (zpids.length()>0 && zpids.substring(zpids.length()-1).equals(",")){
						zpids=zpids.substring(0,zpids.length()-1);
					}
					
					((MyApp) getApplicationContext()).setJzfy(zffy);
					((MyApp) getApplicationContext()).setZpids(zpids);
					((MyApp) getApplicationContext()).setXsmc(sTitle);
					((MyApp) getApplicationContext()).setYmmx(sTemp1);
					((MyApp) getApplicationContext()).setYmjg(sYMJG);
				}
				
				
				if (json.getBoolean("yes")) 
				{   

					appjzdate = JSONObject.parseArray(json.getString("list"),AppJzDate.class);
					
					  
					for (int i = 0;i < appjzdate.size();i++) {
						
							// Adds one quoted yyyy-MM-dd entry for each out date; an empty list
							// leaves sDateList empty and blocks nothing.
							sDateList = sDateList + "'" + new SimpleDateFormat("yyyy-MM-dd").format(appjzdate.get(i).getOutdate()) + "'" + ",";
					}
               
				}
				
				// Only the first list1 entry is read; it carries the weekday flags and daynum.
				appjzset = JSONObject.parseArray(json.getString("list1"),AppJzSet.class).get(0);
				
				sFlag11=appjzset.getFlag11();
				sFlag12=appjzset.getFlag12();
				sFlag21=appjzset.getFlag21();
				sFlag22=appjzset.getFlag22();
				sFlag31=appjzset.getFlag31();
				sFlag32=appjzset.getFlag32();
				sFlag41=appjzset.getFlag41();
				sFlag42=appjzset.getFlag42();
				sFlag51=appjzset.getFlag51();
				sFlag52=appjzset.getFlag52();
				sFlag61=appjzset.getFlag61();
				sFlag62=appjzset.getFlag62();
				sFlag71=appjzset.getFlag71();
				sFlag72=appjzset.getFlag72();
				daynum=appjzset.getDaynum();
				
				
				// The tip is built as HTML so the planned date shows in blue, and the whole text
				// is then set to red.
				String stTemp="*温馨提示:"+"\n"+"请在计划接种日期:<font color= 'blue'>"+rq+"</font>"+" 之后";
				stTemp+=daynum+" 天内"+"选择日期进行预约";
				textview_reserce_tx.setText(Html.fromHtml(stTemp));
				textview_reserce_tx.setTextColor(JmyyreserveActivity.this.getResources().getColor(R.color.red));
			
				// Made visible here, after the flags and daynum have been filled in.
				btn_jmyy_next.setVisibility(View.VISIBLE);
			} else if (json.getBooleanValue("wserror")) {
				btn_jmyy_next.setVisibility(View.INVISIBLE);
				Toast.makeText(JmyyreserveActivity.this,
						R.string.network_error, Toast.LENGTH_SHORT).show();
			}

		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initWidget must run before initData, because initData writes the default date into
		// edittext_reserve_date.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_jmyy_reserve);
		initWidget();
		initData();
	}

	/**
	 * 获取接受的数据
	 */
	private void initData() {
		// rq is cut from yyrq below without a null check, so the yyrq extra is required and must
		// start with yyyy-MM-dd.
		curtUsid = getCurrentMember().getStuNumber();
		curtCardid=getCurrentMember().getCardNumber();
		Intent intent = getIntent();
		if (intent.getStringExtra("yyrq") != null) {
			yyrq = intent.getStringExtra("yyrq");
			String k = yyrq.substring(0, 10);

			String[] ee = k.split("-");
			// The yyyy-MM-dd prefix is rewritten as yyyy/MM/dd so the Date(String) constructor
			// reads it as local midnight.
			String Edate = ee[0] + "/" + ee[1] + "/" + ee[2];

			sEdate = new Date(Edate);

		}
		if (intent.getStringExtra("zc") != null) {
			sCurZC = intent.getStringExtra("zc");
		}
		if (intent.getStringExtra("ymbm") != null) {
			sCurYMBM = intent.getStringExtra("ymbm");//疫苗编码
		}
		if (intent.getStringExtra("id") != null) {
			id = intent.getStringExtra("id");
		}
		if (intent.getStringExtra("ymmc") != null) {
			ymmc = intent.getStringExtra("ymmc");
		}
		
		rq = yyrq.substring(0, 10);
		Date date = null;
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = format.parse(rq);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date nowdate = new Date();

		// c is tomorrow at the current time of day; only its date part is used.
		Calendar c = Calendar.getInstance();
		c.setTime(nowdate);
		c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);

		DateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = dd.format(date);

		flag = 1;
		String date2 = dd.format(c.getTime());	
		
		// The planned date is parsed as midnight, so a planned date of today or earlier is before
		// now and the default becomes tomorrow. A later planned date is used as it is.
		if (date.before(nowdate)) {
			newdate = date2;
			edittext_reserve_date.setText(date2);
		} else {
			newdate = date1;
			edittext_reserve_date.setText(date1);
		}
		
		String sid = null;
		StringBuilder  sb=new StringBuilder();
		
		// Item ids are joined with commas and stored as tysid, so ids A and B give "A,B". With no
		// list in MyApp, sid stays null and is sent as an empty string.
		if (((MyApp) getApplicationContext()).getItemids()!=null){
		List<String> itemids=((MyApp) getApplicationContext()).getItemids();  
		for(int i=0;i<itemids.size();i++){
         sb.append(itemids.get(i)+",");
		}
		sid=sb.toString();
		if (sid.length()>0 && sid.substring(sid.length()-1).equals(",")){
		sid=sid.substring(0,sid.length()-1);
		}
		((MyApp) getApplicationContext()).setTysid(sid);
		}
		
		Log.i(TAG, "sid:" + sid);
		Map<String, String> map = new HashMap<String, String>();
		if (sid == null) sid = "";
		map.put("sid", sid);
		map.put("yfsb", ((MyApp) getApplicationContext()).getYfsb());
	    map.put("yydm", ((MyApp) getApplicationContext()).getYydm());
	
		// The loading view is dismissed in loadoutdates once the reply arrives.
		showLoadingView();
		new Thread(new Loadoutdates("si/jmyy/outdates", map, 2)).start();

	}


	/**
	 * 初始化组件信息
	 */
	private void initWidget() {
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		textview_reserce_tx = (TextView) findViewById(R.id.textview_reserce_tx);
		View view = findViewById(R.id.btn_jmyy_back);
		view.setOnClickListener(mOnClickListener);

		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		edittext_reserve_date = (EditText) findViewById(R.id.edittext_reserve_date);
		// The picker opens on today's date, not on the default shown in the field.
		Calendar cd = Calendar.getInstance();// ,当前日期
		Date date = new Date();
		cd.setTime(date);
		edittext_reserve_date.setInputType(InputType.TYPE_NULL);// 将不弹出软键盘
		edittext_reserve_date.setOnClickListener(new View.OnClickListener() { // 设置日期选择器
					@Override
					public void onClick(View v) {
						new DatePickerDialog(JmyyreserveActivity.this,
								new DatePickerDialog.OnDateSetListener() {
									public void onDateSet(DatePicker view,
											int year, int monthOfYear,
											int dayOfMonth) {
										String monthText = "", dayText = "";
										if (monthOfYear <= 9) {
											monthText = "0" + (monthOfYear + 1);
										} else
											monthText = (monthOfYear + 1) + "";
										if (dayOfMonth <= 9) {
											dayText = "0" + dayOfMonth;
										} else
											dayText = dayOfMonth + "";
										flag = 1;
										// monthOfYear is zero-based, so it is shifted by one. The
										// field shows the month and day unpadded, while yyrq and
										// newdate are padded: picking March 5 shows "year-3-5" but
										// stores "year-03-05".
										edittext_reserve_date.setText(year
												+ "-" + (monthOfYear + 1) + "-"
												+ dayOfMonth);
										String mon = monthOfYear + 1 + "";
										if (mon.length() == 1) {
											mon = "0" + mon;
										}
										String day = dayOfMonth + "";
										if (day.length() == 1) {
											day = "0" + day;
										}
										// This overwrites the yyrq extra read in initData. sEdate
										// still holds the planned date, so the window checks are
										// not affected.
										yyrq = year + "-" + mon + "-" + day;
										newdate = yyrq;
										
										Log.i(TAG, yyrq);
									}
								}, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
								cd.get(Calendar.DATE)).show();
					}
				});
		
		
		btn_jmyy_next =(Button)findViewById(R.id.btn_jmyy_next);
		btn_jmyy_next.setOnClickListener(new View.OnClickListener() { 
			// 给按钮加点击事件
			@Override
			public void onClick(View arg0) {
				if (flag == 0) {
					Toast.makeText(JmyyreserveActivity.this,
							R.string.jmyy_check_oneday, Toast.LENGTH_SHORT).show();							
				} else {
					
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date ff = new Date();//系统当前时间
					String curDate = sdf.format(ff); //系统当前时间yyyy--mm-dd
										
					// newdate is split into year, month and day and read again at local midnight,
					// the same way as sEdate.
					String[] tt = newdate.split("-");
					String datenew = tt[0] + "/" + tt[1] + "/" + tt[2];
					
					Date sdate= new Date(datenew);
					
					long ddays = 0;
					
					// Whole days from the planned date to the chosen one; a chosen date three days
					// after the planned date gives 3.
					ddays = (long) Math.floor((sdate.getTime() - sEdate.getTime())/ (60 * 60 * 1000 * 24));				
					
					Date itsdate= new Date();
					
					long jgdays = 0;
					
					// Days from now to the chosen date's midnight, truncated toward zero. Tomorrow
					// and today both give 0 and yesterday gives -1, so today is caught by the
					// curDate check rather than by jgdays < 0.
					jgdays = (long) Math.floor((sdate.getTime() - itsdate.getTime())/ (60 * 60 * 1000 * 24)) ;
              
									
					// sDateList holds each blocked date as 'yyyy-MM-dd', and the match is a plain
					// substring search on newdate, which has the same form.
					if(sDateList.indexOf(newdate) != -1){
					    Toast.makeText(JmyyreserveActivity.this,
					    		R.string.jmyy_not_yyrq,Toast.LENGTH_SHORT).show();
					    
					}else if(newdate.trim().equalsIgnoreCase(curDate)){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_today,Toast.LENGTH_SHORT).show();

					}else if(sFlag11.equalsIgnoreCase("0")&&sFlag12.equalsIgnoreCase("0")&&sdate.getDay() ==1){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_monday,Toast.LENGTH_SHORT).show();
						
					}else if(sFlag21.equalsIgnoreCase("0")&&sFlag22.equalsIgnoreCase("0")&&sdate.getDay()==2){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_tuesday,
								Toast.LENGTH_SHORT).show();
						
					}else if(sFlag31.equalsIgnoreCase("0")&&sFlag32.equalsIgnoreCase("0")&&sdate.getDay()==3){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_wenday,
								Toast.LENGTH_SHORT).show();
						
					}else if(sFlag41.equalsIgnoreCase("0")&&sFlag42.equalsIgnoreCase("0")&&sdate.getDay()==4){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_thursday,
								Toast.LENGTH_SHORT).show();
						
					}else if(sFlag51.equalsIgnoreCase("0")&&sFlag52.equalsIgnoreCase("0")&&sdate.getDay()==5){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_friday,
								Toast.LENGTH_SHORT).show();
						
					}else if(sFlag61.equalsIgnoreCase("0")&&sFlag62.equalsIgnoreCase("0")&&sdate.getDay()==6){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_statrday,
								Toast.LENGTH_SHORT).show();
						
					}else if(sFlag71.equalsIgnoreCase("0")&&sFlag72.equalsIgnoreCase("0")&&sdate.getDay()==0){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_sunday,
								Toast.LENGTH_SHORT).show();
						
					}else if(ddays<0){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_cannot_early,
								Toast.LENGTH_SHORT).show();
								
					}else if((ddays - daynum+1) > 0){
						Toast.makeText(
								JmyyreserveActivity.this, 	"网上预约日期不能晚于计划接种日期"+daynum+"天。",
								Toast.LENGTH_SHORT).show();					
						
					}else if(jgdays<0){
						Toast.makeText(JmyyreserveActivity.this,
								R.string.jmyy_not_yyrq,
								Toast.LENGTH_SHORT).show();
												
					}else{
			
						// Every check passed; the chosen date goes on with the vaccine details and
						// member ids.
						Intent intent = new Intent(JmyyreserveActivity.this,
								JmyydoinfoActivity.class);
						intent.putExtra("curtUsid", curtUsid);
						intent.putExtra("yyrq", newdate);
						intent.putExtra("zc", sCurZC);
						intent.putExtra("ymbm", sCurYMBM);
						intent.putExtra("ymmc", ymmc);
						intent.putExtra("cardid", curtCardid);
						startActivity(intent);
						
					}					
					
				}
			}
		});

	}

	/**
	 * 点击事件处理
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// btn_back returns to HomeActivity on tab index 2, btn_app goes to the base activity's
			// handler, and btn_jmyy_back closes this screen.
			switch (view.getId()) {
			// 关闭
			case R.id.btn_back:
				Intent intent2 = new Intent(JmyyreserveActivity.this,
						HomeActivity.class);// 指定从哪个Activity跳转到哪个Activity
				intent2.putExtra("tab_num", 2);
				startActivity(intent2);
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.btn_jmyy_back:
				finish(); // 返回
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示等待页面
	 */
	private void showPd() {
		// The dialog is indeterminate and cannot be cancelled, so it stays until code dismisses
		// it.
		pd = ProgressDialog.show(this, getString(R.string.loading_title),
				getString(R.string.loading_wait), true, false);
	}

	/**
	 * 读取服务器数据
	 */
	class Loadoutdates implements Runnable {
		/**
		 * Runs one HTTP request off the UI thread and passes the raw response text to myHandler.
		 */
		private Map<String, String> mParamsMap = null;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;

		public Loadoutdates(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// The constructor sets mHttpType to 1, so run always posts mParamsMap.
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result = "";
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}

			// 传递结果
			if (mHandleNum != 0) {
				// A handleNum of 0 sends nothing. Otherwise the text goes under the "result" key
				// with what set to handleNum, and loadoutdates reads it from there.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}

}
