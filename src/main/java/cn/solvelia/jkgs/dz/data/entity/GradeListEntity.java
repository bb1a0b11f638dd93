/*
 * Wraps one reply's list of GradeEntity communities. getGrades returns the stored list itself,
 * which is null until setGrades is called.
 */
package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

import java.util.List;

public class GradeListEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private List<GradeEntity> mGrades;

	public List<GradeEntity> getGrades() {
		return mGrades;
	}

	public void setGrades(List<GradeEntity> list) {
		mGrades = list;
	}
}
