/*
 * Plain holder for one health-news column or article: six Strings, each stored and returned
 * unchanged. Unlike the other entities in this package, it does not extend BaseEntity.
 */
package cn.solvelia.jkgs.dz.data.entity;

/**
 * 健康资讯：一个栏目（id、title）或一篇文章。
 */
public class TbInformationDetailsEntity {
	/**
	 * The id is kept as text, not as a number, for a column and an article alike.
	 */
	private String id;
	/** 标题 */
	private String title;
	/** 正文（HTML） */
	private String content;
	/** 简介 */
	private String summary;
	/** 发布时间，如 2015/03/01 09:30:00 */
	private String createdtime;
	/** 配图路径，接在 Constants.image_url 后 */
	private String res_icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getCreatedtime() {
		return createdtime;
	}

	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}

	public String getRes_icon() {
		return res_icon;
	}

	public void setRes_icon(String res_icon) {
		this.res_icon = res_icon;
	}
}
