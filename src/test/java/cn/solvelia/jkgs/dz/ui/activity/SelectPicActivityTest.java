/*
 * Runs the avatar change end to end against the server replacement. A new resident is created, and
 * its avatar address must first answer 404. The picker's result bitmap is written to a jpg in the
 * app's files directory and posted with UpdateUserLogoRequest through HttpManager. The test then
 * polls the address until it answers 200 and compares the served bytes with the file's bytes.
 */
package cn.solvelia.jkgs.dz.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.solvelia.jkgs.dz.R;
import cn.solvelia.jkgs.dz.TestSupport;
import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.http.request.UpdateUserLogoRequest;
import cn.solvelia.jkgs.dz.http.response.UpdateUserLogoResponse;
import cn.solvelia.jkgs.dz.ui.activity.account.Residents;
import cn.solvelia.jkgs.dz.util.io.BitmapUtil;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * The personal centre's avatar change: the picked picture is saved as a jpg and posted for the
 * logged-in account, and the avatar address then serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

	@Test
	public void uploadedAvatarIsServedBack() throws Exception {
		PersonEntity account = Residents.newResident();
		// The address is built from the new account's SN, so nothing is stored under it before the
		// upload.
		final String url = Constants.HOST_ADDRESS4 + "GetImage?TagID=" + account.getSN() + "&Type=2&IsSmall=1";
		assertEquals(404, get(url).getResponseCode());
		Context context = RuntimeEnvironment.getApplication();
		SelectPicActivity picker = TestSupport.launch(new Intent(context, SelectPicActivity.class));
		TestSupport.click(picker, R.id.btn_select_photo);
		// The select button finishes the picker with RESULT_OK, and the picture comes back as a
		// Bitmap parcelable under extra_photo_path.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Bitmap photo = (Bitmap) shadowOf(picker).getResultIntent().getExtras().getParcelable("extra_photo_path");
		String path = new File(context.getFilesDir(), "avatar.jpg").getPath();
		// The bytes written here at quality 100 are what the server must later return unchanged.
		BitmapUtil.saveBitmapToFile(photo, path, 100);
		HttpManager.startRequest(context, new UpdateUserLogoRequest(BaseEntity.class, context, path,
				String.valueOf(path.length())), new UpdateUserLogoResponse());
		// The upload runs in the background, so the main looper is idled until the address answers
		// 200, for at most 10 seconds.
		TestSupport.waitFor("the avatar", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return get(url).getResponseCode() == 200;
			}
		});
		assertArrayEquals(read(new FileInputStream(path)), read(get(url).getInputStream()));
	}

	private static HttpURLConnection get(String url) throws Exception {
		// The request goes out only when getResponseCode or getInputStream is called on the
		// returned connection.
		return (HttpURLConnection) new URL(url).openConnection();
	}

	private static byte[] read(InputStream in) throws Exception {
		// Copies the stream to its end in 4096-byte chunks, then closes it.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
