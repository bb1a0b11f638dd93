/*
 * Loads the booking data for one date and turns it into bookable time slots, split into a morning
 * list and an afternoon list. initData posts the hospital code, yfsb and date on a background
 * LoadReserve thread, which hands the raw response to myHandler on the main thread. There
 * loadreserve picks the weekday's window settings, walks each window in steps of space minutes,
 * gives every step num zero-padded numbers, and drops numbers the server reports as taken. A radio
 * group switches between the two lists. Tapping a row stores its number in the shared MyApp object
 * and opens JmyyconfirmActivity with the slot's times.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.model.AppJzSet;
import cn.solvelia.jkgs.dz.model.AppJzWsyy;
import cn.solvelia.jkgs.dz.model.Times;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.ui.adapter.JmyyreserveAdapter;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jmyy预约时段选择页
 * 
 */
public class JmyydoinfoActivity extends BaseActivity {
	private static final String TAG = LogUtil
			.makeLogTag(JmyydoinfoActivity.class);
	String cardid;
	String querytime;
	/**
	 * Booking date from the intent; it is passed to DateUtil.getweekday and prefixed to every slot
	 * time sent on to the confirm screen.
	 */
	String yyrq = "";
	String wsyyhm;
	String id;
	String pos = "";
	String sCurYMBM = "";
	/**
	 * Member number captured when the screen was built, compared on the home button to see whether
	 * the current member changed meanwhile.
	 */
	private String logcid;
	private PersonEntity entity;
	/**
	 * 传入量
	 */
	String sCurZC = "";
	String sCRBZ = "";
	String sYMJS = "";
	private String curtUsid;

	/**
	 * 传入量（医院）
	 */
	String yydm = "";
	Long asjjds;

	/**
	 * 号表变量
	 */
	String kssj1 = "";
	String jssj1 = "";
	String kssj2 = "";
	String jssj2 = "";
	/**
	 * Enable flags for the chosen day's morning (sFlag) and afternoon (sFlag2); only the value "1"
	 * makes loadreserve generate that half's slots.
	 */
	String sFlag = "";
	String sFlag2 = "";
	int nums;
	/**
	 * Numbers handed out per time slot, i.e. the inner loop count in loadreserve.
	 */
	Long num;
	/**
	 * Slot length in minutes; each slot starts space minutes after the previous one.
	 */
	Long space;
	Long sjjds;
	/**
	 * Upper bound on booking numbers generated across morning and afternoon together.
	 */
	Long sumnums;

	int count;
	/**
	 * 号表变量(周一至周日)
	 */
	String kssj11 = "";
	/**
	 * Per-weekday window settings from the server: the first digit is the setting day 1..7, the
	 * second digit 1 is the morning window and 2 the afternoon window.
	 */
	String kssj12 = "";
	String kssj21 = "";
	String kssj22 = "";
	String kssj31 = "";
	String kssj32 = "";
	String kssj41 = "";
	String kssj42 = "";
	String kssj51 = "";
	String kssj52 = "";
	String kssj61 = "";
	String kssj62 = "";
	String kssj71 = "";
	String kssj72 = "";

	String jssj11 = "";
	String jssj12 = "";
	String jssj21 = "";
	String jssj22 = "";
	String jssj31 = "";
	String jssj32 = "";
	String jssj41 = "";
	String jssj42 = "";
	String jssj51 = "";
	String jssj52 = "";
	String jssj61 = "";
	String jssj62 = "";
	String jssj71 = "";
	String jssj72 = "";

	String sFlag11 = "";
	String sFlag12 = "";
	String sFlag21 = "";
	String sFlag22 = "";
	String sFlag31 = "";
	String sFlag32 = "";
	String sFlag41 = "";
	String sFlag42 = "";
	String sFlag51 = "";
	String sFlag52 = "";
	String sFlag61 = "";
	String sFlag62 = "";
	String sFlag71 = "";
	String sFlag72 = "";
	/**
	 * 控件变量
	 */
	TextView tv_cname;
	private Button btn_jmyy_doinfo_back;
	private Button btn_app;
	private RelativeLayout rl_empty;
	private ListView list_jmyy_doinfo;
	private ListView list_jmyy_doinfoa;

