package com.obvevo.new_r_rajkumar;

/**
 * Plain data holder; every field, even views and rating, is a String.
 */
public class Photo {

	public String contentId;
	public String title;
	public String type;
	public String url;
	public String commentId;
	public String commentedBy;
	public String commentedOn;
	public String commentDesc;
	public String shortdesc;
	public String views;
	public String rating;
}
