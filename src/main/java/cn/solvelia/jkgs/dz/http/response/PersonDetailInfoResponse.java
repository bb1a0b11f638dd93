/*
 * Subclasses HttpResponse adding nothing, so it acts exactly like its parent.
 */
package cn.solvelia.jkgs.dz.http.response;

import cn.solvelia.jkgs.dz.util.network.http.HttpResponse;

public class PersonDetailInfoResponse extends HttpResponse {
	private static final long serialVersionUID = 1l;
}
