package cn.solvelia.jkgs.dz.data.entity;

import cn.solvelia.jkgs.dz.util.network.http.BaseEntity;

/**
 * The reply to a sent message: the batch number the server gave the send, and for a voice or
 * photo the tag id under which the file is kept.
 */
public class MessageResultEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private long mBatchNumber;
	private String mTagID;

	public long getBatchNumber() {
		return mBatchNumber;
	}

	public void setBatchNumber(long batchNumber) {
		mBatchNumber = batchNumber;
	}

	public String getTagID() {
		return mTagID;
	}

	public void setTagID(String tagID) {
		mTagID = tagID;
	}
}
