/*
 * Builds the AddPerson call. It hands entityClass and that name to HttpRequest, then adds the
 * token and nine contact fields, each unchanged under a fixed key and in constructor order. Unlike
 * ActivateUserRequest, it does not call setPost.
 */
package cn.solvelia.jkgs.dz.http.request;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpRequest;

/**
 * Adds a contact to the account's own address book.
 */
public class AddPersonRequest extends HttpRequest {

	public AddPersonRequest(Class<? extends BaseEntity> entityClass, String token, String name, String mobile, String tel, String qq, String msn, String email, String homePage, String address, String remark) {
		super(entityClass, "AddPerson");
		addParam("token", token);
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
