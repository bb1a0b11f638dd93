package cn.solvelia.jkgs.dz.util.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.ui.activity.HomeActivity;
import cn.solvelia.jkgs.dz.util.io.HandlerCallback;
import cn.solvelia.jkgs.dz.util.io.NormalHandler;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.network.downloads.FileDownloadManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;
import cn.solvelia.jkgs.dz.util.ui.widget.DynamicImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens. Server replies reach the screen on the main thread: those of the
 * Http*Runnables through handleMessage (Bundle key "result"), those of HttpManager through
 * broadcastHttp.
 */
public class BaseActivity extends Activity implements HandlerCallback {
	private static final int ACTION_ACTIVATE_EXIT = 4;
	private static final int ACTION_LOGOUT = 5;

	protected BaseActivity mBaseActivity;
	protected LayoutInflater mLayoutInflater;
	protected Handler mHandler;

	private ProgressDialog mLoadingView;
	private List<DynamicImageView> mBroadcastViews = new ArrayList<DynamicImageView>();

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadcastManager.getFullAction(context, BroadcastManager.ACTION_HTTP))) {
				broadcastHttp((HttpResponse) intent.getSerializableExtra(HttpManager.EXTRA_RESPONSE));
			} else if (action.equals(BroadcastManager.getFullAction(context, BroadcastManager.ACTION_IMAGE))) {
				for (DynamicImageView view : mBroadcastViews) {
					view.onImageLoaded(intent.getStringExtra(FileDownloadManager.EXTRA_URL));
				}
			} else if (action.equals(BroadcastManager.getFullAction(context, ACTION_ACTIVATE_EXIT))) {
				broadcastActivateExit(intent.getStringExtra("extra_school_code"));
			} else {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
		mLayoutInflater = getLayoutInflater();
		mHandler = new NormalHandler<BaseActivity>(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastManager.getFullAction(this, BroadcastManager.ACTION_HTTP));
		filter.addAction(BroadcastManager.getFullAction(this, BroadcastManager.ACTION_IMAGE));
		filter.addAction(BroadcastManager.getFullAction(this, ACTION_ACTIVATE_EXIT));
		filter.addAction(BroadcastManager.getFullAction(this, ACTION_LOGOUT));
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		dismissLoadingView();
		super.onDestroy();
	}

	public void showLoadingView() {
		if (mLoadingView == null) {
			mLoadingView = new ProgressDialog(this);
			mLoadingView.setMessage(getString(R.string.loading));
			mLoadingView.setCanceledOnTouchOutside(false);
		}
		mLoadingView.show();
	}

	public void dismissLoadingView() {
		if (mLoadingView != null && mLoadingView.isShowing()) {
			mLoadingView.dismiss();
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Every HttpManager reply reaches every live screen; each picks its own by type.
	 */
	protected void broadcastHttp(HttpResponse response) {
	}

	protected void broadcastActivateExit(String schoolCode) {
	}

	/**
	 * Lets the view hear when the image it asked for is downloaded.
	 */
	public void addBroadcastView(DynamicImageView view) {
		if (!mBroadcastViews.contains(view)) {
			mBroadcastViews.add(view);
		}
	}

	/**
	 * The logged-in account.
	 */
	public PersonEntity getCurrentPersonEntity() {
		return GlobalManager.getAccount(this);
	}

	/**
	 * The person the app is used for: a family member chosen in the family screen, else the
	 * account itself.
	 */
	public PersonEntity getCurrentMember() {
		PersonEntity member = ((MyApp) getApplication()).getCurrentMember();
		return member != null ? member : getCurrentPersonEntity();
	}

	public void setCurrentMember(PersonEntity member) {
		((MyApp) getApplication()).setCurrentMember(member);
	}

	/**
	 * true when the app is used for the account holder, not for a family member.
	 */
	public boolean isCurrentMember() {
		PersonEntity member = getCurrentMember();
		PersonEntity account = getCurrentPersonEntity();
		if (member == account) {
			return true;
		}
		return member != null && account != null && member.getIdCard() != null
				&& member.getIdCard().equals(account.getIdCard());
	}

	/**
	 * The application-centre button: back to the home screen's application tab.
	 */
	public void btnAppClick(BaseActivity activity) {
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tab_num", 2);
		activity.startActivity(intent);
	}

	/**
	 * Leaving a screen used for a family member tells the family screen (result 500), which
	 * then returns the app to the account holder.
	 */
	public void btnFamilyClick(BaseActivity activity) {
		if (!activity.isCurrentMember()) {
			activity.setResult(500);
		}
	}

	/**
	 * Calls a platform host. The reply body goes to handleMessage as Bundle "result", with
	 * msg.what = what; a failed call answers {"success":false,...}. flag is kept for the
	 * callers and has no effect.
	 */
	public class HttpForPlatformRunnable implements Runnable {
		private String mUrl;
		private Map<String, String> mParams;
		private int mWhat;
		private int mMethod;

		public HttpForPlatformRunnable(String url, Map<String, String> params, int what, int method, boolean flag) {
			mUrl = url;
			mParams = params;
			mWhat = what;
			mMethod = method;
		}

		@Override
		public void run() {
			String result;
			if (mMethod == Constants.HTTP_GET) {
				result = HttpClientUtil.doGet(mBaseActivity, HttpClientUtil.appendParams(mUrl, mParams), null);
			} else {
				result = HttpClientUtil.doPost(mBaseActivity, mUrl, mParams, null);
			}
			Message msg = mHandler.obtainMessage(mWhat);
			Bundle data = new Bundle();
			data.putString("result", result);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Calls a service host ({"code":..,"msg":..,"data":..} replies), as HttpForPlatformRunnable.
	 */
	public class HttpForServiceRunnable extends HttpForPlatformRunnable {
		public HttpForServiceRunnable(String url, Map<String, String> params, int what, int method) {
			super(url, params, what, method, false);
		}
	}
}
