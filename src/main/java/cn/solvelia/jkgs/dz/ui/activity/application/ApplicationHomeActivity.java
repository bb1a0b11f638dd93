/*
 * Home screen of the app: a grid of buttons that open feature screens, above an endless,
 * self-advancing carousel of three poster images with matching indicator dots. Every button shares
 * one click listener. On each click it first records a per-day service status and, when that
 * status is new, posts a report on a background thread. It then checks the current person's health
 * card number or organisation code before opening the chosen screen. The hospital list and user
 * info are fetched asynchronously; their results come back through handleMessage and
 * broadcastHttp. The back key uses the static flag and the two static scroll views to choose
 * between switching panels and sending the task to the background.
 */
package cn.solvelia.jkgs.dz.ui.activity.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.http.request.UserInfoRequest;
import cn.solvelia.jkgs.dz.http.response.UserInfoResponse;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.model.ServiceStauts;
import cn.solvelia.jkgs.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectAddressActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.PerfectInformationActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.nine.yygh.AppointmentMain;
import cn.solvelia.jkgs.dz.ui.activity.artificialTriage.ArtificialTriageActivity;
import cn.solvelia.jkgs.dz.ui.activity.community.CommunityprofileMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.examination.ExaminationMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.family.FamilyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.healthyCommunity.HealthyCommunityMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.jmyy.JmyyMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.lab.LabListActivity;
import cn.solvelia.jkgs.dz.ui.activity.mapguide.HospitalMapActivity;
import cn.solvelia.jkgs.dz.ui.activity.medicine.MedicineSearchActivity;
import cn.solvelia.jkgs.dz.ui.activity.more.MoreMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.queen.QueenMainActivity;
import cn.solvelia.jkgs.dz.ui.activity.survey.SelfHealthSurveyActivity;
import cn.solvelia.jkgs.dz.ui.widget.AutoScrollViewPager;
import cn.solvelia.jkgs.dz.util.android.NormalUtil;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.normal.StringUtil;
import cn.solvelia.jkgs.dz.util.thread.AsyncTask;
import cn.solvelia.jkgs.dz.util.ui.activity.BaseActivity;
import cn.solvelia.jkgs.dz.util.solvelia.DateUtil;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.LogUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ApplicationHomeActivity extends BaseActivity {
	private static final String TAG = LogUtil
			.makeLogTag(ApplicationHomeActivity.class);
	/**
	 * Public and static, so code outside this instance can swap the two panels; onKeyDown switches
	 * back to sv_view1 when flag is not "0".
	 */
	public static ScrollView sv_view1;
	public static ScrollView sv_view2;

	@ViewInject(R.id.poster_pager)
	private AutoScrollViewPager mPosterPager;
	@ViewInject(R.id.points)
	private LinearLayout pointsLayout;// 指示点布局
	private Context context;
	private List<ImageView> imageViews;// 滑动页的集合
	private List<View> dots;// 指示点
	private TextView tv_title;
	int responseFlag = 0;
	private int currentItem = 0; // 当前选中的指示点
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception from initViews is only printed, so a failure can leave the screen partly
		// wired, with some buttons lacking listeners.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_application_home);
		try {
			this.initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last selected carousel position as the pager reports it, which is not reduced modulo count;
	 * initPoints highlights dot index % count.
	 */
	private int index = 0;
	private List<String> posterImage = null;
	private List<ImageView> points = null;
	/**
	 * Number of poster images and of dots; it must equal the length of imageResId, because
	 * positions are reduced modulo count to index that array.
	 */
	private int count = 3;
	/**
	 * Handed to the pager as its auto-scroll interval.
	 */
	private int interval = 4000;
	private String[] titles;
	private int[] imageResId;

	/**
	 * All buttons share mOnClickListener, which tells them apart by view id.
	 */
	private void initViews() throws Exception {
		View v = findViewById(R.id.btn_appoint_regist);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.rl_jyjc_report);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_artificial_triage);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_route_doctor);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_health_information);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.rl_health_survey);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_family_group);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_jmyy);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_medicine_search);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_health_tool);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_community_profile);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_home_more);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_app_queue);
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_app_examination);
		v.setOnClickListener(mOnClickListener);

		// Starts with sv_view1 shown and sv_view2 hidden, matching the initial flag value "0".
		sv_view1 = (ScrollView) findViewById(R.id.sv_view1);
		sv_view2 = (ScrollView) findViewById(R.id.sv_view2);
		sv_view2.setVisibility(View.GONE);
		sv_view1.setVisibility(View.VISIBLE);

		// Order matters: init injects mPosterPager and pointsLayout and creates the points list
		// and image ids that initPoints and initPoster then use.
		this.init();

		// 初始化页面指示点
		this.initPoints();

		this.initPoster();
	}

	private void init() {
		// Fills the @ViewInject fields; until this runs, mPosterPager and pointsLayout are null.
		ViewUtils.inject(this);
		context = this;
		points = new LinkedList<ImageView>();

		// 数据初始化
		imageResId = new int[] { R.drawable.ic_application_pager1,
				R.drawable.ic_application_pager2, R.drawable.ic_application_pager3};
	}

	/**
	 * 初始化页面指示点
	 */
	private void initPoints() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Adds count dots to the layout and keeps them in points. At start index is 0, so dot 0
		// gets the current-dot drawable.
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			if (i == index % count) {
				point.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				point.setBackgroundResource(R.drawable.feature_point);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	private void initPoster() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPosterPager.setLayoutParams(params);
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// Starts far from position 0 so the user can also swipe backwards. 3 * 500 = 1500, and
		// 1500 % 3 = 0, so the first image shows and matches the first highlighted dot.
		mPosterPager.setCurrentItem(count * 500);
		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());
		mPosterPager.setSlideBorderMode(1);
		// Pauses auto-scroll while a finger is down or moving and resumes it on up or cancel.
		// Returning false lets the pager still handle the swipe.
		mPosterPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 点击
					mPosterPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:// 抬起
					mPosterPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:// 滑动
					mPosterPager.stopAutoScroll();
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Returns the metrics of the given activity's default display, filled in by the window
	 * manager.
	 */
	public DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	/**
	 * 开始自动轮播
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll runs only while the activity is in the foreground; onPause stops it again.
		mPosterPager.startAutoScroll();
	}

	/**
	 * 停止自动轮播
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mPosterPager.stopAutoScroll();
	}

	/**
	 * 页面切换监听器
	 * 
	 */
	class PosterPageChange implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * The position is a large virtual index. All dots are reset first, then position % count
		 * is highlighted; for example, 1501 highlights dot 1.
		 */
		@Override
		public void onPageSelected(int position) {
			// 状态记录
			index = position;
			for (int i = 0; i < count; i++) {
				points.get(i).setBackgroundResource(R.drawable.feature_point);
			}
			points.get(position % count).setBackgroundResource(
					R.drawable.feature_point_cur);
		}

	}

	/**
	 * 滑动页点击监听器
	 */
	class PosterClickListener implements View.OnClickListener {
		private int position;

		public PosterClickListener(int i) {
			position = i;
		}

		/**
		 * Tapping a poster only stops auto-scrolling; the touch listener's ACTION_UP or the next
		 * onResume starts it again.
		 */
		@Override
		public void onClick(View v) {
			mPosterPager.stopAutoScroll();
		}
	}

	class PosterPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// An effectively unlimited page count makes the carousel endless; the real image is
			// always chosen by position % count.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			// For example, position 1502 shows imageResId[2].
			imageView.setImageResource(imageResId[position % count]);
			((ViewPager) container).addView(imageView);
			imageView.setOnClickListener(new PosterClickListener(position
					% count));
			return imageView;
		}

		/**
		 * Removes the page's view so the container keeps only the pages the pager still holds.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		// True when the saved status belongs to a different SN, or when its date is not today's
		// date as formatted yyyy-MM-dd; a status saved on an earlier day counts as expired.
		private boolean expireOrInvalid() {
			ServiceStauts serviceStauts = GlobalManager
					.getServiceStauts(ApplicationHomeActivity.this.mBaseActivity);
			if (!serviceStauts.getSn().equals(
					GlobalManager.getSN(ApplicationHomeActivity.this.mBaseActivity))
					|| !serviceStauts.getOpatDate().equals(
							DateUtil.dateFormate(new Date(), "yyyy-MM-dd"))) {
				return true;
			} else {
				return false;
			}
		}

		// True only when the current person has a non-empty card number.
		private boolean signFilter() {
			return !StringUtil.isEmpty(getCurrentPersonEntity().getCardNumber());
		}

		@Override
		public void onClick(View v) {
			// Runs before the button dispatch on every click. The new status is saved before the
			// report thread starts, so later clicks on the same day with the same SN skip the
			// report even if that post failed.
			if (GlobalManager.getServiceStauts(ApplicationHomeActivity.this.mBaseActivity) == null
					|| expireOrInvalid()) {
				ServiceStauts serviceStauts = new ServiceStauts();
				serviceStauts.setSn(GlobalManager.getSN(ApplicationHomeActivity.this.mBaseActivity));
				serviceStauts.setOpatDate(DateUtil.dateFormate(new Date(),
						"yyyy-MM-dd"));
				GlobalManager.setServiceStauts(ApplicationHomeActivity.this.mBaseActivity,
						serviceStauts);

				new Thread(new ServiceStautsThread()).start();
			}
			// With no current person, a click does nothing beyond the status check.
			PersonEntity entity = getCurrentPersonEntity();
			if (entity != null) {
				Intent intent = null;
				switch (v.getId()) {
				// Lab reports, appointments, the entry below and the family group all require a
				// health card number; without one, a dialog offers PerfectInformationActivity.
				case R.id.rl_jyjc_report:
					if (StringUtil.isEmpty(entity.getCardNumber())) {
						showHintDialog(getResources().getString(
								R.string.no_health_card),
								PerfectInformationActivity.class);
					} else {
						intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
								LabListActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.btn_appoint_regist:
					if (StringUtil.isEmpty(entity.getCardNumber())) {
						showHintDialog(getResources().getString(
								R.string.no_health_card),
								PerfectInformationActivity.class);
					} else {
						intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
								AppointmentMain.class);
						startActivity(intent);
					}
					break;
				// Triage and the community profile require an organisation code; without one, the
				// dialog leads to PerfectAddressActivity.
				case R.id.btn_artificial_triage:
					if (StringUtil.isEmpty(entity.getOrgCode())) {
						showHintDialog(
								getResources().getString(R.string.no_address),
								PerfectAddressActivity.class);
					} else {
						intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
								ArtificialTriageActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.btn_route_doctor:
					{
						// The hospital list is cached on the application object. On the first tap
						// it is fetched with the user's token under request code 1, which
						// handleMessage routes to loadHospitals; that method fills the cache, so
						// later taps open the map at once.
						MyApp myApp = (MyApp) ApplicationHomeActivity.this.getApplication();
						if (myApp.getJsonHospital() != null) { // 直接启动地图
							intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
									HospitalMapActivity.class);
							intent.putExtra("hospitals",
									myApp.getJsonHospital());
							startActivity(intent);
						} else {
							ApplicationHomeActivity.this.showLoadingView();
							Map<String, String> map = new HashMap<String, String>();
							map.put("token", GlobalManager.getToken(ApplicationHomeActivity.this.mBaseActivity));
							new Thread(
									new HttpForPlatformRunnable(Constants.HOST_BSOFT
											+ "GetTFHospitalList", map, 1,
											Constants.HTTP_GET, false)).start();
						}
					}
					break;
				case R.id.btn_jmyy:
					if (StringUtil.isEmpty(entity.getCardNumber())) {
						showHintDialog(getResources().getString(
								R.string.no_health_card),
								PerfectInformationActivity.class);
					}else if (getCurrentPersonEntity().getBirthDay() != null) {
							Log.i("212121", getCurrentPersonEntity().getBirthDay() + "");
						// The break leaves the switch, so anyone older than 16 gets no screen. If
						// the age calculation throws, the exception is printed and the screen
						// opens anyway.
						try {
							// 超过16岁不进入
							if (DateUtil.getAge(new Date(
									getCurrentPersonEntity().getBirthDay())) > 16) {
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						intent = new Intent(mBaseActivity, JmyyMainActivity.class);
						startActivity(intent);
					}
				
					break;
				case R.id.btn_medicine_search:
					intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
							MedicineSearchActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_community_profile:
					if (StringUtil.isEmpty(entity.getOrgCode())) {
						showHintDialog(
								getResources().getString(R.string.no_address),
								PerfectAddressActivity.class);
					} else
					{
						intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
								CommunityprofileMainActivity.class);
						startActivity(intent);
					} 
					break;
				case R.id.btn_health_tool:
					intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
							HealthyCommunityMainActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_health_survey:
					intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
							SelfHealthSurveyActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_family_group:
					if (StringUtil.isEmpty(entity.getCardNumber())) {
						showHintDialog(getResources().getString(
								R.string.no_health_card),
								PerfectInformationActivity.class);
					} else {
						intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
								FamilyMainActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.btn_app_examination:
					intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
							ExaminationMainActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_app_queue:
					intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
							QueenMainActivity.class);
					startActivity(intent);
					break;
				case R.id.btn_health_information:
					// User info is fetched first; broadcastHttp opens the records screen once it
					// arrives.
					requestUserInfo();
					break;
				case R.id.btn_home_more:
					intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
							MoreMainActivity.class);
					startActivity(intent);
					break;
				}

			}
		}
	};

	/**
	 * The positive button opens mclass. The negative button has no listener and only closes the
	 * dialog.
	 */
	private void showHintDialog(String content, final Class mclass) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ApplicationHomeActivity.this.mBaseActivity,
						mclass);
				startActivity(intent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt);
		builder.setMessage(content);
		builder.setPositiveButton("去完善", listener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();
	}

	class ServiceStautsThread implements Runnable {

		@Override
		public void run() {
			// Posts to a report URL built from the SN, sending no parameters. The result is not
			// read, and the call runs off the UI thread.
			HttpClientUtil.doPost(ApplicationHomeActivity.this.mBaseActivity,
					Constants.CCBUSINESS_ADDRESS + "si/report/add/"
							+ GlobalManager.getSN(ApplicationHomeActivity.this.mBaseActivity) + "/", null,
					null);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view is dismissed for every message, including codes this switch does not
		// handle.
		dismissLoadingView();
		switch (msg.what) {
		case 1:
			loadHospitals(msg);
			break;
		}
	}

	/**
	 * Expects a JSON string under "result". On success, the "data" string is cached in MyApp and
	 * passed to the map; otherwise a toast shows an error string.
	 */
	private void loadHospitals(Message msg) {
		Bundle bundle = msg.getData();
		String ret = bundle.getString("result");
		JSONObject retObj = JSONObject.parseObject(ret);
		if (retObj.getBooleanValue("success")) {
			Log.i("taifu", retObj.getString("data"));
			MyApp myApp = (MyApp) this.getApplication();
			myApp.setJsonHospital(retObj.getString("data"));
			Intent intent = new Intent(mBaseActivity,
					HospitalMapActivity.class);
			intent.putExtra("hospitals", retObj.getString("data"));
			startActivity(intent);
		}else{
			NormalUtil.showToast(mBaseActivity, R.string.squrl_error);
		}
	}

	/**
	 * Shows the loading view, which broadcastHttp dismisses when the UserInfoResponse arrives.
	 */
	private void requestUserInfo() {
		showLoadingView();
		UserInfoRequest request = new UserInfoRequest(PersonEntity.class,
				GlobalManager.getToken(mBaseActivity));
		UserInfoResponse response = new UserInfoResponse();
		HttpManager.startRequest(mBaseActivity, request, response);
	}

	@Override
	protected void broadcastHttp(HttpResponse response) {
		// Only UserInfoResponse is handled here. A person code of 0 means success: the person is
		// stored globally before HealthRecordsActivity opens. Every other outcome shows a toast,
		// and the loading view is dismissed in all cases.
		if (response instanceof UserInfoResponse) {
			if (response.getTaskError() == AsyncTask.TaskError.NONE) {
				PersonEntity entity = (PersonEntity) response.getBaseEntity();
				if (entity.getCode() == 0) {
					GlobalManager.setPersonInfo(entity);
					Intent intent = new Intent(mBaseActivity,
							HealthRecordsActivity.class);
					startActivity(intent);
				} else {
					NormalUtil.showToast(mBaseActivity, entity.getErrReason());
				}
			} else {
				NormalUtil.showToast(mBaseActivity,
						response.getTaskErrorMessage());
			}
			dismissLoadingView();
		}
	}

	/**
	 * "0" means sv_view1 is the visible panel; the back key resets it to "0" after showing
	 * sv_view1 again.
	 */
	public static String flag = "0";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// With flag "0", back sends the whole task to the background instead of finishing this
		// activity, and handled stays false. Otherwise back only swaps the panels and consumes the
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flag.equalsIgnoreCase("0")) {
				moveTaskToBack(true);
			} else {
				sv_view2.setVisibility(View.GONE);
				sv_view1.setVisibility(View.VISIBLE);
				flag = "0";
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
