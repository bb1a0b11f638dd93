/*
 * Builds four tabs, each hosting its own activity, then chooses the starting tab from the tab_num
 * extra of the launching intent. On a first entry it clears the application's current member and
 * starts MessageService. A receiver registered for broadcast action 5 opens LoginActivity and
 * finishes this screen.
 */
package cn.solvelia.jkgs.dz.ui.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TabHost;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.service.MessageService;
import cn.solvelia.jkgs.dz.ui.activity.account.HealthRecordsActivity;
import cn.solvelia.jkgs.dz.ui.activity.account.LoginActivity;
import cn.solvelia.jkgs.dz.ui.activity.addressbook.AddressBookActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationActivity;
import cn.solvelia.jkgs.dz.ui.activity.application.ApplicationHomeActivity;
import cn.solvelia.jkgs.dz.util.manager.BroadcastManager;
import cn.solvelia.jkgs.dz.util.solvelia.MyApp;

/**
 * The home screen after login: a bottom tab bar over 首页, 通讯录, 应用 and 我的. The extra
 * "tab_num" opens a tab; "first" marks the entry right after login, which acts for the account
 * holder again and starts polling for new messages. Logging out returns to the login screen.
 */
public class HomeActivity extends TabActivity {
	private TabHost mTabHost;

	/**
	 * This receiver is registered in onCreate and unregistered in onDestroy. The two calls must
	 * stay paired: Android reports a leaked receiver if it is never unregistered, and throws if it
	 * is unregistered twice.
	 */
	private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(HomeActivity.this, LoginActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mTabHost = getTabHost();
		addTab(R.string.home_tab_home, R.drawable.ic_message, ApplicationHomeActivity.class);
		addTab(R.string.home_tab_addressbook, R.drawable.ic_addressbook, AddressBookActivity.class);
		addTab(R.string.home_tab_application, R.drawable.ic_application, ApplicationActivity.class);
		addTab(R.string.home_tab_mine, R.drawable.ic_more, HealthRecordsActivity.class);
		// Only a launch that passes first=true clears the member and starts the service. Later
		// intents arriving through onNewIntent only switch tabs.
		if (getIntent().getBooleanExtra("first", false)) {
			((MyApp) getApplication()).setCurrentMember(null);
			startService(new Intent(this, MessageService.class));
		}
		registerReceiver(mLogoutReceiver, new IntentFilter(BroadcastManager.getFullAction(this, 5)));
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Calling setIntent keeps getIntent in step with the latest intent, so later reads see its
		// extras rather than those of the first launch.
		setIntent(intent);
		selectTab(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mLogoutReceiver);
		super.onDestroy();
	}

	/**
	 * The label string is used as both the tab tag and the indicator text.
	 */
	private void addTab(int label, int icon, Class<?> root) {
		String tag = getString(label);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag, getResources().getDrawable(icon))
				.setContent(new Intent(this, root)));
	}

	private void selectTab(Intent intent) {
		// The index follows the order of the addTab calls: 0 home, 1 address book, 2 application,
		// 3 mine. When the extra is missing, the first tab is shown.
		mTabHost.setCurrentTab(intent.getIntExtra("tab_num", 0));
	}
}
