/*
 * Shows a confirmation screen for an appointment picked on the previous screen. Labels are filled
 * from intent extras and from values kept on the application object (MyApp). The confirm button
 * builds a map of booking fields and starts a worker thread that POSTs it to the server. The
 * thread returns the raw response through myHandler with what=1. On the main thread the handler
 * then dismisses the loading view and either opens JmyyqueryActivity or shows a toast. The other
 * two buttons return to HomeActivity or close this screen.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.AppJzSet;
import cn.solvelia.jkgs.dz.model.AppJzWsyy;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JmyyconfirmActivity extends BaseActivity{

	private static final String TAG = LogUtil.makeLogTag(JmyyconfirmActivity.class);
	private TextView textview_query_wsyyhm, textview_confirm_jzfy,textview_confirm_sj,textview_query_yysj,textview_query_hospitalname,textview_query_ymmc;// 跳到下一个页面后显示的内容
	String sjjs, sjks,skssj,querytime;
	String pos="";
	String sCurYMBM = "";
	String sCurZC = "";
	String sCRBZ = "";
	String sYMJS = "";
	String yydm = "";
	Button btn_jmyy_query_back;
	private Button btn_jmyy_confirm_sure,btn_app;
	private String curtUsid;
	String curtCardid;
	long id;
	String jssj;
	String kssj;
	String ymmc;
	int count;
	String money;
	String wsyyhm;
	private List<AppJzWsyy> appjzwsyys;
	private ProgressDialog pd;
	Long wsid;
	String yyrq;
	List<AppJzSet> appjzset;
	Long sjjds;
	String sjssj;
	String yfsb;
	Long space;
	Long num;
	int nums;
	private String yymc;
	TextView tv_cname;
	String ymmcs;
	String yyh;
	int responseFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmyy_confirm);
		// initWidget must run before initData, because initData writes into the views that
		// initWidget looks up; swapping them would hit null views.
		initWidget();
		// mBaseActivity is later used by HttpThread and GlobalManager.getSN, so it is set here
		// before any click can occur.
		mBaseActivity = this;
		initData();
	}

	private void initData() {
		// 获取当前成员的编号和卡号
		curtUsid = getCurrentMember().getStuNumber();
		curtCardid = getCurrentMember().getCardNumber();
		Intent intent = this.getIntent();
		// Each extra is read only when present, so a missing extra leaves its field null and
		// concatenations below print it as "null".
		if(intent.getStringExtra("yysj") != null){
			yyrq = intent.getStringExtra("yysj");// 获取上一个页面预约时间
			((MyApp)this.getApplicationContext()).setYyrq(yyrq);
		}
		if(intent.getStringExtra("yyxh") != null){
			wsyyhm = intent.getStringExtra("yyxh");// 获取上一个页面网约号码
			// Parsing to long and back drops leading zeros, e.g. "0012" becomes "12"; a
			// non-numeric value throws NumberFormatException.
			yyh = String.valueOf(Long.parseLong(wsyyhm));// 去掉前面的0
		}
		if(intent.getStringExtra("money") != null){
			money = intent.getStringExtra("money");// 获取上一个页面就诊费用
			// The fee is compared numerically, so "0" and "0.00" both show 免费, while "15" shows
			// "15元"; a non-numeric string throws.
			if(Double.parseDouble(money) == 0){
				textview_confirm_jzfy.setText("免费");
			}else{
				textview_confirm_jzfy.setText(money + "元");
			}
		}
		if(intent.getStringExtra("querytime") != null){
			querytime = intent.getStringExtra("querytime");// 获取上一个页面查询时间
			((MyApp)this.getApplicationContext()).setQuerytime(querytime);
		}
		if(intent.getStringExtra("skssj") != null){
			skssj = intent.getStringExtra("skssj");// 获取上一个页面预约开始时间
			// skssj replaces querytime locally, but the copy stored on MyApp just above keeps the
			// "querytime" extra's value.
			querytime = skssj;
		}
		if(intent.getStringExtra("sjssj") != null){
			sjssj = intent.getStringExtra("sjssj");
		}
		if(intent.getStringExtra("sjks") != null){
			sjks = intent.getStringExtra("sjks");//获取上一个页面的起始时间
		}
		if(intent.getStringExtra("sjjs") != null){
			sjjs = intent.getStringExtra("sjjs");//获取上一个页面的结束时间
		}
		if(intent.getStringExtra("kssj") != null){
			kssj = intent.getStringExtra("kssj");//获取点击的预约时间起始时间
		}
		if(intent.getStringExtra("jssj") != null){
			jssj = intent.getStringExtra("jssj");//获取点击的预约时间结束时间
		}
		if(intent.getStringExtra("ymmc") != null){
			ymmcs = intent.getStringExtra("ymmc");
		}
		if(intent.getStringExtra("yysq") != null){
			yymc = intent.getStringExtra("yysq");//获取医院名称
		}
		textview_query_wsyyhm.setText("网约"+wsyyhm+"号");
		textview_query_yysj.setText(yyrq);
		textview_confirm_sj.setText(sjks+"-"+sjjs);
		ymmc = ((MyApp)this.getApplicationContext()).getXsmc();
		// 去掉首尾各5个字符，并把换行标记替换为逗号
		ymmc = ymmc.substring(5,ymmc.length()-5);
		// Only the doubled break pair is turned into a comma; a single "<br/>" stays in the text.
		ymmc = ymmc.trim().replaceAll("<br/><br/>", ",");
		textview_query_ymmc.setText(ymmc);
		textview_query_hospitalname.setText(yymc);
	}

	private void initWidget() {
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(this.getCurrentMember().getRealName());
		textview_query_wsyyhm = (TextView) findViewById(R.id.textview_query_wsyyhm);
		textview_confirm_jzfy= (TextView) findViewById(R.id.textview_confirm_jzfy);
		textview_confirm_sj= (TextView) findViewById(R.id.textview_confirm_sj);
		textview_query_yysj= (TextView) findViewById(R.id.textview_query_yysj);
		textview_query_hospitalname= (TextView) findViewById(R.id.textview_query_hospitalname);
		btn_jmyy_confirm_sure= (Button) findViewById(R.id.btn_jmyy_confirm_sure);
		btn_jmyy_confirm_sure.setOnClickListener(mOnClickListener);
		Button btn_jmyy_query_back = (Button) findViewById(R.id.btn_jmyy_query_back);
		btn_jmyy_query_back.setOnClickListener(mOnClickListener);
		textview_query_ymmc= (TextView) findViewById(R.id.textview_query_ymmc);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
	}

	private void showPd() {
		pd = ProgressDialog.show(this, getString(R.string.loading_title),
				getString(R.string.loading_wait), true, false);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and start activities.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what=1 matches the handleNum passed to HttpThread by the confirm button.
			case 1:
				insertinfo(msg);
				break;
			default:
				break;
			}
		}

		private void insertinfo(Message msg) {
			// Closes the loading view opened by the confirm click before any result branch runs.
			dismissLoadingView();
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG,result);
			// getBooleanValue yields false for an absent key, so the checks fall through in order:
			// success, then wserror, then the failure message.
			if (json.getBooleanValue("success")) {
				Toast.makeText(JmyyconfirmActivity.this, R.string.appoint_success,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(JmyyconfirmActivity.this,
						JmyyqueryActivity.class);
				// The next screen gets its display name, hospital code, yfsb and hospital name
				// from MyApp rather than from this activity's fields.
				intent.putExtra("ymmc", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getXsmc());
				intent.putExtra("yyrq", yyrq);
				intent.putExtra("wsyyhm", String.valueOf(Long.parseLong(wsyyhm)));
				intent.putExtra("querytime", querytime);
				intent.putExtra("yydm", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYydm());
				intent.putExtra("yfsb", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYfsb());
				intent.putExtra("cardid", curtCardid);
				intent.putExtra("yymc", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getHospitalname());
				intent.putExtra("jzfy", money);
				startActivity(intent);
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(JmyyconfirmActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				// Only the exact message "yyxh null" gets its own toast; every other failure shows
				// the generic appoint_failed text.
				if("yyxh null".equals(json.getString("msg"))){
					Toast.makeText(JmyyconfirmActivity.this, R.string.no_yyxh,
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(JmyyconfirmActivity.this, R.string.appoint_failed,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		private void loadqueryRecord(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			if (json.getBooleanValue("success")) {
				appjzwsyys = JSONObject.parseArray(json.getString("list"), AppJzWsyy.class);
				// get(0) needs a non-empty list; the backend id of the first record is kept in
				// wsid.
				wsid= appjzwsyys.get(0).getId();// 获取预约后台id
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(JmyyconfirmActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(JmyyconfirmActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.btn_app: {
				Intent intent = new Intent(JmyyconfirmActivity.this,
						HomeActivity.class);
				// 清空栈中的其他activity，并启动HomeActivity
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// tab_num 2 tells HomeActivity which tab to show.
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
			}
			case R.id.btn_jmyy_query_back: {
				JmyyconfirmActivity.this.finish();
				break;
			}
			case R.id.btn_jmyy_confirm_sure: {// 提交预约
				// Shown here and dismissed in the handler's insertinfo once the response arrives.
				showLoadingView();
				Map<String, String> map = new HashMap<String, String>();
				map.put("logicid", curtUsid);
				map.put("xsmc", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getXsmc());// 显示名称
				// The start time gets seconds appended, e.g. "08:30" becomes "08:30:00", while the
				// end time is sent unchanged.
				map.put("skssj", kssj+":00");// 预约开始时间
				map.put("sjssj", jssj);// 预约结束时间
				map.put("zc", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getZcs());
				map.put("status", "0");// 预约状态
				map.put("ymmc", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYmmx());
				map.put("ymbm", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYmbms());
				map.put("wsyysj", yyrq);// 前一个页面传过来的预约时间
				map.put("wsyyhm", wsyyhm);
				// String.valueOf turns the fee from MyApp into text; a null object would become
				// "null".
				map.put("money", String.valueOf(((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getJzfy()));
				map.put("tysid", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getTysid());
				map.put("hosid", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYydm());// 医院代码
				map.put("yfsb", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYfsb());
				map.put("cardid", curtCardid);
				map.put("zpid", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getZpids());
				map.put("jgmx", ((MyApp)JmyyconfirmActivity.this.getApplicationContext()).getYmjg());
				map.put("sn", GlobalManager.getSN(mBaseActivity));
				// Each click starts a new thread, so the network call stays off the UI thread.
				new Thread(
						new HttpThread("si/jmyy/doinfo", map, 1)).start();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Runs one HTTP request on a worker thread and forwards the response body to myHandler under
	 * the given message code.
	 */
	class HttpThread implements Runnable {
		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// 1 为 POST，0 为 GET
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result = "";
			// The constructor fixes mHttpType at 1, so run takes the POST branch; the GET branch
			// would send no parameters.
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl,null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,null);
			}
			Log.i(TAG,result);
			// A handleNum of 0 means the response is only logged and no message is sent.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				// sendMessage queues the result onto the main thread's looper, so insertinfo never
				// runs on this worker thread.
				myHandler.sendMessage(msg);
			}
		}
	}
}
