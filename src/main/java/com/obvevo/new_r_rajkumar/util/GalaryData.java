/*
 * Serializable holder for one gallery entry, which Util.getGalaryObject fills with id, file name
 * and title from a Gallery XML element.
 */
package com.obvevo.new_r_rajkumar.util;

import java.io.Serializable;

public class GalaryData implements Serializable
{
	private String galaryId;
	private String galleryFileName;
	private String galleryTitle;
	/**
	 * getGalaryObject never sets this, so it stays 0 unless a caller sets it.
	 */
	private int index;
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the galaryId
	 */
	public String getGalaryId() {
		return galaryId;
	}

	/**
	 * @return the galleryFileName
	 */
	public String getGalleryFileName() {
		return galleryFileName;
	}

	/**
	 * @return the galleryTitle
	 */
	public String getGalleryTitle() {
		return galleryTitle;
	}

	/**
	 * @param galaryId the galaryId to set
	 */
	public void setGalaryId(String galaryId) {
		this.galaryId = galaryId;
	}

	/**
	 * @param galleryFileName the galleryFileName to set
	 */
	public void setGalleryFileName(String galleryFileName) {
		this.galleryFileName = galleryFileName;
	}

	/**
	 * @param galleryTitle the galleryTitle to set
	 */
	public void setGalleryTitle(String galleryTitle) {
		this.galleryTitle = galleryTitle;
	}

}
