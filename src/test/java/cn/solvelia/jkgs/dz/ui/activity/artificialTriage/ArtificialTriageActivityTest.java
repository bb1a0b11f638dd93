/*
 * Tests that open the triage screen after a login, read the hospital and phone it shows, then tap
 * call and check for an ACTION_CALL intent. For one account the server supplies the desk, and the
 * shown and dialled numbers match. For the other, the request ends in a network-error toast, the
 * phone text stays empty and the call uses a default number.
 */
package cn.solvelia.jkgs.dz.ui.activity.artificialTriage;

import static cn.solvelia.jkgs.dz.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The triage desk of the user's hospital, and a call to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtificialTriageActivityTest {

	private static ArtificialTriageActivity open() {
		return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ArtificialTriageActivity.class));
	}

	/**
	 * Taps call, takes the started intent, and returns the part of its data URI after the scheme,
	 * which is the dialled number.
	 */
	private static String callNumber(ArtificialTriageActivity triage) {
		click(triage, R.id.btn_call);
		Intent call = TestSupport.waitForStarted(triage);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getData().getSchemeSpecificPart();
	}

	@Test
	public void triageDeskOfTheUsersHospitalIsShownAndCalled() {
		TestSupport.login("zhangsan", "123456");
		final ArtificialTriageActivity triage = open();
		// The phone is filled in after a server reply, so the test waits until the text is
		// non-empty.
		TestSupport.waitFor("the triage phone", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) triage.findViewById(R.id.artificial_triage_phone)).length() > 0;
			}
		});
		assertEquals("鼓山社区卫生服务中心人工分诊台",
				((TextView) triage.findViewById(R.id.artificial_triage_hospital)).getText().toString());
		assertEquals("0591-83561120", ((TextView) triage.findViewById(R.id.artificial_triage_phone)).getText().toString());
		// The number dialled must be the one displayed.
		assertEquals("0591-83561120", callNumber(triage));
	}

	@Test
	public void hospitalWithoutATriageDeskKeepsTheDefaultNumber() {
		TestSupport.login("lisi", "654321");
		ArtificialTriageActivity triage = open();
		TestSupport.waitForToast(triage.getString(R.string.network_error));
		// The shown phone stays empty while the call still dials a fallback number.
		assertEquals("", ((TextView) triage.findViewById(R.id.artificial_triage_phone)).getText().toString());
		assertEquals("021-55501234", callNumber(triage));
	}
}
