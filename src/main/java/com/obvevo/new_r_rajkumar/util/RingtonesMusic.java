/*
 * Mutable record of one song, filled field by field through setters; only contentId, contentTitle,
 * rtspUrl and thumbnailURL can be read back. It implements Serializable so that a list of them can
 * ride inside RingtoneHolder as an intent extra, which means every field must stay serializable.
 * No serialVersionUID is declared, so Java derives one from the class's shape, and any change to
 * the fields changes that ID for serialized copies.
 */
package com.obvevo.new_r_rajkumar.util;

import java.io.Serializable;

/**
 * One song of the music service's list, as Util.getRingtoneInfo reads it; it travels to
 * PlayerService inside RingtoneHolder.
 */
public class RingtonesMusic implements Serializable {

	/**
	 * Every value, including counts, prices, duration and dates, is stored as the text given;
	 * nothing here parses, trims or range-checks it, so a null or empty string passes straight
	 * through.
	 */
	private String albumName;
	private String artist;
	private String commentCount;
	private String contentId;
	private String contentTitle;
	private String contentType;
	private String downloadURL;
	private String dpId;
	private String dpPrice;
	/**
	 * No unit or format is enforced for duration; whatever text arrives is what later readers get.
	 */
	private String duration;
	private String embedURL;
	private String genre;
	private String httpUrl;
	private String mediaId;
	private String musicCompany;
	private String rating;
	private String releaseDate;
	private String rtspUrl;
	private String spId;
	private String spName;
	private String spPrice;
	private String thumbnailURL;
	private String views;

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setDpId(String dpId) {
		this.dpId = dpId;
	}

	public void setDpPrice(String dpPrice) {
		this.dpPrice = dpPrice;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEmbedURL(String embedURL) {
		this.embedURL = embedURL;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setMusicCompany(String musicCompany) {
		this.musicCompany = musicCompany;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setRtspUrl(String rtspUrl) {
		this.rtspUrl = rtspUrl;
	}

	public String getRtspUrl() {
		return rtspUrl;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public void setSpName(String spName) {
		this.spName = spName;
	}

	public void setSpPrice(String spPrice) {
		this.spPrice = spPrice;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
