/*
 * A single test that logs in, opens the community screen, waits until its WebView has loaded the
 * member centre's page, and then fetches that page directly to check that it names the centre.
 */
package cn.solvelia.jkgs.dz.ui.activity.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The web page of the member's community health centre.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityprofileMainActivityTest {
	/**
	 * The expected URL carries the member's organisation code as orgcode.
	 */
	private static final String PAGE = "http://web.example/Hosintro/index.aspx?orgcode=350111001";

	@Test
	public void pageOfTheMembersCentreIsLoaded() {
		TestSupport.login("zhangsan", "123456");
		CommunityprofileMainActivity community = TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
				CommunityprofileMainActivity.class));
		final WebView wv = (WebView) community.findViewById(R.id.wv);
		// Loading happens after a server reply, so the test waits until the WebView shadow's last
		// loaded URL equals PAGE.
		TestSupport.waitFor("the page", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PAGE.equals(shadowOf(wv).getLastLoadedUrl());
			}
		});
		// Robolectric's WebView does not render page content, so the page is fetched with
		// HttpClientUtil to check what it contains.
		assertTrue(HttpClientUtil.doGet(community, PAGE, null).contains("鼓山社区卫生服务中心"));
	}
}
