/*
 * Drives a screen with two forms, switched by a text toggle: one activates an account with a card
 * number, the other starts registering a new account. Both need a school and a class. On creation
 * it requests the school list. Choosing a school, grade and class in ActivateAddressActivity fires
 * the next list request, and broadcastHttp refills the matching name/code lists and resets later
 * choices. The shared fields orgCode and classSN carry the choices into either submit path.
 * Activation posts the form on a worker thread and gets its reply through myHandler; registration
 * checks the username, then passes the form to RegUserInfoActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.GradeEntity;
import cn.solvelia.jkgs.dz.data.entity.GradeListEntity;
import cn.solvelia.jkgs.dz.data.entity.JlassEntity;
import cn.solvelia.jkgs.dz.data.entity.JlassListEntity;
import cn.solvelia.jkgs.dz.data.entity.SchoolEntity;
import cn.solvelia.jkgs.dz.data.entity.SchoolListEntity;
import cn.solvelia.jkgs.dz.data.entity.UserNameExistEntity;
import cn.solvelia.jkgs.dz.http.request.CheckOrgUserNameRequest;
import cn.solvelia.jkgs.dz.http.request.GradeRequest;
import cn.solvelia.jkgs.dz.http.request.JlassRequest;
import cn.solvelia.jkgs.dz.http.request.SchoolCodeRequest;
import cn.solvelia.jkgs.dz.http.response.CheckOrgUserNameResponse;
import cn.solvelia.jkgs.dz.http.response.GradeResponse;
import cn.solvelia.jkgs.dz.http.response.JlassResponse;
import cn.solvelia.jkgs.dz.http.response.SchoolCodeResponse;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.android.SystemInfoUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.FormatTool;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.StringUtil;
import cn.solvelia.jkgs.dz.zxing.activity.CaptureActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制激活界面
 * 
 */
public class ActivateActivity extends BaseActivity {
	/**
	 * Request codes that onActivityResult uses to tell results apart. The scanner result uses
	 * SEARCH; the school, grade and class pickers use JD, SQ and JW, and receive the matching
	 * "type" extra 1, 2 or 3.
	 */
	private static final int SEARCH_REQUEST_CODE = 0;
	private static final int JD_REQUEST_CODE = 1;
	private static final int SQ_REQUEST_CODE = 2;
	private static final int JW_REQUEST_CODE = 3;

	/**
	 * Result code (not request code) that the scanner activity returns with the scanned number in
	 * the "FromCapture" extra. It differs from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	private static final int CAPTURE_BACK = 250;

	private LinearLayout ll_activate;
	private LinearLayout ll_reg;
	private Button ib_reg;

	ArrayAdapter<String> adapter = null;
	ArrayAdapter<String> provinceSunAdapter = null;
	ArrayAdapter<String> provinceJwAdapter = null;
	private ImageView iv_search;
	public static final String EXTRA_SCHOOL_CODE = "extra_school_code";

	private EditText edittext_reg_usname;// 用户名
	private EditText edittext_reg_mhjkwcard;// 名和之星卡号
	private EditText edittext_reg_tel;// 联系方式
	private EditText edittext_reg_psd;// 密码
	private EditText edittext_reg_reap_psd;// 重复密码
	// 注册
	private EditText et_reg_usname;// 注册用户名
	private EditText et_reg_psd;// 密码
	private EditText et_reg_reap_psd;// 重复密码

	private Button btn_jd = null;
	private Button btn_sq = null;
	private Button btn_jw = null;

	/**
	 * Parallel lists: index i of the name list belongs to index i of the code list. A picker
	 * returns a position into the name list, and the same position reads the code.
	 */
	private List<String> jdNameList = new ArrayList<String>();
	private List<String> jdCodeList = new ArrayList<String>();

	/**
	 * Grade names and grade numbers, cleared and refilled on every grade response so positions
	 * match the latest list.
	 */
	private List<String> sqNameList = new ArrayList<String>();
	private List<String> sqCodeList = new ArrayList<String>();

	/**
	 * Class names and class numbers, cleared and refilled on every class response.
	 */
	private List<String> jwNameList = new ArrayList<String>();
	private List<String> jwCodeList = new ArrayList<String>();

