package cn.solvelia.jkgs.dz.http.request;

import android.util.Base64;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a voice (with its length in seconds) or a photo to receivers by SN. The file goes along
 * Base64-encoded.
 */
public class SendMediaMessageRequest extends HttpRequest {

	public SendMediaMessageRequest(Class<? extends BaseEntity> entityClass, String token, String recObject, int msgType,
			String filePath, int audioDuring) throws IOException {
		super(entityClass, "SendMediaMessage");
		addParam("token", token);
		addParam("recObject", recObject);
		addParam("msgType", String.valueOf(msgType));
		addParam("audioDuring", String.valueOf(audioDuring));
		addParam("file", Base64.encodeToString(readFile(filePath), Base64.NO_WRAP));
	}

	private static byte[] readFile(String filePath) throws IOException {
		InputStream in = new FileInputStream(filePath);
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
