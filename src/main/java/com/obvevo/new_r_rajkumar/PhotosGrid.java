/*
 * Builds a photo album screen from two chained XML requests. The first reply lists albums, and
 * only the first album's id is used to request its images. The second reply is laid out into
 * layout_main in blocks of four, each a single image followed by a triple row, and a smaller block
 * takes any remainder. Tapping any image opens RequestContentActivityAlbum. It passes the tapped
 * image's index, the album id kept in contentId, and the whole image list wrapped in an
 * ImageDataHOlder.
 */
package com.obvevo.new_r_rajkumar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.Content;
import com.obvevo.new_r_rajkumar.util.GalaryData;
import com.obvevo.new_r_rajkumar.util.Util;

import java.util.List;

public class PhotosGrid extends AdActivity implements Constants {

	/**
	 * Set in requestForGalaryImages before the gallery request goes out; every click listener
	 * reads it when tapped.
	 */
	private String contentId;
	/**
	 * Assigned in onGalaryResponse before any getView call, because the view builders add their
	 * rows into it.
	 */
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		work();
	}

	private void work() {

		String photoUrl = Util.getUrl(getApplicationContext(), PHOTO_URL);
		// AQuery calls back the public method named "onResponse" with the parsed XML.
		aq.ajax(photoUrl, XmlDom.class, this, "onResponse");

	}
	
	public void onResponse(String url, XmlDom xml, AjaxStatus status) {
		List<Content> pageData = Util.getPageData(xml, aq);
		requestForGalaryImages(pageData);
	}
	
	private void requestForGalaryImages(List<Content> pageData) {
		// Only the first album is shown, and an empty list shows none. Its id is kept for the click
		// handlers.
		if (pageData.isEmpty()) {
			return;
		}
		contentId = pageData.get(0).getContentId();
		// The album id and a trailing "&" are appended to GALARY_URL before Util.getUrl builds the
		// request.
		String photoUrl = Util.getUrl(getApplicationContext(),GALARY_URL + pageData.get(0).getContentId() + "&");
		
		aq.ajax(photoUrl, XmlDom.class, this, "onGalaryResponse");
	}
	
	public void onGalaryResponse(String url, XmlDom xml, AjaxStatus status) {
		aq.id(R.id.progressBar1).gone();
		List<GalaryData> pageData = Util.getGalaryData(xml, aq);
		linearLayout = (LinearLayout) findViewById(R.id.layout_main);
		int dataSize = pageData.size();
		// Example: 10 images give masterCount 2 and reminder 2. The loop fills indexes 0 to 3 and
		// 4 to 7, and the final call adds single views for 8 and 9.
		int masterCount = dataSize / 4;
		int reminder = dataSize % 4;
				
		int index = 0;

		int i;
		for ( i= 0; i < masterCount; i++) {
			getView(pageData, i, index,4);
			index += 4;
		}

		// After the loop, index points just past the full blocks. A reminder of 0 adds nothing,
		// because the switch has no case for it.
		getView(pageData, i, index, reminder);
   }
	
	/**
	 * The last parameter is the block size. Four items become a single view plus a triple view,
	 * three become a triple, two become two singles and one becomes a single.
	 */
	private void getView(List<GalaryData> pageData, int i, int index, int reminder) {
		
		switch (reminder) {
		case 4:
			linearLayout.addView(getSingleView(index, i, pageData));
			linearLayout.addView(getTrippleView(index + 1, i, pageData));
			break;
		case 3:
			linearLayout.addView(getTrippleView(index, i, pageData));
			break;
		case 2:
			linearLayout.addView(getSingleView(index, i, pageData));
			linearLayout.addView(getSingleView(index + 1, i, pageData));
			break;
		case 1:
			linearLayout.addView(getSingleView(index, i, pageData));
			break;
		}
	}
	
	/**
	 * Reads items index, index+1 and index+2, so the caller must guarantee three items from index.
	 * Child 0 of the inflated layout is the large image, and child 1 is a row holding the two
	 * small ones.
	 */
	private View getTrippleView(int index, int i,
			final List<GalaryData> pageData) {
		LinearLayout child = (LinearLayout) getLayoutInflater().inflate(
				R.layout.triple_image, null);
		ImageView child1 = (ImageView) child.getChildAt(0);
		GalaryData data = pageData.get(index);
		// The list position is stored on the item and the item on the view tag, so the listener
		// recovers the index from the tapped view.
		data.setIndex(index);
		child1.setTag(data);
		aq.id(child1).image(Util.getSideImage(data.getGalleryFileName())).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent in = new Intent(getApplicationContext(),
								RequestContentActivityAlbum.class);
						GalaryData tag = (GalaryData) view.getTag();
						in.putExtra(CURR_INDEX, tag.getIndex());
						in.putExtra(CONTENT_ID, contentId);
						
						// A new holder per tap wraps the full list, so the album screen gets every
						// image and opens at CURR_INDEX.
						ImageDataHOlder holder = new ImageDataHOlder();
						holder.SetPhotoGrid(pageData);
						
						in.putExtra(DATA, holder);
						startActivity(in);
					}
				});

		LinearLayout lay1 = (LinearLayout) child.getChildAt(1);
		ImageView child2 = (ImageView) lay1.getChildAt(0);
		GalaryData data2 = pageData.get(index+1);
		data2.setIndex(index+1);
		child2.setTag(data2);

		aq.id(child2).image(Util.getSmallImage(data2.getGalleryFileName())).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GalaryData tag = (GalaryData) view.getTag();
						Intent in = new Intent(getApplicationContext(),RequestContentActivityAlbum.class);
						in.putExtra(CURR_INDEX, tag.getIndex());
						in.putExtra(CONTENT_ID, contentId);
						
						ImageDataHOlder holder = new ImageDataHOlder();
						holder.SetPhotoGrid(pageData);
						
						in.putExtra(DATA, holder);
						startActivity(in);
					}
				});

		ImageView child3 = (ImageView) lay1.getChildAt(1);
		GalaryData data3 = pageData.get(index+2);
		data3.setIndex(index+2);
		child3.setTag(data3);
		aq.id(child3).image(Util.getSmallImage(data3.getGalleryFileName())).clicked(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GalaryData tag = (GalaryData) view.getTag();
						Intent in = new Intent(getApplicationContext(),RequestContentActivityAlbum.class);
						in.putExtra(CONTENT_ID, contentId);
						in.putExtra(CURR_INDEX, tag.getIndex());
						ImageDataHOlder holder = new ImageDataHOlder();
						holder.SetPhotoGrid(pageData);
						
						in.putExtra(DATA, holder);
						startActivity(in);
					}
				});

		return child;

	}

	private View getSingleView(int index, int i,
			final List<GalaryData> pageData) {
		LinearLayout child = (LinearLayout) getLayoutInflater().inflate(
				R.layout.single_image, null);
		ImageView child1 = (ImageView) child.getChildAt(0);
		GalaryData data = pageData.get(index);
		data.setIndex(index);
		
		child1.setTag(data);
		// A single view loads the image through Util.imageUrl, whereas the triple views use the
		// side and small image URLs.
		String imageUrl = Util.imageUrl(data.getGalleryFileName());
		aq.id(child1).image(imageUrl).clicked(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GalaryData tag = (GalaryData) view.getTag();
						Intent in = new Intent(getApplicationContext(),RequestContentActivityAlbum.class);
						in.putExtra(CONTENT_ID, contentId);
						in.putExtra(CURR_INDEX, tag.getIndex());
						ImageDataHOlder holder = new ImageDataHOlder();
						holder.SetPhotoGrid(pageData);
						
						in.putExtra(DATA, holder);
						startActivity(in);
					}
				});

		return child;
	}

	@Override
	public int getContainer() {
		return R.layout.galary_layout;
	}
}
