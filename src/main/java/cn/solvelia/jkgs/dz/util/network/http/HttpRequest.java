package cn.solvelia.jkgs.dz.util.network.http;

import cn.solvelia.jkgs.dz.constants.Constants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A call of HttpManager: a method of the platform host, its parameters, and the entity its
 * "Data" is read into. Sent as GET to host + method name, or as a POST form (see setPost).
 */
public class HttpRequest {
	private Class<? extends BaseEntity> mEntityClass;
	private String mMethod;
	private String mHostAddress = Constants.HOST_ADDRESS1;
	private Map<String, String> mParams = new LinkedHashMap<String, String>();

	public HttpRequest(Class<? extends BaseEntity> entityClass, String method) {
		mEntityClass = entityClass;
		mMethod = method;
	}

	protected void addParam(String key, String value) {
		mParams.put(key, value);
	}

	public void setHostAddress(String hostAddress) {
		mHostAddress = hostAddress;
	}

	/**
	 * true sends the request to the new interface host.
	 */
	public void setNewIntface(boolean newIntface) {
		mHostAddress = newIntface ? Constants.MNEWHOSTADDRESS : Constants.HOST_ADDRESS1;
	}

	public Class<? extends BaseEntity> getEntityClass() {
		return mEntityClass;
	}

	public String getUrl() {
		return mHostAddress + mMethod;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	private String mPostFile;

	/**
	 * A request with a file is sent as a POST whose body is that file; its parameters stay in
	 * the query.
	 */
	protected void setPostFile(String path) {
		mPostFile = path;
	}

	public String getPostFile() {
		return mPostFile;
	}

	private boolean mPost;

	/**
	 * Sends the parameters as a POST form, for those (a password) that must not show in URLs or logs.
	 */
	protected void setPost() {
		mPost = true;
	}

	public boolean isPost() {
		return mPost;
	}
}
