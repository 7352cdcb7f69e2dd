/*
 * Mutable record of one video's details, filled through setters, with every value stored as the
 * given string and no parsing or checks. Only uploadFile can be read back. Unlike RingtonesMusic
 * it is not Serializable, so as it stands it cannot be put into an Intent as a Serializable extra.
 */
package com.obvevo.new_r_rajkumar.util;

/**
 * One video's details, as Util.getVideoInfo reads them.
 */
public class VideoInfo {

	private String contentId;
	private String contentType;
	private String langCode;
	private String contentTitle;
	private String contentShortDesc;
	private String contentLongDesc;
	private String webThumbNailUrl;
	private String commentCount;
	/**
	 * rate and views stay text with no numeric range enforced, so any caller that needs numbers
	 * must parse them and handle bad input itself.
	 */
	private String rate;
	private String views;
	private String uploadFile;

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public void setContentShortDesc(String contentShortDesc) {
		this.contentShortDesc = contentShortDesc;
	}

	public void setContentLongDesc(String contentLongDesc) {
		this.contentLongDesc = contentLongDesc;
	}

	public void setWebThumbNailUrl(String webThumbNailUrl) {
		this.webThumbNailUrl = webThumbNailUrl;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setUploadFile(String uploadFile) {
		this.uploadFile = uploadFile;
	}

	public String getUploadFile() {
		return uploadFile;
	}
}