	/**
	 * Already booked entries; only their wsyyhm values are used, to hide taken numbers.
	 */
	List<AppJzWsyy> appjzwsyys;
	List<AppJzSet> appjzset;
	private ProgressDialog pd;

	JmyyreserveAdapter jmyyreserveadapter;
	JmyyreserveAdapter jmyyreserveadapter1;
	RadioButton radio_moring;
	RadioButton radio_afternoon;
	String ymmc = "";
	/**
	 * Generated free slots for the morning (times) and afternoon (atimes); loadreserve appends to
	 * them and the two adapters display them.
	 */
	List<Times> times = new ArrayList<Times>();
	List<Times> atimes = new ArrayList<Times>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmyy_doinfo);

		// Widgets must exist before initData starts the request, because the response handler
		// writes to rl_empty and both list views.
		initWidget();
		initData();

	}

	/**
	 * Hides both lists, then shows the one for the checked button; the empty panel becomes visible
	 * only when that button's slot list has no entries.
	 */
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup rg, int rbId) {
			list_jmyy_doinfo.setVisibility(View.GONE);
			list_jmyy_doinfoa.setVisibility(View.GONE);
			switch (rbId) {
			case R.id.radio_moring:
				if (times.size() > 0) {
					rl_empty.setVisibility(View.INVISIBLE);
				} else {
					rl_empty.setVisibility(View.VISIBLE);
				}
				list_jmyy_doinfo.setVisibility(View.VISIBLE);
				list_jmyy_doinfoa.setVisibility(View.GONE);
				break;
			case R.id.radio_afternoon:
				if (atimes.size() > 0) {
					rl_empty.setVisibility(View.INVISIBLE);
				} else {
					rl_empty.setVisibility(View.VISIBLE);
				}
				list_jmyy_doinfo.setVisibility(View.GONE);
				list_jmyy_doinfoa.setVisibility(View.VISIBLE);

				break;
			}
		}
	};

	/**
	 * Each intent extra replaces its default only when present; ymmc read here is then overwritten
	 * by the application-wide value below.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent.getStringExtra("yyrq") != null) {
			yyrq = intent.getStringExtra("yyrq");
		}
		if (intent.getStringExtra("curtUsid") != null) {
			curtUsid = intent.getStringExtra("curtUsid");
		}
		if (intent.getStringExtra("zc") != null) {
			sCurZC = intent.getStringExtra("zc");
		}
		if (intent.getStringExtra("ymbm") != null) {
			sCurYMBM = intent.getStringExtra("ymbm");
		}
		if (intent.getStringExtra("ymmc") != null) {
			ymmc = intent.getStringExtra("ymmc");
		}
		if (intent.getStringExtra("cardid") != null) {
			cardid = intent.getStringExtra("cardid");
		}

		ymmc = ((MyApp) getApplicationContext()).getYmmcs();
		Map<String, String> map = new HashMap<String, String>();
		map.put("yydm", ((MyApp) getApplicationContext()).getYydm());
		map.put("yfsb", ((MyApp) getApplicationContext()).getYfsb());
		map.put("yyrq", yyrq);
		// The loading view shown here is dismissed at the start of loadreserve; the handler code 2
		// passed to LoadReserve routes the response there.
		showLoadingView();
		new Thread(new LoadReserve("si/jmyy/reserve", map, 2)).start();
	}

	private void initWidget() {
		logcid = getCurrentMember().getStuNumber();
		entity = getCurrentMember();
		tv_cname = (TextView) findViewById(R.id.tv_cname);
		tv_cname.setText(getCurrentMember().getRealName());

		btn_jmyy_doinfo_back = (Button) findViewById(R.id.btn_jmyy_doinfo_back);
		btn_jmyy_doinfo_back.setOnClickListener(mOnClickListener);
		btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);

		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup);
		rg.setOnCheckedChangeListener(mOnCheckedChangeListener);
		radio_moring = (RadioButton) findViewById(R.id.radio_moring);
		radio_afternoon = (RadioButton) findViewById(R.id.radio_afternoon);

		list_jmyy_doinfo = (ListView) findViewById(R.id.listview_morning);
		// Reads start time, end time and number back from the tapped row's text views rather than
		// from the list data. With kssj "8:30" the confirm screen gets skssj = yyrq + " 8:30:00"
		// and sjks "8:30:00"; the number "007" is stored in MyApp as 7 but passed on as the text
		// "007".
		list_jmyy_doinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				TextView content = (TextView) itemView
						.findViewById(R.id.textview_jmyy_reserve_item_kssj);
				TextView content1 = (TextView) itemView
						.findViewById(R.id.textview_jmyy_reserce_item_jssj);
				TextView content2 = (TextView) itemView
						.findViewById(R.id.textview_jmyy_reserce_item_yyxh);
				String kssj = content.getText().toString();
				String jssj = content1.getText().toString();
				wsyyhm = content2.getText().toString();
				((MyApp) getApplicationContext()).setWsyyhm(Long
						.parseLong(wsyyhm));
				String skssj = yyrq + " " + kssj + ":00";
				String sjssj = yyrq + " " + jssj + ":00";
				Intent intent = new Intent(JmyydoinfoActivity.this,
						JmyyconfirmActivity.class);
				intent.putExtra("kssj", kssj);
				intent.putExtra("jssj", jssj);
				intent.putExtra("logicid", curtUsid);
				intent.putExtra("skssj", skssj);
				intent.putExtra("sjssj", sjssj);
				intent.putExtra("sjks", kssj + ":00");
				intent.putExtra("sjjs", jssj + ":00");
				intent.putExtra("ymmc", ymmc);
				intent.putExtra("yysq", ((MyApp) getApplicationContext())
						.getHospitalname());
				intent.putExtra("yyxh", wsyyhm);
				intent.putExtra("money", ((MyApp) getApplicationContext())
						.getJzfy() + "");
				intent.putExtra("yysj", yyrq);
				startActivity(intent);
			}
		});

		list_jmyy_doinfoa = (ListView) findViewById(R.id.listview_afternoon);
		// Same as the morning list: the tapped afternoon row's times and number go to
		// JmyyconfirmActivity with identical extras.
		list_jmyy_doinfoa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				TextView content = (TextView) itemView
						.findViewById(R.id.textview_jmyy_reserve_item_kssj);
				TextView content1 = (TextView) itemView
						.findViewById(R.id.textview_jmyy_reserce_item_jssj);
				TextView content2 = (TextView) itemView
						.findViewById(R.id.textview_jmyy_reserce_item_yyxh);
				String kssj = content.getText().toString();
				String jssj = content1.getText().toString();
				wsyyhm = content2.getText().toString();
				((MyApp) getApplicationContext()).setWsyyhm(Long
						.parseLong(wsyyhm));
				String skssj = yyrq + " " + kssj + ":00";
				String sjssj = yyrq + " " + jssj + ":00";
				Intent intent = new Intent(JmyydoinfoActivity.this,
						JmyyconfirmActivity.class);
				intent.putExtra("kssj", kssj);
				intent.putExtra("jssj", jssj);
				intent.putExtra("logicid", curtUsid);
				intent.putExtra("skssj", skssj);
				intent.putExtra("sjssj", sjssj);
				intent.putExtra("sjks", kssj + ":00");
				intent.putExtra("sjjs", jssj + ":00");
				intent.putExtra("ymmc", ymmc);
				intent.putExtra("yysq", ((MyApp) getApplicationContext())
						.getHospitalname());
				intent.putExtra("yyxh", wsyyhm);
				intent.putExtra("money", ((MyApp) getApplicationContext())
						.getJzfy() + "");
				intent.putExtra("yysj", yyrq);
				startActivity(intent);
			}
		});
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread where
	 * views may be touched; only what == 2 is acted on, other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				loadreserve(msg);
				break;

			default:
				break;
			}
		}

		private void insertinfo(Message msg) {
			String result = msg.getData().get("result").toString();
			JSONObject json = JSONObject.parseObject(result);
			Log.i(TAG, result);
			if (json.getBoolean("success") == true) {
				Toast.makeText(JmyydoinfoActivity.this,
						R.string.appoint_success, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(JmyydoinfoActivity.this,
						JmyyqueryActivity.class);
				intent.putExtra("ymmc",
						((MyApp) getApplicationContext()).getYmmcs());
				intent.putExtra("yyrq", yyrq);
				intent.putExtra("wsyyhm", Long.parseLong(wsyyhm) + "");
				intent.putExtra("querytime", querytime);
				intent.putExtra("yydm",
						((MyApp) getApplicationContext()).getYydm());
				intent.putExtra("yfsb",
						((MyApp) getApplicationContext()).getYfsb());
				intent.putExtra("cardid", cardid);
				intent.putExtra("yymc",
						((MyApp) getApplicationContext()).getHospitalname());
				startActivity(intent);
			} else if (json.getBooleanValue("wserror") == true) {
				Toast.makeText(JmyydoinfoActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			} else if ("yyxh null".equals(json.getString("msg"))) {
				Toast.makeText(JmyydoinfoActivity.this, R.string.no_yyxh,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(JmyydoinfoActivity.this,
						R.string.appoint_failed, Toast.LENGTH_SHORT).show();
			}
		}

		// Parses the response, builds the booked-number set, picks the date's windows, generates
		// the slots and installs both adapters.
		private void loadreserve(Message msg) {
			dismissLoadingView();
			Bundle b = msg.getData();
			// 读取result
			String result = b.get("result").toString();
			JSONObject jsons = JSONObject.parseObject(result);

			if (jsons.getBoolean("success") == true) {
				List<String> al = new ArrayList<String>();

				// The booked list is optional; without it al stays empty and every generated
				// number is offered. Entries are kept unpadded, e.g. "7".
				if (jsons.getString("list") != null) {
					appjzwsyys = JSONObject.parseArray(jsons.getString("list"),
							AppJzWsyy.class);
					for (int i = 0; i < appjzwsyys.size(); i++) {
						String yyhm = appjzwsyys.get(i).getWsyyhm().toString();
						al.add(yyhm);
					}
				}

				// Only the first settings record is read; all window, flag, space, num and sumnum
				// values come from it.
				appjzset = JSONObject.parseArray(
						jsons.getString("appjzset"), AppJzSet.class);

				kssj11 = appjzset.get(0).getKssj11();
				jssj11 = appjzset.get(0).getJssj11();
				kssj12 = appjzset.get(0).getKssj12();
				jssj12 = appjzset.get(0).getJssj12();

				kssj21 = appjzset.get(0).getKssj21();
				jssj21 = appjzset.get(0).getJssj21();
				kssj22 = appjzset.get(0).getKssj22();
				jssj22 = appjzset.get(0).getJssj22();

				kssj31 = appjzset.get(0).getKssj31();
				jssj31 = appjzset.get(0).getJssj31();
				kssj32 = appjzset.get(0).getKssj32();
				jssj32 = appjzset.get(0).getJssj32();

				kssj41 = appjzset.get(0).getKssj41();
				jssj41 = appjzset.get(0).getJssj41();
				kssj42 = appjzset.get(0).getKssj42();
				jssj42 = appjzset.get(0).getJssj42();

				kssj51 = appjzset.get(0).getKssj51();
				jssj51 = appjzset.get(0).getJssj51();
				kssj52 = appjzset.get(0).getKssj52();
				jssj52 = appjzset.get(0).getJssj52();

				kssj61 = appjzset.get(0).getKssj61();
				jssj61 = appjzset.get(0).getJssj61();
				kssj62 = appjzset.get(0).getKssj62();
				jssj62 = appjzset.get(0).getJssj62();

				kssj71 = appjzset.get(0).getKssj71();
				jssj71 = appjzset.get(0).getJssj71();
				kssj72 = appjzset.get(0).getKssj72();
				jssj72 = appjzset.get(0).getJssj72();

				// 间隔时间
				space = appjzset.get(0).getSpace();

				sFlag11 = appjzset.get(0).getFlag11();
				sFlag12 = appjzset.get(0).getFlag12();

				sFlag21 = appjzset.get(0).getFlag21();
				sFlag22 = appjzset.get(0).getFlag22();

				sFlag31 = appjzset.get(0).getFlag31();
				sFlag32 = appjzset.get(0).getFlag32();

				sFlag41 = appjzset.get(0).getFlag41();
				sFlag42 = appjzset.get(0).getFlag42();

				sFlag51 = appjzset.get(0).getFlag51();
				sFlag52 = appjzset.get(0).getFlag52();

				sFlag61 = appjzset.get(0).getFlag61();
				sFlag62 = appjzset.get(0).getFlag62();

				sFlag71 = appjzset.get(0).getFlag71();
				sFlag72 = appjzset.get(0).getFlag72();

				// weekday "1" uses the 7th day's settings, "2".."7" use days 1..6
				String weekday = DateUtil.getweekday(yyrq);

				// Exactly one of these seven blocks can match the weekday string; if none matches,
				// sFlag and sFlag2 stay "" and no slots are generated.
				if ("1".equals(weekday)) {
					sFlag = sFlag71;
					sFlag2 = sFlag72;

					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj71;
						jssj1 = jssj71;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj72;
						jssj2 = jssj72;
					}

				}

				if ("2".equals(weekday)) {
					sFlag = sFlag11;
					sFlag2 = sFlag12;
					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj11;
						jssj1 = jssj11;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj12;
						jssj2 = jssj12;
					}

				}

				if ("3".equals(weekday)) {
					sFlag = sFlag21;
					sFlag2 = sFlag22;
					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj21;
						jssj1 = jssj21;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj22;
						jssj2 = jssj22;
					}

				}

				if ("4".equals(weekday)) {
					sFlag = sFlag31;
					sFlag2 = sFlag32;
					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj31;
						jssj1 = jssj31;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj32;
						jssj2 = jssj32;
					}

				}

				if ("5".equals(weekday)) {
					sFlag = sFlag41;
					sFlag2 = sFlag42;
					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj41;
						jssj1 = jssj41;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj42;
						jssj2 = jssj42;
					}

				}
				if ("6".equals(weekday)) {
					sFlag = sFlag51;
					sFlag2 = sFlag52;
					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj51;
						jssj1 = jssj51;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj52;
						jssj2 = jssj52;
					}

				}

				if ("7".equals(weekday)) {
					sFlag = sFlag61;
					sFlag2 = sFlag62;
					if ("1".equalsIgnoreCase(sFlag)) {
						kssj1 = kssj61;
						jssj1 = jssj61;
					}
					if ("1".equalsIgnoreCase(sFlag2)) {
						kssj2 = kssj62;
						jssj2 = jssj62;
					}

				}

				num = appjzset.get(0).getNum();

				sumnums = appjzset.get(0).getSumnum();

				// Running number of the first booking number in the current slot; it is not reset
				// between morning and afternoon, so afternoon numbers continue after the morning
				// ones.
				long ipos = 1;

				int iTemp;
				long iHour, iMin;
				String sYYXH;
				String sTemp;
				// 上午
				long showNum = 1;
				boolean flag;
				if (sFlag != null && sFlag.equalsIgnoreCase("1")) {
					// Each pass of this loop is one time slot of length space minutes, starting
					// space*i minutes after kssj1. It ends when the slot start reaches jssj1, or
					// when showNum passes sumnums.
					for (int i = 0; showNum <= sumnums; i++) {
						// With a dot the part after it is taken as minutes: kssj1 "8.30", space
						// 15, i 2 gives 8*60+30+30 = 540 minutes, so iHour 9, iMin 0. Without a
						// dot, i*space/60 is integer division: "8", space 15, i 5 gives iHour 8+1
						// = 9 and iMin 75%60 = 15.
						if (kssj1.indexOf(".") != -1) {
							String[] sTemps = kssj1.split("\\.");
							iHour = (Integer.parseInt(sTemps[0]) * 60 + Integer
									.parseInt(sTemps[1]) + i * space)
									/ 60;
							iMin = (Integer.parseInt(sTemps[1]) + i * space) % 60;
						} else {
							iHour = (long) (Float.parseFloat(kssj1) + i
									* space / 60);
							iMin = i * space % 60;
						}
						// The end test joins hour and two-digit minute into a decimal string and
						// compares it as a float against jssj1. With 9:05 this builds "9.05".
						if (Float.parseFloat("" + iHour + "." + (iMin < 10 ? "0" + iMin : iMin)) >= Float
								.parseFloat(jssj1)) {
							break;
						}

						// Slot end is start plus space minutes, carried into the hour: iHour 9,
						// iMin 50, space 15 gives 65 minutes, so iTemp 5 and sTemp "10:05".
						iTemp = (int) ((space + iMin) % 60);
						sTemp = "" + ((space + iMin) / 60 + iHour) + ":"
								+ (iTemp < 10 ? "0" + iTemp : iTemp);

						// 算绝对开始时间
						for (int j = 0; j < num; j++) {
							if (showNum > sumnums) {
								break;
							}
							showNum = showNum + 1;
							// Pads to three digits by prefixing "00" and keeping the last three
							// characters: 7 becomes "007", 1234 becomes "234".
							sYYXH = "00" + (j + ipos);
							sYYXH = sYYXH.substring(sYYXH.length() - 3,
									sYYXH.length());
							// 判断是否约满
							if (al.contains((ipos + j) + "")) {
								flag = false;
							} else {
								flag = true;
							}

							if (flag) {
								String mstarttime = iHour
										+ ":"
										+ (iMin < 10 ? "0" + iMin : iMin);
								String mendtime = sTemp;
								String yyxh = sYYXH;

								Times t = new Times();
								t.setStarttime(mstarttime);
								t.setEndtime(mendtime);
								t.setYyxh(yyxh);
								times.add(t);
							}
						}
						// Advances by the full num even when the inner loop stopped early on the
						// cap.
						ipos = ipos + num;
					}
				}

				// Here the empty panel reflects only the morning list; the radio listener
				// re-evaluates it when the user switches halves.
				if (times.size() > 0) {
					rl_empty.setVisibility(View.INVISIBLE);
				} else {
					rl_empty.setVisibility(View.VISIBLE);
				}

				// 下午
				if (sFlag2 != null && sFlag2.equalsIgnoreCase("1")) {
					// Same generation as the morning, continuing showNum and ipos; if the morning
					// already reached sumnums, this body never runs and atimes stays empty.
					for (int i = 0; showNum <= sumnums; i++) {
						if (kssj2.indexOf(".") != -1) {
							String[] sTemps = kssj2.split("\\.");
							iHour = (Integer.parseInt(sTemps[0]) * 60 + Integer
									.parseInt(sTemps[1]) + i * space)
									/ 60;
							iMin = (Integer.parseInt(sTemps[1]) + i * space) % 60;
						} else {
							iHour = (long) (Float.parseFloat(kssj2) + i
									* space / 60);
							iMin = i * space % 60;
						}
						if (Float.parseFloat("" + iHour + "." + (iMin < 10 ? "0" + iMin : iMin)) >= Float
								.parseFloat(jssj2)) {
							break;
						}

						iTemp = (int) ((space + iMin) % 60);
						sTemp = "" + ((space + iMin) / 60 + iHour) + ":"
								+ (iTemp < 10 ? "0" + iTemp : iTemp);

						for (int j = 0; j < num; j++) {
							if (showNum > sumnums) {
								break;
							}
							showNum = showNum + 1;

							sYYXH = "00" + (j + ipos);
							sYYXH = sYYXH.substring(sYYXH.length() - 3,
									sYYXH.length());

							if (al.contains((ipos + j) + "")) {
								flag = false;
							} else {
								flag = true;
							}

							if (flag) {
								String mstarttime = iHour
										+ ":"
										+ (iMin < 10 ? "0" + iMin : iMin);
								String mendtime = sTemp;
								String yyxh = sYYXH;

								Times t = new Times();
								t.setStarttime(mstarttime);
								t.setEndtime(mendtime);
								t.setYyxh(yyxh);
								atimes.add(t);
							}
						}
						ipos += num;
					}
				}

				// Start Show data

				jmyyreserveadapter = new JmyyreserveAdapter(
						JmyydoinfoActivity.this, times);
				// Adapters are created only after both lists are complete, so each list shows its
				// final contents at once.
				list_jmyy_doinfo.setAdapter(jmyyreserveadapter);

				jmyyreserveadapter1 = new JmyyreserveAdapter(
						JmyydoinfoActivity.this, atimes);
				list_jmyy_doinfoa.setAdapter(jmyyreserveadapter1);
				// End Show data
			} else if (jsons.getBooleanValue("wserror") == true) {
				Toast.makeText(JmyydoinfoActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * The home button restores the member captured at creation if another one became current, then
	 * reopens HomeActivity on tab 2, clearing activities above it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
			case R.id.btn_jmyy_doinfo_back:
				finish();
				break;
			case R.id.btn_app:
				if (!logcid.equals(getCurrentMember().getStuNumber())) {
					MyApp app = ((MyApp) getApplicationContext());
					app.setCurrentMember(entity);
				}
				intent = new Intent(JmyydoinfoActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab_num", 2);
				startActivity(intent);
				break;
			}
		}
	};

	private void showPd() {
		pd = ProgressDialog.show(this, getString(R.string.loading_title),
				getString(R.string.loading_wait), true, false);
	}

	/**
	 * 请求网络数据
	 */
	class LoadReserve implements Runnable {
		private String mWsdlUrl = "";
		private Map<String, String> mParamsMap;
		private int mHandleNum;// 消息类型，为0时不发送结果
		/**
		 * Only 0 selects GET; the sole constructor sets 1, so every request made here is a POST of
		 * mParamsMap.
		 */
		private int mHttpType;// httpType为0是Get方法，其他为Post方法

		/**
		 * 加载数据
		 * 
		 * @param wsdlUrl
		 *            请求地址
		 */
		public LoadReserve(String wsdlUrl, Map<String, String> paramsMap,
				int handleNum) {
			this.mParamsMap = paramsMap;
			this.mWsdlUrl = wsdlUrl;
			this.mHandleNum = handleNum;
			this.mHttpType = 1;
		}

		/**
		 * Runs off the main thread; the response is placed under "result" in a Bundle and posted
		 * to myHandler with what set to mHandleNum, and a mHandleNum of 0 sends nothing.
		 */
		public void run() {
			String result;
			if (this.mHttpType == 0) {
				result = HttpClientUtil.doGet(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + this.mWsdlUrl, null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity,
						Constants.CCBUSINESS_ADDRESS + this.mWsdlUrl,
						this.mParamsMap, null);
			}
			if (this.mHandleNum != 0) {

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("result", result);
				msg.setData(b);
				msg.what = this.mHandleNum;
				myHandler.sendMessage(msg);

			}

		}
	}

}
