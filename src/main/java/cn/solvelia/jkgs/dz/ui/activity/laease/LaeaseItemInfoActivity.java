/*
 * Shows the details of one lease record and lets the user act on it according to its lease status.
 * onCreate copies the record's string extras into itemMap, shows its name and day count, and
 * starts a background Runnable that posts to the server. Each Runnable passes the reply string to
 * myHandler with a `what` code: 1 for the detail load, 2 for recover, 3 for take. The handler runs
 * on the UI thread, so it alone changes views. The detail reply sets equipmentdetail, which the
 * relet, scan, take and recover actions all read later, and it builds the status timeline and the
 * family list. The refresh_back flag, set after some actions, makes the back key open
 * LaeaseMainActivity.
 */
package cn.solvelia.jkgs.dz.ui.activity.laease;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.EqrEquipmentdetail;
import cn.solvelia.jkgs.dz.model.FamilyBindDto;
import cn.solvelia.jkgs.dz.ui.adapter.LaeaseFamilyListAdapter;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.zxing.activity.CaptureActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 租赁历史详情
 */
public class LaeaseItemInfoActivity extends BaseActivity {
	private static final String TAG = LogUtil.makeLogTag(LaeaseItemInfoActivity.class);
	private static final int CAPTURE_BACK = 250;
	private static final int RELET_BACK = 150;
	/**
	 * Maps each lease status key to twice the number of rows in the status timeline. initZlzt
	 * halves the value to bound the loop that adds extra timeline points, so "6" gives 8 / 2 = 4
	 * rows: the current row plus three history rows. Keys run from "1" to "12".
	 */
	public static final Map<String, Integer> LAEASE_INTEGER = new HashMap<String, Integer>() {
		{
			put("1", 0);
			put("2", 4);
			put("3", 4);
			put("4", 6);
			put("5", 6);
			put("6", 8);
			put("7", 10);
			put("8", 10);
			put("9", 10);
			put("10", 10);
			put("11", 10);
			put("12", 10);
		}
	};
	private Button btn_recover_apply;
	private Button btn_relet_apply;
	private Button btn_scan;
	private TextView tv_dev_name;
	private TextView tv_day_numb;
	private TextView txt_yy;
	private LinearLayout ll_zlzt6;
	private LinearLayout ll_zlzt7;
	private ListView lv_family_list;
	private RelativeLayout rl_point_layout;
	/**
	 * Holds one string per key of the "itemMap" bundle extra; initData reads the "sbmc", "zlts"
	 * and "mxbh" entries.
	 */
	Map<String, String> itemMap = new HashMap<String, String>();
	/**
	 * Set only when the detail reply succeeds; the relet button, barcode matching and the take and
	 * recover requests all read it.
	 */
	EqrEquipmentdetail equipmentdetail;
	/**
	 * Once true, the back key opens LaeaseMainActivity in place of plain back handling. Set after
	 * a matched scan, a relet result, or a network error in take or recover.
	 */
	boolean refresh_back = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laease_item_info);
		mBaseActivity = LaeaseItemInfoActivity.this;
		// Each value is read with getString, so any non-string extra is stored as null.
		Bundle bundle = getIntent().getBundleExtra("itemMap");
		Set<String> keySet = bundle.keySet();
		for (Iterator<String> iter = keySet.iterator(); iter.hasNext();) {
			String key = iter.next();
			itemMap.put(key, bundle.getString(key));
		}
		// initWidget must run first, since initData writes into the TextViews it looks up.
		initWidget();
		initData();
	}

	private void initWidget() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(mOnClickListener);
		Button btn_app = (Button) findViewById(R.id.btn_app);
		btn_app.setOnClickListener(mOnClickListener);
		btn_recover_apply = (Button) findViewById(R.id.btn_recover_apply);
		btn_recover_apply.setOnClickListener(mOnClickListener);
		btn_relet_apply = (Button) findViewById(R.id.btn_relet_apply);
		btn_relet_apply.setOnClickListener(mOnClickListener);
		btn_scan = (Button) findViewById(R.id.btn_scan);
		btn_scan.setOnClickListener(mOnClickListener);
		tv_dev_name = (TextView) findViewById(R.id.tv_dev_name);
		tv_day_numb = (TextView) findViewById(R.id.tv_day_numb);
		txt_yy = (TextView) findViewById(R.id.txt_yy);
		ll_zlzt6 = (LinearLayout) findViewById(R.id.ll_zlzt6);
		ll_zlzt7 = (LinearLayout) findViewById(R.id.ll_zlzt7);
		lv_family_list = (ListView) findViewById(R.id.lv_family_list);
		// setListViewHeight adds dividerHeight × (count − 1), so a zero divider makes the list
		// height the exact sum of its rows.
		lv_family_list.setDividerHeight(0);
		lv_family_list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 消费滑动事件，使ListView自身不滚动
				case MotionEvent.ACTION_MOVE:
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The loading view stays up until loadFamilyBind dismisses it when the reply arrives.
	 */
	private void initData() {
		tv_dev_name.setText(itemMap.get("sbmc").toString());
		tv_day_numb.setText(itemMap.get("zlts").toString());
		showLoadingView();
		new Thread(new LoadFamilyBindThread(itemMap.get("mxbh"))).start();
	}

	/**
	 * Routes the clicks of every button registered in initWidget. Recover, relet and scan start
	 * work whose outcome comes back through myHandler or onActivityResult.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_app:
				btnAppClick(mBaseActivity);
				break;
			case R.id.btn_recover_apply:
				// The request starts only after the positive button is pressed; cancel just closes
				// the dialog.
				new AlertDialog.Builder(mBaseActivity)
						.setTitle(R.string.recover_apply)
						.setMessage(R.string.recover_apply_info)
						.setPositiveButton(R.string.recover, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								showLoadingView();
								new Thread(new RecoverEquipmentThread(itemMap.get("mxbh"))).start();
							}
						})
						.setNegativeButton(R.string.cancel, null).show();
				break;
			case R.id.btn_relet_apply:
				// Passes ids taken from equipmentdetail, so the detail load must already have
				// succeeded. A RELET_BACK result is handled in onActivityResult.
				Intent intent = new Intent(mBaseActivity, LaeaseReletApplyActivity.class);
				intent.putExtra("mxbh", equipmentdetail.getMxbh());
				intent.putExtra("sqdh", equipmentdetail.getSqdh());
				intent.putExtra("sbbh", equipmentdetail.getSbbh());
				intent.putExtra("sbmc", equipmentdetail.getSbmc());
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_scan:
				// Request code 0 lets onActivityResult tell a cancelled scan apart from a
				// cancelled relet.
				Intent scanint = new Intent();
				scanint.setClass(mBaseActivity, CaptureActivity.class);
				scanint.putExtra("from", "laease");
				startActivityForResult(scanint, 0);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner is started with request code 0 and the relet screen with 1; the result
		// code tells their successes apart.
		if (CAPTURE_BACK == resultCode) {
			// The scanner returns the code under the "FromCapture" extra.
			String barcode = data.getStringExtra("FromCapture");
			Log.i("tiaoxingma", barcode);
			// The take request is sent only when the scanned code equals the record's txm; a null
			// txm always leads to the mismatch toast.
			if (equipmentdetail.getTxm() != null && equipmentdetail.getTxm().equals(barcode)) {
				refresh_back = true;
				showLoadingView();
				new Thread(new TakeEquipmentThread()).start();
			} else {
				Toast.makeText(mBaseActivity, R.string.equipment_diffent, Toast.LENGTH_SHORT).show();
			}
		} else if (RELET_BACK == resultCode) {
			// Hides the recover/relet panel because the relet screen reported success.
			ll_zlzt7.setVisibility(View.GONE);
			refresh_back = true;
		} else if (resultCode == RESULT_CANCELED && requestCode == 0) {
			Toast.makeText(mBaseActivity, R.string.scan_false, Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadFamilyBind(msg);
				break;
			case 2:
				recoverEquipment(msg);
				break;
			case 3:
				takeEquipment(msg);
				break;
			default:
				break;
			}
		}

		// Handles code 3. On success it moves the screen from the take panel (ll_zlzt6) to the
		// recover/relet panel (ll_zlzt7) without reloading. fastjson's getBooleanValue yields
		// false for a missing key, so a reply with neither flag shows the take failure toast.
		private void takeEquipment(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				ll_zlzt6.setVisibility(View.GONE);
				ll_zlzt7.setVisibility(View.VISIBLE);
				Toast.makeText(mBaseActivity, R.string.take_success, Toast.LENGTH_SHORT).show();
			} else {
				if (retObj.getBooleanValue("wserror")) {
					refresh_back = true;
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mBaseActivity, R.string.take_false, Toast.LENGTH_SHORT).show();
				}
			}

		}

		// Handles code 2. On success it hides the recover/relet panel. A network error also sets
		// refresh_back so that back reloads the list screen.
		private void recoverEquipment(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				ll_zlzt7.setVisibility(View.GONE);
				Toast.makeText(mBaseActivity, R.string.recover_success, Toast.LENGTH_SHORT).show();
			} else {
				if (retObj.getBooleanValue("wserror")) {
					refresh_back = true;
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mBaseActivity, R.string.recover_false, Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Handles code 1, the detail reply. On failure the screen is left as built in initWidget:
		// no panel is shown and equipmentdetail stays unset.
		private void loadFamilyBind(Message msg) {
			dismissLoadingView();
			JSONObject retObj = JSONObject.parseObject(msg.getData().getString("result"));
			if (retObj.getBooleanValue("success")) {
				List<FamilyBindDto> bindDtos = JSONObject.parseArray(retObj.getString("bindDtos"),
						FamilyBindDto.class);
				equipmentdetail = JSONObject.parseObject(retObj.getString("equipmentdetail"),
						EqrEquipmentdetail.class);
				// Must run before the reason text and the list, because it parses the status and
				// sets rl_point_layout.
				initZlzt(equipmentdetail);
				// Statuses "3", "5" and "10" each show a different reason field in txt_yy; all
				// other statuses leave it hidden.
				if (equipmentdetail.getZlzt().equals("3")) {
					txt_yy.setVisibility(View.VISIBLE);
					txt_yy.setText("  " + equipmentdetail.getShbtg());
				} else if (equipmentdetail.getZlzt().equals("5")) {
					txt_yy.setVisibility(View.VISIBLE);
					txt_yy.setText("  " + equipmentdetail.getFfbtg());
				} else if (equipmentdetail.getZlzt().equals("10")) {
					txt_yy.setVisibility(View.VISIBLE);
					txt_yy.setText("  " + equipmentdetail.getXzbtg());
				}
				// Turns the DTOs into row maps for the adapter. The height is fixed after
				// setAdapter because setListViewHeight reads the adapter from the ListView.
				dataSoures = getData(bindDtos, null);
				applyAdapter = new LaeaseFamilyListAdapter(mBaseActivity, dataSoures, false);
				lv_family_list.setAdapter(applyAdapter);
				setListViewHeight(lv_family_list);
			} else {
				if (retObj.getBooleanValue("wserror")) {
					Toast.makeText(mBaseActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Builds a vertical timeline for the status: a top row for the current status, older rows
		// appended to ll_content newest first, a vertical line and one point per row. Point and
		// line positions use ll_dev_layout.getHeight() as the height of every row. getHeight()
		// returns the laid-out size, so these values come from the screen as drawn when the reply
		// arrives.
		private void initZlzt(EqrEquipmentdetail equipmentdetail) {
			int zlzt = Integer.parseInt(equipmentdetail.getZlzt());
			LinearLayout ll_dev_layout = (LinearLayout) findViewById(R.id.ll_dev_layout);
			rl_point_layout = (RelativeLayout) findViewById(R.id.rl_point_layout);
			LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
			// 显示当前状态对应的操作界面
			if (zlzt == 6) {
				ll_zlzt6.setVisibility(View.VISIBLE);
			} else if (zlzt == 7) {
				ll_zlzt7.setVisibility(View.VISIBLE);
			} else if (zlzt == 9 || zlzt == 10) {
				ll_zlzt7.setVisibility(View.VISIBLE);
				btn_relet_apply.setVisibility(View.GONE);
			}
			// A lone application row: no connecting line, and the point sits at the centre of that
			// row.
			if (zlzt == 1) {
				TextView tv_day_new = (TextView) findViewById(R.id.tv_day_new);
				TextView tv_status_new = (TextView) findViewById(R.id.tv_status_new);
				tv_status_new.setText(Constants.LAEASE_ZLZT.get(zlzt + ""));
				tv_day_new.setText(DateUtil.dateFormate(equipmentdetail.getSqsj(), "yyyy-MM-dd"));
				View view_line = findViewById(R.id.view_line);
				view_line.setVisibility(View.GONE);
				// 最新一项居中
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ImageView iv_status_point = (ImageView) findViewById(R.id.iv_status_point);
				// A 100 px row and a 20 px point give a top margin of 100/2 − 20/2 = 40 px.
				layoutParam.setMargins(0, ll_dev_layout.getHeight() / 2 - iv_status_point.getHeight() / 2, 0, 0);
				iv_status_point.setLayoutParams(layoutParam);
			} else {
				TextView tv_day_new = (TextView) findViewById(R.id.tv_day_new);
				TextView tv_status_new = (TextView) findViewById(R.id.tv_status_new);
				LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 2);
				// Every status from 7 up shares the label for "7" in the top row.
				if (zlzt < 7) {
					tv_status_new.setText(Constants.LAEASE_ZLZT.get(zlzt + ""));
				} else {
					tv_status_new.setText(Constants.LAEASE_ZLZT.get("7"));
				}
				// Statuses 7 and above match no case, so tv_day_new keeps its layout text.
				switch (zlzt) {
				case 2:
				case 3:
					tv_day_new.setText(DateUtil.dateFormate(equipmentdetail.getShsj(), "yyyy-MM-dd"));
					break;
				case 4:
				case 5:
					tv_day_new.setText(DateUtil.dateFormate(equipmentdetail.getFfsj(), "yyyy-MM-dd"));
					break;
				case 6:
					tv_day_new.setText(DateUtil.dateFormate(equipmentdetail.getScsj(), "yyyy-MM-dd"));
					break;
				}
				// Statuses 2 and 3 add no middle rows; only the application row added after this
				// chain follows the top row.
				if (zlzt == 3 || zlzt == 2) {// 审核
				} else if (zlzt == 4 || zlzt == 5) {// 发放
					// Each history row is a 2 px divider followed by a RelativeLayout, with the
					// status right-aligned and the date at the left. The same block is repeated
					// for every row below.
					View line = new View(mBaseActivity);
					line.setLayoutParams(lineParam);
					line.setBackgroundColor(getResources().getColor(R.color.line_color));
					ll_content.addView(line);
					RelativeLayout relativeLayout = new RelativeLayout(mBaseActivity);
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayout.setLayoutParams(layoutParam);
					relativeLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0, getResources()
							.getDimensionPixelOffset(R.dimen.size7));
					TextView temp_day = new TextView(mBaseActivity);
					TextView temp_status = new TextView(mBaseActivity);
					temp_status.setText(Constants.LAEASE_ZLZT.get("2"));
					temp_day.setText(DateUtil.dateFormate(equipmentdetail.getShsj(), "yyyy-MM-dd"));
					temp_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_day.setTextColor(getResources().getColor(R.color.gray));
					temp_status.setTextColor(getResources().getColor(R.color.gray));
					RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					temp_status.setLayoutParams(layoutParam1);
					temp_status.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
					relativeLayout.addView(temp_status);
					relativeLayout.addView(temp_day);
					ll_content.addView(relativeLayout);
				} else if (zlzt == 6) {// 领取
					View line = new View(mBaseActivity);
					line.setLayoutParams(lineParam);
					line.setBackgroundColor(getResources().getColor(R.color.line_color));
					ll_content.addView(line);
					RelativeLayout relativeLayout = new RelativeLayout(mBaseActivity);
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayout.setLayoutParams(layoutParam);
					relativeLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0, getResources()
							.getDimensionPixelOffset(R.dimen.size7));
					TextView temp_day = new TextView(mBaseActivity);
					TextView temp_status = new TextView(mBaseActivity);
					temp_status.setText(Constants.LAEASE_ZLZT.get("4"));
					temp_day.setText(DateUtil.dateFormate(equipmentdetail.getFfsj(), "yyyy-MM-dd"));
					temp_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_day.setTextColor(getResources().getColor(R.color.gray));
					temp_status.setTextColor(getResources().getColor(R.color.gray));
					RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					temp_status.setLayoutParams(layoutParam1);
					temp_status.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
					relativeLayout.addView(temp_status);
					relativeLayout.addView(temp_day);
					ll_content.addView(relativeLayout);
					View line1 = new View(mBaseActivity);
					line1.setLayoutParams(lineParam);
					line1.setBackgroundColor(getResources().getColor(R.color.line_color));
					ll_content.addView(line1);
					RelativeLayout relativeLayout1 = new RelativeLayout(mBaseActivity);
					RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayout1.setLayoutParams(layoutParam2);
					relativeLayout1.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0,
							getResources().getDimensionPixelOffset(R.dimen.size7));
					TextView temp_day1 = new TextView(mBaseActivity);
					TextView temp_status1 = new TextView(mBaseActivity);
					temp_status1.setText(Constants.LAEASE_ZLZT.get("2"));
					temp_day1.setText(DateUtil.dateFormate(equipmentdetail.getShsj(), "yyyy-MM-dd"));
					temp_day1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_status1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_day1.setTextColor(getResources().getColor(R.color.gray));
					temp_status1.setTextColor(getResources().getColor(R.color.gray));
					RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					temp_status1.setLayoutParams(layoutParam3);
					temp_status1.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
					relativeLayout1.addView(temp_status1);
					relativeLayout1.addView(temp_day1);
					ll_content.addView(relativeLayout1);
				} else {
					View line = new View(mBaseActivity);
					line.setLayoutParams(lineParam);
					line.setBackgroundColor(getResources().getColor(R.color.line_color));
					ll_content.addView(line);
					RelativeLayout relativeLayout = new RelativeLayout(mBaseActivity);
					RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayout.setLayoutParams(layoutParam);
					relativeLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0, getResources()
							.getDimensionPixelOffset(R.dimen.size7));
					TextView temp_day = new TextView(mBaseActivity);
					TextView temp_status = new TextView(mBaseActivity);
					temp_status.setText(Constants.LAEASE_ZLZT.get("6"));
					temp_day.setText(DateUtil.dateFormate(equipmentdetail.getScsj(), "yyyy-MM-dd"));
					temp_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_day.setTextColor(getResources().getColor(R.color.gray));
					temp_status.setTextColor(getResources().getColor(R.color.gray));
					RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					temp_status.setLayoutParams(layoutParam1);
					temp_status.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
					relativeLayout.addView(temp_status);
					relativeLayout.addView(temp_day);
					ll_content.addView(relativeLayout);
					View line1 = new View(mBaseActivity);
					line1.setLayoutParams(lineParam);
					line1.setBackgroundColor(getResources().getColor(R.color.line_color));
					ll_content.addView(line1);
					RelativeLayout relativeLayout1 = new RelativeLayout(mBaseActivity);
					RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayout1.setLayoutParams(layoutParam2);
					relativeLayout1.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0,
							getResources().getDimensionPixelOffset(R.dimen.size7));
					TextView temp_day1 = new TextView(mBaseActivity);
					TextView temp_status1 = new TextView(mBaseActivity);
					temp_status1.setText(Constants.LAEASE_ZLZT.get("4"));
					temp_day1.setText(DateUtil.dateFormate(equipmentdetail.getFfsj(), "yyyy-MM-dd"));
					temp_day1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_status1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_day1.setTextColor(getResources().getColor(R.color.gray));
					temp_status1.setTextColor(getResources().getColor(R.color.gray));
					RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					temp_status1.setLayoutParams(layoutParam3);
					temp_status1.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
					relativeLayout1.addView(temp_status1);
					relativeLayout1.addView(temp_day1);
					ll_content.addView(relativeLayout1);
					View line2 = new View(mBaseActivity);
					line2.setLayoutParams(lineParam);
					line2.setBackgroundColor(getResources().getColor(R.color.line_color));
					ll_content.addView(line2);
					RelativeLayout relativeLayout2 = new RelativeLayout(mBaseActivity);
					RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					relativeLayout2.setLayoutParams(layoutParam4);
					relativeLayout2.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0,
							getResources().getDimensionPixelOffset(R.dimen.size7));
					TextView temp_day2 = new TextView(mBaseActivity);
					TextView temp_status2 = new TextView(mBaseActivity);
					temp_status2.setText(Constants.LAEASE_ZLZT.get("2"));
					temp_day2.setText(DateUtil.dateFormate(equipmentdetail.getShsj(), "yyyy-MM-dd"));
					temp_day2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_status2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
					temp_day2.setTextColor(getResources().getColor(R.color.gray));
					temp_status2.setTextColor(getResources().getColor(R.color.gray));
					RelativeLayout.LayoutParams layoutParam5 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					temp_status2.setLayoutParams(layoutParam5);
					temp_status2.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
					relativeLayout2.addView(temp_status2);
					relativeLayout2.addView(temp_day2);
					ll_content.addView(relativeLayout2);
				}

				// The application row ("1", sqsj) is always last, so each branch ends with the
				// oldest step at the bottom.
				View line = new View(mBaseActivity);
				line.setLayoutParams(lineParam);
				line.setBackgroundColor(getResources().getColor(R.color.line_color));
				ll_content.addView(line);
				RelativeLayout relativeLayout = new RelativeLayout(mBaseActivity);
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				relativeLayout.setLayoutParams(layoutParam);
				relativeLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.size7), 0, getResources()
						.getDimensionPixelOffset(R.dimen.size7));
				TextView temp_day = new TextView(mBaseActivity);
				TextView temp_status = new TextView(mBaseActivity);
				temp_status.setText(Constants.LAEASE_ZLZT.get("1"));
				temp_day.setText(DateUtil.dateFormate(equipmentdetail.getSqsj(), "yyyy-MM-dd"));
				temp_day.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
				temp_status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
				temp_day.setTextColor(getResources().getColor(R.color.gray));
				temp_status.setTextColor(getResources().getColor(R.color.gray));
				RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				temp_status.setLayoutParams(layoutParam1);
				temp_status.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.size15), 0);
				relativeLayout.addView(temp_status);
				relativeLayout.addView(temp_day);
				ll_content.addView(relativeLayout);

				// The 4 px wide line is inset by half a row at top and bottom, so it runs from the
				// centre of the first row to the centre of the last.
				View view_line = findViewById(R.id.view_line);
				RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(4,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layoutParam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParam2.setMargins(0, ll_dev_layout.getHeight() / 2, 0, ll_dev_layout.getHeight() / 2);
				view_line.setLayoutParams(layoutParam2);
				// 最新一项居中
				RelativeLayout.LayoutParams layoutParam3 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParam3.addRule(RelativeLayout.CENTER_HORIZONTAL);
				ImageView iv_status_point = (ImageView) findViewById(R.id.iv_status_point);
				layoutParam3.setMargins(0, ll_dev_layout.getHeight() / 2 - iv_status_point.getHeight() / 2, 0, 0);
				iv_status_point.setLayoutParams(layoutParam3);
				// 其他圆点定位
				for (int i = 1; i < (LAEASE_INTEGER.get(zlzt + "") / 2); i++) {
					ImageView his_point = new ImageView(mBaseActivity);
					his_point.setImageResource(R.drawable.iv_status_no);
					RelativeLayout.LayoutParams layoutParam4 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParam4.addRule(RelativeLayout.CENTER_HORIZONTAL);
					his_point.measure(0, 0);
					// Puts point i level with the centre of row i, assuming every row is as tall
					// as ll_dev_layout, then raises it by half the point's height. A 100 px row
					// and a 20 px point give a top margin of 140 px when i = 1. measure(0, 0) is
					// needed because the new ImageView has no layout yet, so getHeight() would
					// return 0.
					layoutParam4.setMargins(0, ll_dev_layout.getHeight() / 2 * (i * 2 + 1) - his_point.getMeasuredHeight() / 2, 0, 0);
					his_point.setLayoutParams(layoutParam4);
					rl_point_layout.addView(his_point);
				}
			}

		}

		// Makes one map per DTO with the keys "name", "card", "grbm", "check" and "jlxh", in list
		// order. An empty list gives an empty result.
		private List<Map<String, Object>> getData(List<FamilyBindDto> bindDtos, Object object) {
			List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
			for (FamilyBindDto bindDto : bindDtos) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The entry equal to the first DTO takes its name, card and code from the
				// signed-in person, not from the DTO.
				if (bindDto.equals(bindDtos.get(0))) {
					map.put("name", getCurrentPersonEntity().getRealName());
					map.put("card", getCurrentPersonEntity().getCardNumber());
					map.put("grbm", getCurrentPersonEntity().getStuCode());
				} else {
					map.put("name", bindDto.getName());
					map.put("card", bindDto.getCard());
					map.put("grbm", bindDto.getGrbm());
				}

				// A row is checked exactly when its jlxh is non-zero.
				map.put("check", bindDto.getJlxh() != 0);
				map.put("jlxh", bindDto.getJlxh());
				listItem.add(map);
			}
			return listItem;
		}
	};

	LaeaseFamilyListAdapter applyAdapter = null;
	List<Map<String, Object>> dataSoures = null;

	// 计算并重设listview高度
	public void setListViewHeight(ListView listView) {
		LaeaseFamilyListAdapter listAdapter = (LaeaseFamilyListAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// With no rows the total is 0 plus dividerHeight × −1, which is 0 here because initWidget
		// sets the divider to 0.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * Fetches the detail and the family binding list for one mxbh off the UI thread, then passes
	 * the raw reply to myHandler with what = 1.
	 */
	class LoadFamilyBindThread implements Runnable {
		private String mxbh;

		public LoadFamilyBindThread(String mxbh) {
			super();
			this.mxbh = mxbh;
		}

		@Override
		public void run() {
			// The path is built from the person's stuNumber, stuCode and the mxbh. Both trailing
			// arguments are null, and the call blocks this worker thread until the reply arrives.
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/item/info/"
					+ getCurrentPersonEntity().getStuNumber() + "/" + getCurrentPersonEntity().getStuCode() + "/"
					+ mxbh + "/", null, null);

			// The reply goes under "result" because every handler branch reads the string from
			// that key.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 1;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Sends the take request after a scan match. It reads mxbh and zlts from equipmentdetail, so
	 * it can only run after the detail load.
	 */
	class TakeEquipmentThread implements Runnable {
		public TakeEquipmentThread() {
			super();
		}

		@Override
		public void run() {
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/equipment/take/"
					+ equipmentdetail.getMxbh() + "/" + equipmentdetail.getZlts() + "/", null, null);

			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 3;
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Sends the recover request with the account SN, the mxbh and the sqdh from equipmentdetail;
	 * the reply arrives as what = 2.
	 */
	class RecoverEquipmentThread implements Runnable {
		private String mxbh;

		public RecoverEquipmentThread(String mxbh) {
			super();
			this.mxbh = mxbh;
		}

		@Override
		public void run() {
			String result = HttpClientUtil.doPost(mBaseActivity, Constants.CCBUSINESS_ADDRESS + "si/laease/equipment/recover/"
					+ GlobalManager.getAccount(mBaseActivity).getSN() + "/" + mxbh + "/"
					+ equipmentdetail.getSqdh() + "/", null, null);

			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			msg.what = 2;
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When refresh_back is set, back starts LaeaseMainActivity in place of this screen and
		// skips the default handling in super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.refresh_back) {
			Intent intent = new Intent(mBaseActivity, LaeaseMainActivity.class);
			startActivity(intent);
			finish();
			// finish() removes this screen after LaeaseMainActivity is started, so going back from
			// there does not return here.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
