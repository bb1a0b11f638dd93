package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.data.entity.PersonEntity;
import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

/**
 * Carries the contact as changed, which the screen shows once the server accepts the change.
 */
public class ChangePersonResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;

	private PersonEntity mPersonEntity;

	public ChangePersonResponse(PersonEntity personEntity) {
		mPersonEntity = personEntity;
	}

	public PersonEntity getPersonEntity() {
		return mPersonEntity;
	}
}
