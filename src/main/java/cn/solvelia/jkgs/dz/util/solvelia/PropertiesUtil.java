package cn.solvelia.jkgs.dz.util.solvelia;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the app's web service, read from assets/webservice.properties.
 */
public class PropertiesUtil {
	private static final String FILE_NAME = "webservice.properties";

	/**
	 * The settings; empty when the file cannot be read.
	 */
	public static Properties loadProperties(Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(FILE_NAME);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Log.w("PropertiesUtil", FILE_NAME, e);
		}
		return properties;
	}
}
