/*
 * Checks binding a newly registered resident to a home area. launch opens the address screen with
 * no extras and waits for its first reply. bind fills the three levels through pick, which opens a
 * picker, taps a row, returns the result and waits for the follow-up request. After completion the
 * screen must hide its selectors and show the serving hospital. The server store and
 * GlobalManager's account must both carry the new organisation code.
 */
package cn.solvelia.jkgs.dz.ui.activity.account;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.manager.GlobalManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A resident binds the home area once (street, community, neighbourhood) and then sees the
 * hospital that serves it; the screen is opened, as the home hints do, with no extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectAddressActivityTest {
	private PersonEntity mAccount;

	@Before
	public void setUp() {
		// A fresh resident per test, because each test binds an area and a binding cannot be
		// undone.
		mAccount = Residents.newResident();
	}

	@Test
	public void areaIsBoundThenItsHospitalShown() {
		final PerfectAddressActivity address = launch();
		bind(address, 1);
		TestSupport.waitFor("the hospital", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "所属医院：王庄社区卫生服务中心".equals(text(address, R.id.tv_address));
			}
		});
		// ll_select being GONE means the selectors are hidden once an area is bound.
		assertEquals(View.GONE, address.findViewById(R.id.ll_select).getVisibility());
		JSONObject person = person();
		assertEquals("350111002", person.getString("orgCode"));
		assertEquals("1005", person.getString("classId"));
		assertEquals("王庄一区居委会", person.getString("className"));
		assertEquals("350111002", GlobalManager.getAccount(address).getOrgCode());
		assertFalse("no password in a URL", TestSupport.server().requestUris().toString().contains("password"));
	}

	@Test
	public void areaIsBoundOnlyOnce() {
		// Captured before binding and written back later with an empty organisation code, so that
		// a launch sees an account that still looks unbound.
		PersonEntity unbound = GlobalManager.getAccount(RuntimeEnvironment.getApplication());
		bind(launch(), 0);
		TestSupport.waitFor("the account bound", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "350111001".equals(GlobalManager.getAccount(RuntimeEnvironment.getApplication()).getOrgCode());
			}
		});
		PerfectAddressActivity bound = launch();
		assertEquals(View.GONE, bound.findViewById(R.id.ll_select).getVisibility());
		unbound.setOrgCode("");
		GlobalManager.setAccount(bound, unbound);
		// That stale screen shows the selectors again, but the server keeps the first binding:
		// choosing street index 2 is refused and orgCode stays 350111001.
		PerfectAddressActivity stale = launch();
		bind(stale, 2);
		TestSupport.waitForToast(stale.getString(R.string.perfect_failed));
		assertEquals("350111001", person().getString("orgCode"));
	}

	private PerfectAddressActivity launch() {
		PerfectAddressActivity address = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				PerfectAddressActivity.class));
		TestSupport.waitForReply();
		return address;
	}

	/**
	 * Picks the street, its first community and that community's first neighbourhood, then sends.
	 */
	private void bind(PerfectAddressActivity address, int street) {
		pick(address, R.id.btn_jd, street);
		pick(address, R.id.btn_sq, 0);
		pick(address, R.id.btn_jw, 0);
		click(address, R.id.ib_complete);
	}

	private void pick(PerfectAddressActivity address, int button, int position) {
		click(address, button);
		// The picker is started for a result, so its intent is taken from
		// getNextStartedActivityForResult and its result is handed back to the address screen.
		Activity picker = TestSupport.launch(shadowOf(address).getNextStartedActivityForResult().intent);
		shadowOf((ListView) picker.findViewById(R.id.lv_address)).performItemClick(position);
		TestSupport.returnResult(address, picker);
		// Waits for the reply that the choice triggers before the next level is picked.
		TestSupport.waitForReply();
	}

	private JSONObject person() {
		return TestSupport.server().store().personByUserName(mAccount.getUserName());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
