/*
 * Builds the "DeletePerson" call, sending only the account token and the id of the contact to
 * remove.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Deletes one of the account's own contacts.
 */
public class DeletePersonRequest extends HttpRequest {

	public DeletePersonRequest(Class<? extends BaseEntity> entityClass, String token, String id) {
		super(entityClass, "DeletePerson");
		addParam("token", token);
		addParam("id", id);
	}
}