	/**
	 * Org code of the chosen school. It is empty until a school is picked and reset to empty when
	 * the school list arrives; both submit paths refuse to continue while it is empty.
	 */
	private String orgCode = "";

	/**
	 * Holds the display name of the picked grade, later replaced by the picked class name, and is
	 * sent as className. It is cleared whenever a fresh grade list arrives, or a class list that
	 * has entries.
	 */
	private String classSN = "";

	private boolean isActivateMode = true;// 注册和激活转换的标志，true激活状态，false注册状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate);
		
		initViews();

		// Only a toast: the school request below is sent whether or not a network is found.
		if (!SystemInfoUtil.isNetworkAvailable(mBaseActivity) && !SystemInfoUtil.isWifiNetWork(mBaseActivity)) {
			NormalUtil.showToast(mBaseActivity, R.string.network_error);
		}
		// The loading view stays up until the SchoolCodeResponse branch of broadcastHttp dismisses
		// it, on success or error. No later page request is made, so the school list holds only
		// what this call returns.
		showLoadingView();
		SchoolCodeRequest request=new SchoolCodeRequest(SchoolListEntity.class,
		"", Constants.PAGE_SIZE, 1);
		request.setNewIntface(true);
		SchoolCodeResponse response=new SchoolCodeResponse("");
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	/**
	 * Shared click handler for back, scan, the three pickers and the submit button; each click
	 * builds a fresh Intent.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.iv_search:
				intent.setClass(ActivateActivity.this, CaptureActivity.class);
				intent.putExtra("from", "activate");
				startActivityForResult(intent, SEARCH_REQUEST_CODE);
				break;
			case R.id.btn_jd:
				intent.setClass(ActivateActivity.this, ActivateAddressActivity.class);
				intent.putExtra("type", 1);
				// The cast holds because the name lists are created as ArrayList. The picker gets
				// display names only and returns a "position" extra.
				intent.putStringArrayListExtra("list", (ArrayList<String>) jdNameList);
				startActivityForResult(intent, JD_REQUEST_CODE);
				break;
			case R.id.btn_sq:
				intent.setClass(ActivateActivity.this, ActivateAddressActivity.class);
				intent.putExtra("type", 2);
				intent.putStringArrayListExtra("list", (ArrayList<String>) sqNameList);
				startActivityForResult(intent, SQ_REQUEST_CODE);
				break;
			case R.id.btn_jw:
				intent.setClass(ActivateActivity.this, ActivateAddressActivity.class);
				intent.putExtra("type", 3);
				intent.putStringArrayListExtra("list", (ArrayList<String>) jwNameList);
				startActivityForResult(intent, JW_REQUEST_CODE);
				break;
			// The submit button's action follows the current mode, as does the text set by the
			// toggle.
			case R.id.ib_reg:

				if (isActivateMode) {
					activate();
				} else {

					reg();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there. This
	 * lets the worker thread's reply (what = 1) update the UI.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				activateUser(msg);
				break;
			}

		};

		// Parses the JSON string from the "result" key. On "success" it opens the login screen and
		// shows the server's "msg"; otherwise it only shows "msg".
		private void activateUser(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBoolean("success")) {
				Intent intent = new Intent(ActivateActivity.this, LoginActivity.class);
				// CLEAR_TOP finishes the activities above an existing LoginActivity in the task
				// and brings it to the front.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			} else {
				NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
			}

		}

	};

	/**
	 * Dispatches on the response type. Each branch shows a toast for a transport error (TaskError
	 * not NONE) or a non-zero server code, and always dismisses the loading view.
	 */
	@Override
	protected void broadcastHttp(HttpResponse response) {
		if (response instanceof SchoolCodeResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				SchoolListEntity entity = (SchoolListEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					Log.i("12212121", entity.getSchools().toString() + "");
					// School entries are appended without clearing the lists first.
					for (SchoolEntity shoolEntity : entity.getSchools()) {
						Log.i("122", shoolEntity.getOrgCode());
						jdNameList.add(shoolEntity.getName());
						jdCodeList.add(shoolEntity.getOrgCode());
					}

					Log.i("122", entity.getSchools().size() + "");
					// A fresh school list starts with nothing chosen, so the grade and class
					// buttons are disabled until a school is picked.
					orgCode="";
					classSN="";
					
					btn_sq.setEnabled(false);
					btn_jw.setEnabled(false);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		} else if (response instanceof GradeResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				GradeListEntity entity = (GradeListEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					// Cleared so that positions returned by the grade picker index this school's
					// grades only.
					sqNameList.clear();
					sqCodeList.clear();
					for (GradeEntity gradeEntity : entity.getGrades()) {
						sqNameList.add(gradeEntity.getName());
						sqCodeList.add(gradeEntity.getGradeSN());
					}

					// A new school invalidates earlier grade and class choices. The class button
					// is shown but disabled until a grade is picked.
					classSN="";
					
					btn_sq.setText("");
					btn_jw.setText("");
					btn_sq.setEnabled(true);
					btn_jw.setVisibility(View.VISIBLE);
					btn_jw.setEnabled(false);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		} else if (response instanceof JlassResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				JlassListEntity entity = (JlassListEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					jwNameList.clear();
					jwCodeList.clear();
					for (JlassEntity jlassEntity : entity.getJlasses()) {
						jwNameList.add(jlassEntity.getName());
						jwCodeList.add(jlassEntity.getClassSN());
					}
					
					btn_jw.setText("");
					// Example: grade "A" picked sets classSN to "A". If that grade has classes,
					// classSN is cleared and a class must be picked. If it has none, the class
					// button and divider are hidden and classSN stays "A", so the grade alone
					// satisfies the class check.
					if (jwNameList.size() > 0) {
						classSN="";
						btn_jw.setVisibility(View.VISIBLE);
						findViewById(R.id.divider_jw).setVisibility(View.VISIBLE);
						btn_jw.setEnabled(true);
					} else {
						btn_jw.setVisibility(View.GONE);
						findViewById(R.id.divider_jw).setVisibility(View.GONE);
					}

				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}else if (response instanceof CheckOrgUserNameResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				UserNameExistEntity entity = (UserNameExistEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					// The registration page opens only when the server reports the username as
					// free. Request code 100 matches no branch in onActivityResult, so its result
					// reaches only the superclass.
					if (!entity.isUserExist()) {
						Intent intent=new Intent(ActivateActivity.this,RegUserInfoActivity.class);
						intent.putExtra("account", et_reg_usname.getText().toString());
						intent.putExtra("psd", et_reg_psd.getText().toString());
						intent.putExtra("orgCode", orgCode);
						intent.putExtra("classSN", classSN);
						Log.i("code", orgCode+"/"+classSN);
						startActivityForResult(intent, 100);
					}else {
						NormalUtil.showToast(mBaseActivity, R.string.user_name_exist);
					}
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity, response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
		
	}

	/**
	 * Looks up views and wires listeners, so it must run after setContentView. The toggle swaps
	 * which form panel is visible, flips isActivateMode and relabels the submit button.
	 */
	private void initViews() {

		ll_activate=(LinearLayout) findViewById(R.id.ll_activate);
		ll_reg=(LinearLayout) findViewById(R.id.ll_reg);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(mOnClickListener);
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(mOnClickListener);

		TextView tv = (TextView) findViewById(R.id.turn_on_off_btn);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isActivateMode) {
					isActivateMode = false;
					tv.setText(getResources().getString(R.string.turn_off));
					
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_background));
					ll_activate.setVisibility(View.GONE);
					ll_reg.setVisibility(View.VISIBLE);
					ib_reg.setText(getResources().getString(R.string.next));
				} else {
					isActivateMode = true;
					tv.setText(getResources().getString(R.string.turn_on));
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_background));
					ll_reg.setVisibility(View.GONE);
					ll_activate.setVisibility(View.VISIBLE);
					ib_reg.setText(getResources().getString(R.string.activate));
				}

			}
		});

		btn_jd = (Button) findViewById(R.id.btn_jd);
		btn_jd.setOnClickListener(mOnClickListener);
		btn_sq = (Button) findViewById(R.id.btn_sq);
		btn_sq.setOnClickListener(mOnClickListener);
		btn_jw = (Button) findViewById(R.id.btn_jw);
		btn_jw.setOnClickListener(mOnClickListener);

		edittext_reg_usname = (EditText) findViewById(R.id.edittext_reg_usname);
		edittext_reg_mhjkwcard = (EditText) findViewById(R.id.edittext_reg_mhjkwcard);
		edittext_reg_tel = (EditText) findViewById(R.id.edittext_reg_tel);
		edittext_reg_psd = (EditText) findViewById(R.id.edittext_reg_psd);
		edittext_reg_reap_psd = (EditText) findViewById(R.id.edittext_reg_reap_psd);

		et_reg_usname = (EditText) findViewById(R.id.et_reg_usname);
		et_reg_psd = (EditText) findViewById(R.id.et_reg_psd);
		et_reg_reap_psd = (EditText) findViewById(R.id.et_reg_reap_psd);

		ib_reg = (Button) findViewById(R.id.ib_reg);
		ib_reg.setOnClickListener(mOnClickListener);
	}

	/**
	 * Validation chain in which only the first failing check shows its toast. Example: username "
	 * abcde " trims to 5 characters, which is at most 5, so the length toast appears; at least 6
	 * are needed. The space check runs after trimming, so it catches inner spaces only. The
	 * password match compares untrimmed text. The school check tests both the button text and
	 * orgCode, with the same message.
	 */
	private void reg() {

		if (!StringUtil.isNotNull(et_reg_usname.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_usname_null);
			
		}else if (et_reg_usname.getText().toString().trim().length() <= 5) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_usname_length);
			
		}else if (et_reg_usname.getText().toString().trim().indexOf(" ") != -1) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
			
		} else if (!StringUtil.isNotNull(et_reg_psd.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_psd_null);
			
		}else if (et_reg_psd.getText().toString().trim().length() <= 5) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_psd_length);
			
		} else if (!et_reg_psd.getText().toString().equals(et_reg_reap_psd.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_reap_error);
			
		} else if (!StringUtil.isNotNull(btn_jd.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.need_jd);
			
		} else if (!StringUtil.isNotNull(orgCode)) {
			NormalUtil.showToast(mBaseActivity, R.string.need_jd);
			
		} else if (!StringUtil.isNotNull(classSN)) {
			NormalUtil.showToast(mBaseActivity, R.string.need_sq);
			
		}  else {

			showLoadingView();
			// Sends only the username; the reply is handled in the CheckOrgUserNameResponse branch
			// of broadcastHttp.
			CheckOrgUserNameRequest request=new CheckOrgUserNameRequest(UserNameExistEntity.class, "", et_reg_usname.getText().toString());
			CheckOrgUserNameResponse response= new CheckOrgUserNameResponse();
			HttpManager.startRequest(mBaseActivity, request, response);

		}
	}
	
	// 激活的操作
	private void activate() {

		if (!StringUtil.isNotNull(edittext_reg_mhjkwcard.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_mhjkwcard_null);
			
		} else if (edittext_reg_mhjkwcard.getText().toString().trim().indexOf(" ") != -1) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
			
		} else if (!StringUtil.isNotNull(edittext_reg_usname.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_usname_null);
			
		} else if (edittext_reg_usname.getText().toString().trim().length() <= 5) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_usname_length);
			
		} else if (edittext_reg_usname.getText().toString().trim().indexOf(" ") != -1) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_blank);
			
		}else if (!StringUtil.isNotNull(edittext_reg_psd.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_psd_null);
			
		} else if (edittext_reg_psd.getText().toString().trim().length() <= 5) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_psd_length);
			
		} else if (!edittext_reg_psd.getText().toString().equals(edittext_reg_reap_psd.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_reap_error);
			
		} else if (!StringUtil.isNotNull(edittext_reg_tel.getText().toString())) {
			NormalUtil.showToast(mBaseActivity, R.string.reg_tel_null);
			
		} else if (!FormatTool.isNumeric(edittext_reg_tel.getText().toString())
				|| edittext_reg_tel.getText().toString().length() != 11) {

			NormalUtil.showToast(mBaseActivity, R.string.reg_tel_effective);
			
		} else if (!StringUtil.isNotNull(orgCode)) {
			NormalUtil.showToast(mBaseActivity, R.string.need_jd);
			
		} else if (!StringUtil.isNotNull(classSN)) {
			NormalUtil.showToast(mBaseActivity, R.string.need_sq);
			
		}  else {

			showLoadingView();
			// The HTTP call runs off the main thread; the loading view is dismissed when myHandler
			// handles the reply.
			new Thread(new FetchActivateUser(edittext_reg_mhjkwcard.getText().toString())).start();
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled apart from the RESULT_OK block below. The scan request code 0 matches none of
		// the picker codes, so a scan result changes only the card field or shows the failure
		// toast.
		if (requestCode == SEARCH_REQUEST_CODE) {
			if (CAPTURE_BACK == resultCode) {
				String num = data.getStringExtra("FromCapture");
				edittext_reg_mhjkwcard.setText(num);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(ActivateActivity.this, R.string.scan_false, Toast.LENGTH_SHORT).show();
			}
		}

		if (resultCode == RESULT_OK) {
			if (requestCode == JD_REQUEST_CODE) {
				// The position defaults to 0 when the extra is absent. The same position reads the
				// school code, then that school's grades are requested.
				int position = data.getIntExtra("position", 0);
				String name = jdNameList.get(position);
				btn_jd.setText(name);
				orgCode = jdCodeList.get(position);

				showLoadingView();
				GradeRequest request = new GradeRequest(GradeListEntity.class, orgCode);
				request.setNewIntface(true);
				GradeResponse response = new GradeResponse();
				HttpManager.startRequest(mBaseActivity, request, response);
			} else if (requestCode == SQ_REQUEST_CODE) {
				int position = data.getIntExtra("position", 0);
				String name = sqNameList.get(position);
				btn_sq.setText(name);
				// Stores the grade's display name; the grade number from sqCodeList is what
				// requests the classes.
				classSN = name;

				showLoadingView();
				JlassRequest request = new JlassRequest(JlassListEntity.class, sqCodeList.get(position));
				request.setNewIntface(true);
				JlassResponse response = new JlassResponse();
				HttpManager.startRequest(mBaseActivity, request, response);
			} else if (requestCode == JW_REQUEST_CODE) {
				int position = data.getIntExtra("position", 0);
				String name = jwNameList.get(position);
				btn_jw.setText(name);
				classSN = name;
			}
		}

		// Called after local handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the activation URL and posts it, reading orgCode, classSN and the form fields when
	 * run executes on its thread. It sends the raw reply string to myHandler.
	 */
	class FetchActivateUser implements Runnable {

		String cardno;

		public FetchActivateUser(String cardno) {
			this.cardno = cardno;
		}

		@Override
		public void run() {
			String url = Constants.CCBUSINESS_ADDRESS + "activate/activatePerson?";

			// Username, password, card number and class name are percent-encoded as UTF-8 so
			// spaces and non-ASCII text survive. The org code and mobile number go in unencoded;
			// the mobile number was checked to be 11 characters and numeric before submit. UTF-8
			// always exists on Java platforms, so the catch should not be reached.
			try {
				url = url + "orgcode=" + orgCode + "&username=" + URLEncoder.encode(edittext_reg_usname.getText().toString(), "UTF-8")
						+ "&password=" + URLEncoder.encode(edittext_reg_psd.getText().toString(), "UTF-8") + "&mhcard="
						+ URLEncoder.encode(edittext_reg_mhjkwcard.getText().toString(), "UTF-8") + "&mobile="
						+ edittext_reg_tel.getText().toString() + "&className="+ URLEncoder.encode(classSN, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The reply goes into a Bundle under "result" with what = 1, matching the key and case
			// that myHandler reads.
			String result = HttpClientUtil.doPostQuery(mBaseActivity, url, null);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * On school selection, sets orgCode and requests that school's grades, without showing the
	 * loading view.
	 */
	class SpinnerZxSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
			orgCode = jdCodeList.get(index);
			GradeRequest request = new GradeRequest(GradeListEntity.class, jdCodeList.get(index));
			request.setNewIntface(true);
			GradeResponse response = new GradeResponse();
			HttpManager.startRequest(mBaseActivity, request, response);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * On grade selection, requests that grade's classes by grade number; classSN is not changed
	 * here.
	 */
	class SpinnerSqSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {

			JlassRequest request = new JlassRequest(JlassListEntity.class, sqCodeList.get(index));
			request.setNewIntface(true);
			JlassResponse response = new JlassResponse();
			HttpManager.startRequest(mBaseActivity, request, response);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * On class selection, stores the class display name in classSN.
	 */
	class SpinnerJwSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
			classSN = jwNameList.get(index);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

}
