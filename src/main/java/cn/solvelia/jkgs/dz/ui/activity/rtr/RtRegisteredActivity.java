/*
 * Registration home screen: the user picks an institution and then a department through
 * RtrSelectActivity, which is started for a result, and the submit button sends a registration
 * request for the current member. The chosen ids are held in currentYyid and currentKsid. Picking
 * a new institution clears the department, and the department picker refuses to open until an
 * institution is set. Submitting starts a background GET whose reply comes back through
 * handleMessage as what 1. A success reply is shown in a dialog, and any other reply shows the
 * server message as a toast.
 */
package cn.solvelia.jkgs.dz.ui.activity.rtr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.widget.HuzAlertDialog;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * @desc 挂号首页
 */
public class RtRegisteredActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult, which let onActivityResult tell an institution
	 * pick from a department pick.
	 */
	private static final int RTR_XZYY = 1;
	private static final int RTR_XZKS = 2;
	private TextView tv_rtr_xzks;
	private TextView tv_rtr_xzyy;
	private RelativeLayout rl_rtr_xzks;
	private RelativeLayout rl_rtr_xzyy;
	private ImageView btn_record;
	private Button ib_gh;
	/**
	 * A value of 0 means no department is chosen. It is reset whenever the institution changes,
	 * and submit refuses while it is still 0.
	 */
	private int currentKsid = 0;
	/**
	 * Null or empty means no institution is chosen. This gates both the department picker and
	 * submit.
	 */
	private String currentYyid;

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed before dispatch, so it closes for any what value and not
		// only for 1.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			saveGh(msg);
			break;
		}
	}

	private void saveGh(Message msg) {
		Bundle b = msg.getData();
		Log.i("msg", b.getString("result"));
		JSONObject retObj = JSONObject.parseObject(b.getString("result"));
		// Only code 200 counts as success. Any other code shows the reply's msg field as a toast.
		if (retObj.getIntValue("code") == 200) {
			JSONObject ret = JSONObject.parseObject(retObj.getString("data"));
			// The dialog pairs the returned jzxh and ghsj with the labels on screen. jzxh is
			// zero-padded to three digits by queenFormat, and ghsj is formatted as yyyy-MM-dd.
			new HuzAlertDialog
					.Builder(mBaseActivity)
					.setTitle("您已成功挂号")
					.setMessage(
							"就诊序号:"
									+ queenFormat(ret.getIntValue("jzxh") + "")
									+ "号\n\n就诊医院:" + tv_rtr_xzyy.getText()
									+ "\n\n就诊科室:" + tv_rtr_xzks.getText()
									+ "\n\n挂号时间:"
									+ DateUtil.dateFormate(ret.getDate("ghsj"), "yyyy-MM-dd")).show();
		} else {
			NormalUtil.showToast(mBaseActivity, retObj.getString("msg"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rtr_main);
		initWidget();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		rl_rtr_xzyy = (RelativeLayout) findViewById(R.id.rl_rtr_xzyy);
		rl_rtr_xzyy.setOnClickListener(mOnClickListener);
		rl_rtr_xzks = (RelativeLayout) findViewById(R.id.rl_rtr_xzks);
		rl_rtr_xzks.setOnClickListener(mOnClickListener);
		tv_rtr_xzyy = (TextView) findViewById(R.id.tv_rtr_xzyy);
		tv_rtr_xzks = (TextView) findViewById(R.id.tv_rtr_xzks);
		ib_gh = (Button) findViewById(R.id.ib_gh);
		ib_gh.setOnClickListener(mOnClickListener);
		btn_record = (ImageView) findViewById(R.id.btn_record);
		btn_record.setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// When isCurrentMember is false, result code 500 is set before finishing.
				// Otherwise the screen finishes without setting a result.
				if (!isCurrentMember()) {
					Intent intent = new Intent(RtRegisteredActivity.this,
							FamilyMainActivity.class);
					setResult(500, intent);
				}
				finish();
				break;
			case R.id.rl_rtr_xzyy:
				Intent intent = new Intent();
				intent.setClass(mBaseActivity, RtrSelectActivity.class);
				intent.putExtra("type", "xzyy");
				// currentYyid is null on the first pick, so the picker can receive a null yyid.
				intent.putExtra("yyid", currentYyid);
				startActivityForResult(intent, RTR_XZYY);
				break;
			case R.id.rl_rtr_xzks:
				// The department list is loaded per institution, so an institution must be picked
				// first.
				if (currentYyid == null || currentYyid.equals("")) {
					NormalUtil.showToast(mBaseActivity, R.string.xzyy_first);
				} else {
					intent = new Intent();
					intent.setClass(mBaseActivity, RtrSelectActivity.class);
					intent.putExtra("type", "xzks");
					intent.putExtra("yyid", currentYyid);
					intent.putExtra("ksid", currentKsid);
					startActivityForResult(intent, RTR_XZKS);
				}
				break;
			case R.id.btn_record:
				intent = new Intent(mBaseActivity, RtrMyselfActivity.class);
				RtRegisteredActivity.this.startActivity(intent);
				break;
			case R.id.ib_gh:
				// The checks run in order: card number, then institution, then department. The
				// first one that fails shows a toast, and no request is sent.
				if (getCurrentMember().getOutpatientcard() == null
						|| "".equals(getCurrentMember().getOutpatientcard())) {
					NormalUtil.showToast(mBaseActivity, "请先维护门诊卡号!");
				} else if (currentYyid == null || currentYyid.equals("")) {
					NormalUtil.showToast(mBaseActivity, "请先选择机构!");
				}else{
					if (currentKsid == 0) {
						NormalUtil.showToast(mBaseActivity, "请选择挂号科室!");
					} else {
						// The loading view stays up until handleMessage dismisses it. The id 1
						// passed to HttpForServiceRunnable matches case 1 there, which routes the
						// reply to saveGh.
						showLoadingView();
						new Thread(new HttpForServiceRunnable(Constants
								.CCBUSINESS_GS_ADDRESS
								+ "iosserver/saveReg.reg?jgid="
								+ currentYyid
								+ "&ksdm="
								+ currentKsid
								+ "&sfzh="
								+ getCurrentMember().getIdCard()
								+ "&mzhm="
								+ getCurrentMember().getOutpatientcard()
								+ "&brxm="
								+ getCurrentMember().getRealName(), null, 1,
								Constants.HTTP_GET)).start();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled picker leaves the current selections unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == RTR_XZYY) {
				tv_rtr_xzyy.setText(data.getStringExtra("jgName"));
				currentYyid = data.getStringExtra("jgId");
				// A new institution invalidates any earlier department, so the label is cleared
				// and currentKsid goes back to 0, which forces a new department pick before
				// submit.
				tv_rtr_xzks.setText("");
				currentKsid = 0;
			} else if (requestCode == RTR_XZKS) {
				tv_rtr_xzks.setText(data.getStringExtra("deptName"));
				// If deptId is missing, it defaults to 0, which submit treats as no department
				// chosen.
				currentKsid = data.getIntExtra("deptId", 0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Pads strings of length 1 or 2 with leading zeros to a width of three. For example, "7"
	 * becomes "007" and "42" becomes "042". Longer strings are returned unchanged.
	 */
	private String queenFormat(String ygrs) {
		if (ygrs.length() == 1) {
			ygrs = "00" + ygrs;
		} else if (ygrs.length() == 2) {
			ygrs = "0" + ygrs;
		}
		return ygrs;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key skips super: it calls btnFamilyClick, finishes, and returns false. All
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			btnFamilyClick(mBaseActivity);
			this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
