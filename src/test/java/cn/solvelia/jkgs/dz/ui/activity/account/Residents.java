package cn.solvelia.jkgs.dz.ui.activity.account;

import android.content.Context;

import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.util.solvelia.HttpClientUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Fresh residents for tests that change a profile: each is registered with the server's
 * registration call, without a home area, and logged in.
 */
public final class Residents {
	private static int sCount;

	private Residents() {
	}

	/**
	 * A new female resident "测试居民", logged in.
	 */
	public static synchronized PersonEntity newResident() {
		TestSupport.server();
		int n = ++sCount;
		String userName = "arest" + n + "x" + (System.nanoTime() % 100000);
		String idCard = String.format("350111199001%02d%04d", 1 + n % 28, (int) (System.nanoTime() % 10000));
		Context context = RuntimeEnvironment.getApplication();
		HttpClientUtil.doPostQuery(context, Constants.CCBUSINESS_ADDRESS + "activate/regPerson?orgcode=&username=" + userName
				+ "&password=abc123&name=%E6%B5%8B%E8%AF%95%E5%B1%85%E6%B0%91&mobile=&className=&birthday="
				+ "&idcard=" + idCard + "&sex=2", null);
		return TestSupport.login(userName, "abc123");
	}
}
