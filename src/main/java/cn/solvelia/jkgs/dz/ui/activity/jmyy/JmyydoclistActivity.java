/*
 * Loads a selectable list of AppJzTys rows for one appointment and lets the user confirm one of
 * them. On creation it reads the current member, the "yyrq" and "pos" intent extras and
 * comma-joined values held by MyApp. It then posts them to "/si/jmyy/immunitylist" on a worker
 * thread. The LoaddoclistRecord runnable returns the response text to myHandler as message 1, and
 * the handler parses the JSON on the UI thread, fills the list and stores shared values back into
 * MyApp. The confirm button reads the adapter's check states, applies the same-product rule when
 * xjbz is 1 and opens JmyyreadActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.jmyy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.model.AppJzTys;
import cn.solvelia.jkgs.dz.model.AppKsxx;
import cn.solvelia.jkgs.dz.model.DcImmunitylist;
import cn.solvelia.jkgs.dz.model.YfYflb;
import cn.solvelia.jkgs.dz.ui.adapter.JmyydoclistAdapter;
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

public class JmyydoclistActivity extends BaseActivity {

	private static final String TAG = LogUtil.makeLogTag(JmyydoclistActivity.class);
	private CheckBox chk_doclist_kyyxx;
	private Button btn_jmyy_doclist_yyjzym;
	private TextView textview_jmyy_doclist_docname;
	private TextView textview_jmyy_doclist_descriptioninfo;
	TextView tv_title;
	private ListView listview_doclist;
	private JmyydoclistAdapter jmyydoclistadapter;
	private ProgressDialog pd;
	AppJzTys jztys;
	DcImmunitylist dcimmu;
	String birthday;
	String csrq;
	String yyrq;
	/**
	 * Index into the comma-joined MyApp strings, kept as text and parsed wherever it is used; it
	 * defaults to "0" when the extra is absent.
	 */
	String pos = "";
	String sCurYMBM = "";
	String sCurZC = "";
	String sCRBZ = "";
	String sYMJS = "";
	String yydm = "";
	String ymmc = "";
	/**
	 * Stays -1 unless the response sets it from list5; only the value 1 turns on the same-product
	 * check in the confirm handler.
	 */
	Integer xjbz = -1;
	String zpid = "-10";
	int responseFlag = 0;
	TextView tv_cname;
	String yfsb;
	String hosname;
	int iMonth;
	int nums;
	String zpbm;
	private String curtUsid;
	String ymid;
	private Button btn_jmyy_doclist;
	/**
	 * Stays null until a successful response arrives; the confirm handler indexes it with the
	 * adapter's position keys.
	 */
	List<AppJzTys> doclist;
	private Button btn_app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmyy_doclist);
		// initWidget must run first because initData writes to textview_jmyy_doclist_docname,
		// which initWidget looks up.
		initWidget();
		initData();	
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void
	 */
	private void initData() {
		curtUsid = getCurrentMember().getStuNumber();
		birthday = getCurrentMember().getBirthDay();
		// The member's birthday text is parsed by the Date(String) constructor and reformatted as
		// yyyy-MM-dd for the "csrq" request parameter.
		Date sdate = new Date(birthday);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		csrq = sdf.format(sdate);
		Intent intent = getIntent();
		if (intent.getStringExtra("yyrq") != null) {
			yyrq = intent.getStringExtra("yyrq");
		}
		Log.i(TAG, yyrq);
		if (intent.getStringExtra("pos")!= null) {
			pos = intent.getStringExtra("pos");
		} else {
			pos = "0";
		}
		ymmc = ((MyApp) (getApplicationContext())).getYmmcs();
			// Picks the name at position pos, e.g. ymmc "A,B,C" with pos "1" shows "B"; a value
			// without commas splits into one element, so only pos "0" works then.
			textview_jmyy_doclist_docname.setText(
					//按字符串","将连接的字符串分开
					ymmc.split(",")[Integer.parseInt(pos)]);
			String ymbm = ((MyApp) (getApplicationContext())).getYmbms();
			String zc = ((MyApp) (getApplicationContext())).getZcs();
			// Without a comma, or when null, the whole value is used whatever pos says, so a
			// single code is never indexed.
			if (ymbm != null&&ymbm.indexOf(",")!=-1) {
				sCurYMBM = ymbm.split(",")[Integer.parseInt(pos)];
			} else {
				sCurYMBM = ymbm;
			}
			if(zc !=null && zc.indexOf(",") !=-1){
				sCurZC = zc.split(",")[Integer.parseInt(pos)];
			}
			else
			{
				sCurZC = zc;
			}

		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("yyrq", yyrq);
		map1.put("logicid", curtUsid);
		Log.i(TAG, "ymbm:"+sCurYMBM);
		map1.put("ymcode", sCurYMBM);
		map1.put("zc", sCurZC);
		map1.put("csrq", csrq);
		// The loading view shown here is dismissed in gethosname when the response message
		// arrives.
		showLoadingView();
		// 开启子线程发送请求
		new Thread(new LoaddoclistRecord("/si/jmyy/immunitylist", map1, 1))
				.start();

	}



	/**
	 * @Title: onClick
	 * @Description: 按钮点击事件
	 * @return void
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_jmyy_doclist_yyjzym:
				JmyydoclistActivity.this.finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			}
		}
	};

	/**
	 * @Title: initWidget
	 * @Description: 初始化控件
	 * @return void
	 */
	private void initWidget() {
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());
		btn_jmyy_doclist_yyjzym = (Button) findViewById(R.id.btn_jmyy_doclist_yyjzym);
		btn_jmyy_doclist_yyjzym.setOnClickListener(mOnClickListener);
		listview_doclist = (ListView) findViewById(R.id.listview_doclist);
		btn_app=(Button)findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		textview_jmyy_doclist_docname = (TextView) findViewById(R.id.textview_jmyy_doclist_docname);
		btn_jmyy_doclist = (Button) findViewById(R.id.btn_jmyy_doclist);
		btn_jmyy_doclist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cleared on every click, so a selection from an earlier click cannot carry over.
				ymid = null;
				// states maps a row position, as a string, to its check flag. If several entries
				// are true, the last true entry visited sets jztys, zpid and ymid together.
				for (Map.Entry<String, Boolean> entry : jmyydoclistadapter.states
						.entrySet()) {
					if (entry.getValue().equals(true)) {
						jztys = doclist.get(Integer.parseInt(entry.getKey()));
						zpid = doclist.get(Integer.parseInt(entry.getKey()))
								.getZpid();
						ymid = doclist.get(Integer.parseInt(entry.getKey()))
								.getId().toString();
						Log.i(TAG, entry.getKey());
					}
				}
				// ymid is cleared before the loop, so only entries checked now count here.
				if (ymid == null || ymid.equals("")) {
					Toast.makeText(JmyydoclistActivity.this,
							R.string.checked_null, Toast.LENGTH_SHORT).show();
				} else {
					Log.i(TAG, "zpid"+zpid);
					Log.i(TAG, xjbz.toString());
					// When xjbz is 1 and the response supplied a product code, only a row whose
					// zpid matches zpbm, ignoring case, may go on. Any other row gets a blocking
					// dialog instead.
					if (xjbz.equals(1) && zpbm.length() > 0) {
						// 需要延续上次接种制品时，只允许选择相同制品
						if (zpid.equalsIgnoreCase(zpbm)) {
							Intent intent = new Intent(JmyydoclistActivity.this,
									JmyyreadActivity.class);
							intent.putExtra("id", ymid);
							intent.putExtra("pos", pos);
							intent.putExtra("zc", sCurZC);
							intent.putExtra("ymbm", sCurYMBM);
							intent.putExtra("yyrq", yyrq);
							intent.putExtra("s", "1");
							intent.putExtra("ymmc", ymmc);
							startActivity(intent);
						} else {
							AlertDialog.Builder builder2 = new AlertDialog.Builder(
									JmyydoclistActivity.this);
							builder2.setMessage("不允许选择该疫苗，需要延续上次接种制品");
							builder2.show();
						}
					} else {
						// Same extras as the matching-product path; "s" is always "1" and the id
						// is the chosen row's id as text.
						Intent intent = new Intent(JmyydoclistActivity.this,
								JmyyreadActivity.class);
						intent.putExtra("id", ymid);
						intent.putExtra("pos", pos);
						intent.putExtra("zc", sCurZC);
						intent.putExtra("ymbm", sCurYMBM);
						intent.putExtra("yyrq", yyrq);
						intent.putExtra("s", "1");
						intent.putExtra("ymmc", ymmc);
						startActivity(intent);
					}
				}
			}
		});

	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 接受消息并且去更新UI线程上的控件内容
			case 1:
				gethosname(msg);
				break;
			}
		}

		private void gethosname(Message msg) {
			dismissLoadingView();
			// 解析收到的信息
			String result = msg.getData().get("result").toString();

			// The JSON decides everything that follows. If "success" is false, nothing is parsed
			// beyond the error flags.
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG,result);
			if (json.getBoolean("success")) {

				// With "ksxxflag" the first AppKsxx supplies the hospital name stored in MyApp;
				// otherwise an empty name is stored.
				if (json.getBoolean("ksxxflag")) {
					List<AppKsxx> list = JSONObject.parseArray(json.getString("appksxxs"),AppKsxx.class);
				
					String hospitalname = list.get(0).getKsmc();
					((MyApp) (getApplicationContext()))
							.setHospitalname(hospitalname);
				} else {
					// 将医院名称设为""
					((MyApp) (getApplicationContext())).setHospitalname("");
				}
				// Each response replaces doclist and builds a new adapter, so earlier check states
				// are dropped with the old adapter.
				doclist = JSONObject.parseArray(
						json.getString("list3"), AppJzTys.class);
		
				jmyydoclistadapter = new JmyydoclistAdapter(JmyydoclistActivity.this,
						doclist);
				listview_doclist.setAdapter(jmyydoclistadapter);
				// 设置yfsb和单位代码
				List<YfYflb> list = JSONObject.parseArray(
						json.getString("list2"), YfYflb.class);
				// Only the first entry of list2 is used; its yfsb and sqdm become this activity's
				// yfsb and yydm and are also kept in MyApp.
				YfYflb yfyflb = list.get(0);
				yfsb = yfyflb.getYfsb().toString();
				yydm = yfyflb.getSqdm();
				((MyApp) (getApplicationContext())).setYfsb(yfsb);
				((MyApp) (getApplicationContext())).setYydm(yydm);
				Log.i(TAG,yfsb.toString());
				// If "pd" is false, zpbm and xjbz keep their earlier values. Only "pd" together
				// with "yes" reads xjbz from the first list5 entry.
				if (json.getBoolean("pd")) {
					// 获取制品编码
					zpbm = json.getString("zpbm");
					if (json.getBoolean("yes")) {
						List<AppJzTys> list5 = JSONObject
								.parseArray(json.getString("list5"),
										AppJzTys.class);
						// xjbz为1时需要延续上次接种制品
						xjbz = list5.get(0).getXjbz();

					}
				}
				// The confirm button is made visible only after a successful parse.
				btn_jmyy_doclist.setVisibility(View.VISIBLE);

			} else {
				// getBooleanValue yields false when "wserror" is missing, so any other failure
				// shows the no-items message.
				if(json.getBooleanValue("wserror")){
					btn_jmyy_doclist.setVisibility(View.INVISIBLE);
					Toast.makeText(JmyydoclistActivity.this,
							R.string.network_error, Toast.LENGTH_SHORT).show();
				}
				else
				{
					btn_jmyy_doclist.setVisibility(View.INVISIBLE);
					Toast.makeText(JmyydoclistActivity.this,
							R.string.jmyy_haveno_tys, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	/**
	 * Indeterminate and not cancelable, so the user cannot dismiss it while it is showing.
	 */
	private void showPd() {
		pd = ProgressDialog.show(this, getString(R.string.loading_title),
				getString(R.string.loading_wait), true, false);
	}

	/**
	 * Runs one HTTP request off the UI thread and passes the raw response text to myHandler under
	 * the given message number.
	 */
	class LoaddoclistRecord implements Runnable {

		private Map<String, String> mParamsMap;
		private String mWsdlUrl;
		private int mHandleNum;
		private int mHttpType;

		/**
		 * @param wsdlUrl
		 *            参数1：请求路径
		 * @param paramsMap
		 *            参数2：请求参数的Map集合
		 * @param handleNum
		 *            参数3：向handler发送消息的标记值
		 */
		public LoaddoclistRecord(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			mParamsMap = paramsMap;
			mWsdlUrl = wsdlUrl;
			mHandleNum = handleNum;
			// Fixed at 1 here, so run posts mParamsMap rather than issuing a GET.
			mHttpType = 1;
		}

		@Override
		public void run() {
			String result = null;
			if (mHttpType == 0) {
				// The full address is Constants.CCBUSINESS_ADDRESS followed by the path, e.g.
				// "/si/jmyy/immunitylist".
				result = HttpClientUtil.doGet(JmyydoclistActivity.this.mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(JmyydoclistActivity.this.mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + mWsdlUrl, mParamsMap,
						null);
			}
			// A handle number of 0 sends the request without reporting its result.
			if (mHandleNum != 0) {
				Message msg = new Message();
				Bundle b = new Bundle();
				// The text goes under the "result" key that gethosname reads back.
				b.putString("result", result);
				msg.setData(b);
				msg.what = mHandleNum;
				myHandler.sendMessage(msg);
			}
		}

	}
}
