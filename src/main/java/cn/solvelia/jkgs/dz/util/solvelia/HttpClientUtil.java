package cn.solvelia.jkgs.dz.util.solvelia;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP calls that return the reply body. A call that fails answers a JSON body that says
 * so in both reply shapes the app reads ("success"/"msg" and "code"/"msg").
 */
public class HttpClientUtil {
	public static final String NETWORK_ERROR_MSG = "网络连接失败，请稍后重试";
	public static final String DATA_ERROR_MSG = "数据解析失败";
	private static final String FAILURE = "{\"success\":false,\"code\":500,\"msg\":\"" + NETWORK_ERROR_MSG + "\"}";
	private static final int TIMEOUT = 15000;

	/**
	 * charset decodes the reply; null means UTF-8.
	 */
	public static String doGet(Context context, String url, String charset) {
		String body = execute(url, null, charset);
		return body == null ? FAILURE : body;
	}

	/**
	 * Posts params as a form; null params post an empty body.
	 */
	public static String doPost(Context context, String url, Map<String, String> params, String charset) {
		String body = execute(url, params == null ? "" : encode(params), charset);
		return body == null ? FAILURE : body;
	}

	/**
	 * POSTs the URL's query as a form to the URL without it, so that no parameter shows in URLs or logs.
	 */
	public static String doPostQuery(Context context, String url, String charset) {
		int query = url.indexOf('?');
		String body = execute(url.substring(0, query), url.substring(query + 1), charset);
		return body == null ? FAILURE : body;
	}

	public static String appendParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + encode(params);
	}

	/**
	 * GET when form is null, else POST of the form. Returns null when the call fails.
	 */
	public static String execute(String url, String form, String charset) {
		try {
			return execute(url, form == null ? null : form.getBytes("UTF-8"),
					"application/x-www-form-urlencoded;charset=UTF-8", charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * GET when body is null, else POST of the body. Returns null when the call fails.
	 */
	public static String execute(String url, byte[] body, String contentType, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(toAscii(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			return readAll(in).toString(charset == null ? "UTF-8" : charset);
		} catch (IOException e) {
			Log.w("HttpClientUtil", url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * All bytes of the stream, which is closed.
	 */
	public static ByteArrayOutputStream readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes;
	}

	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * The URL with its spaces and non-ASCII characters percent-encoded (UTF-8), as Android's
	 * HTTP client sends them; the JVM's would send them raw, which servers refuse.
	 */
	public static String toAscii(String url) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
				int c = url.codePointAt(i);
				if (c > ' ' && c < 0x7f) {
					sb.append((char) c);
				} else {
					for (byte b : new String(Character.toChars(c)).getBytes("UTF-8")) {
						sb.append('%').append(String.format("%02X", b & 0xff));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
