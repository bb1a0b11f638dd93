/*
 * Builds the "UpdateUserLogo" upload: the host is switched to Constants.HOST_ADDRESS3, msLength
 * goes out as "length", and the file at filePath becomes the body.
 */
package cn.solvelia.jkgs.dz.http.request;

import android.content.Context;

import cn.solvelia.jkgs.dz.constants.Constants;
import cn.solvelia.jkgs.dz.manager.GlobalManager;
import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Uploads the jpg at filePath as the logged-in account's avatar.
 */
public class UpdateUserLogoRequest extends HttpRequest {

	public UpdateUserLogoRequest(Class<? extends BaseEntity> entityClass, Context context, String filePath,
			String msLength) {
		super(entityClass, "UpdateUserLogo");
		setHostAddress(Constants.HOST_ADDRESS3);
		// The token is read from GlobalManager when the request is built, not passed in, so it is
		// whatever token the context holds at that moment.
		addParam("token", GlobalManager.getToken(context));
		addParam("length", msLength);
		setPostFile(filePath);
	}
}
