/*
 * Mutable record of one content item plus one comment, with every value kept as the raw string
 * given and no parsing or checks. Fields are public, so code may read or write them directly as
 * well as through the accessors.
 */
package com.obvevo.new_r_rajkumar.util;

/**
 * Plain data holder; every field, even views and rating, is a String.
 */
public class Content {

	public String contentId;
	public String title;
	public String type;
	public String url;
	public String commentId;
	public String commentedBy;
	public String commentedOn;
	public String commentDesc;
	public String shortdesc;
	public String longdesc;
	public String views;
	public String rating;

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentId() {
		return contentId;
	}

	/**
	 * Accessor names differ from the fields: setContentTitle fills title and setMobileUrl fills
	 * url, which getTitle and getUrl read back.
	 */
	public void setContentTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContentType(String type) {
		this.type = type;
	}

	public void setMobileUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}

	public void setLongdesc(String longdesc) {
		this.longdesc = longdesc;
	}

	public String getLongDesc() {
		return longdesc;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}
}
