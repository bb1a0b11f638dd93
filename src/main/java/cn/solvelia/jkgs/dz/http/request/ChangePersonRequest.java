/*
 * Builds the "ChangePerson" call that edits one contact of the logged-in account: the token
 * identifies the account, id picks the contact, and the other nine arguments go out as parameters
 * named after them.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Changes one of the account's own contacts.
 */
public class ChangePersonRequest extends HttpRequest {

	public ChangePersonRequest(Class<? extends BaseEntity> entityClass, String token, String id, String name, String mobile, String tel, String qq, String msn, String email, String homePage, String address, String remark) {
		super(entityClass, "ChangePerson");
		addParam("token", token);
		addParam("id", id);
		addParam("name", name);
		addParam("mobile", mobile);
		addParam("tel", tel);
		addParam("qq", qq);
		addParam("msn", msn);
		addParam("email", email);
		addParam("homePage", homePage);
		addParam("address", address);
		addParam("remark", remark);
	}
}
