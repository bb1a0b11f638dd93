/*
 * Shows the details of one record identified by the "id" intent extra, after a payment succeeds.
 * onCreate binds the views first and then reads the intent extras, so the fee text can be set from
 * the extras right away. It then posts the id to the server on a worker thread. The reply comes
 * back through myHandler on the main thread, which parses the JSON and fills in or overwrites the
 * screen fields. The back button and the Back key leave the screen in different ways, depending on
 * the "s" extra.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.AppJzSet;
import cn.solvelia.jkgs.dz.model.AppJzWsyy;
import cn.solvelia.jkgs.dz.model.AppKsxx;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JmyypaysuccessActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(JmyypaysuccessActivity.class);
	TextView textview_query_jzfy;
	
	private TextView textview_query_wsyyhm;
	private TextView textview_query_hospitalname;
	private TextView textview_query_ymmc;
	private TextView textview_query_yysj;
	private TextView textview_query_notice;
	Button btn_jmyy_query_back;
	TextView textview_confirm_jzzt;
	Button btn_jmyy_confirm_sure;
	TextView tv_cname;
	TextView tv_title;
	private Button btn_app;
	private ProgressDialog pd;
	String pos = "";
	String sCurYMBM="";
	String sCurZC="";
	String sCRBZ="";
	String sYMJS="";
	List<AppJzSet> appjzset;
	
	String yyh;
	private String curtUsid;
	
	private List<AppJzWsyy> appjzwsyys;
	
	Long wsid;
	
	
	
	String yydm="";
	String querytime;
	String yyrq;
	String kssj1="";
	String jssj1="";
	String kssj2="";
	String jssj2="";

	int count;
	String jzfy;
	String id;
	String yfsb;
	String ymmc;
	long wsyyhm;
	private String yymc;
	int nums;
	Long num;
	Long sjjds;
	Long space;
	boolean flag;
	int responseFlag=0;
	/**
	 * Set to "yes" from the intent; this makes the back button only close this screen instead of
	 * opening JmyyMainActivity.
	 */
	String s="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmyy_paysuccess);
		initWidget();
		initData();
	}

	/**
	 * Must run after initWidget, because the jzfy branch writes to textview_query_jzfy. Each extra
	 * is copied only when present, so missing extras leave the field defaults unchanged.
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent.getStringExtra("s")!=null){
			s=intent.getStringExtra("s");
		}
		if (intent.getStringExtra("id") != null) {
			id = intent.getStringExtra("id");
		}
		if (intent.getStringExtra("yyrq") != null) {
			// Also stored on the application object so other screens can read it.
			yyrq = intent.getStringExtra("yyrq");
			((MyApp)getApplicationContext()).setYyrq(yyrq);
		}
		if (intent.getStringExtra("wsyyhm") != null) {
			// Long.parseLong throws NumberFormatException if the extra is not a plain integer.
			wsyyhm = Long.parseLong(intent.getStringExtra("wsyyhm"));
			yyh = wsyyhm + "";
		}
		if (intent.getStringExtra("querytime") != null) {
			querytime = intent.getStringExtra("querytime");
		}
		if (intent.getStringExtra("yydm") != null) {
			yydm = intent.getStringExtra("yydm");
		}
		if (intent.getStringExtra("yfsb") != null) {
			yfsb = intent.getStringExtra("yfsb");
		}
		if (intent.getStringExtra("ymmc") != null) {
			ymmc = intent.getStringExtra("ymmc");
			// Strips five characters from each end and then turns each "<br/><br/>" into a comma.
			// For example, "12345A<br/><br/>B67890" becomes "A,B". A value shorter than ten
			// characters makes substring throw.
			ymmc = ymmc.substring(5, ymmc.length() - 5);
			ymmc = ymmc.trim().replaceAll("<br/><br/>", ",");
		}
		if (intent.getStringExtra("yymc") != null) {
			yymc = intent.getStringExtra("yymc");
		}
		if (intent.getStringExtra("jzfy") != null) {
			jzfy = intent.getStringExtra("jzfy");
			textview_query_jzfy.setText(jzfy + "元");
		}
		// The loading view stays up until loadqueryRecord dismisses it when the reply arrives.
		showLoadingView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id",id);
		// Handle number 2 routes the reply to loadqueryRecord in myHandler.
		new Thread(new HttpThread
				("si/jmyy/getpaysuccess",
						map,
						2)).start();
	}

	private void initWidget() {
		tv_cname = (TextView)this.findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		textview_query_wsyyhm = (TextView) findViewById(R.id.textview_query_wsyyhm);
		textview_confirm_jzzt = (TextView) findViewById(R.id.textview_confirm_jzzt);
		textview_query_jzfy = (TextView) findViewById(R.id.textview_query_jzfy);
		textview_query_notice = (TextView)findViewById(R.id.textview_query_notice);
		textview_query_yysj = (TextView)findViewById(R.id.textview_query_yysj);
		textview_query_hospitalname = (TextView)findViewById(R.id.textview_query_hospitalname);
		btn_jmyy_confirm_sure = (Button)findViewById(R.id.btn_jmyy_confirm_sure);
		btn_jmyy_confirm_sure.setOnClickListener(mOnClickListener);
		Button btn_jmyy_query_back = (Button)findViewById(R.id.btn_jmyy_query_back);
		btn_jmyy_query_back.setOnClickListener(mOnClickListener);
		textview_query_ymmc = (TextView)findViewById(R.id.textview_query_ymmc);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
	}


	/**
	 * Shared by three buttons; btn_app and the confirm button both go through btnAppClick.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.btn_app:
					btnAppClick(mBaseActivity);
					break;
				case R.id.btn_jmyy_query_back:
					if(s.equals("yes")){
						finish();
					}else{
						Intent intent=new Intent(JmyypaysuccessActivity.this,JmyyMainActivity.class);
						startActivity(intent);
					}
					// Runs in both branches, so this screen always closes after the back button is
					// pressed.
					finish();
					break;
				case R.id.btn_jmyy_confirm_sure:
					btnAppClick(mBaseActivity);
					break;
			}
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on the UI thread and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					loadqueryRecord(msg);
					break;
			}
		}
		
		private void loadqueryRecord(Message msg) {
			dismissLoadingView();
			// Reads the "result" key that HttpThread.run puts into the message bundle.
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			// 判断服务器响应
			if (json.getBoolean("success")) {
				// Only the first element is used; an empty list makes get(0) throw.
				appjzwsyys = JSONObject.parseArray(json.getString("list"), AppJzWsyy.class);
				wsyyhm = appjzwsyys.get(0).getWsyyhm();
				Date date = appjzwsyys.get(0).getWsyysj();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String str = sdf.format(date);
				// Formats the date as year-month-day, then adds a space and the kssj value, for
				// the reminder text.
				querytime = str+" "+appjzwsyys.get(0).getKssj();
				yyrq = appjzwsyys.get(0).getYyrq();
				ymmc = appjzwsyys.get(0).getYmmc();
				ymmc = ymmc.substring(5, ymmc.length() - 5);
				ymmc = ymmc.trim().replaceAll("<br/><br/>", ",");
				textview_query_jzfy.setText(appjzwsyys.get(0).getYmjg()+"元");
				textview_query_wsyyhm.setText("网约"+wsyyhm+"号");
				textview_query_notice.setText("提醒：请您在"+querytime+"前到医院接受接种");
				textview_query_yysj.setText(yyrq);
				textview_query_ymmc.setText(ymmc);
				String hospitalname ="";
				// 机构名称
				if (json.getBoolean("ksxxflag")) {
					List<AppKsxx> appjgs = JSONObject.parseArray(json.getString("appksxxs"),
							AppKsxx.class);
					hospitalname = appjgs.get(0).getKsmc();
				}
				textview_query_hospitalname.setText(hospitalname);
				// 接种标志
				flag = json.getBoolean("flag");
				if (flag) {
					textview_confirm_jzzt.setText("已接种");
				} else {
					textview_confirm_jzzt.setText("未接种");
				}
				// The confirm button is only shown after a successful reply.
				btn_jmyy_confirm_sure.setVisibility(View.VISIBLE);
			} else if (json.getBooleanValue("wserror")) {
				Toast.makeText(JmyypaysuccessActivity.this,R.string.network_error,Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(JmyypaysuccessActivity.this,R.string.network_error,Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * Runs a single request off the UI thread and hands the raw response to myHandler as a message
	 * whose what equals the handle number. A handle number of 0 sends no message.
	 */
	class HttpThread implements Runnable {
		private int mHttpType;
		private String mWsdlUrl;
		private Map<String, String> mParamsMap;
		private int mHandleNum;

		public HttpThread(String wsdlUrl, Map<String, String> paramsMap,
						  int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// Fixed to 1 here, so run always takes the doPost branch with the parameter map.
			mHttpType = 1;
		}

		public void run() {
			String result;
			if (mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			Log.i(TAG, result);
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Calls btnAppClick and then still passes the key to super, so the default back handling
		// also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			btnAppClick(mBaseActivity);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows an indeterminate dialog that the user cannot cancel; pd holds it so it can be
	 * dismissed later.
	 */
	private void showPd() {
		pd = ProgressDialog.show(this, getString(R.string.loading_title),
				getString(R.string.loading_wait), true, false);
	}

}
