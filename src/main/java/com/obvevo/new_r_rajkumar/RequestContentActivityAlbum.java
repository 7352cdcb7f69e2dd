/*
 * Reads the album list from the DATA extra and adapts each entry to a single_image row, whose
 * first child loads the entry's file name as an image. The adapter then goes into album_gallery
 * with the CURR_INDEX entry selected.
 */
package com.obvevo.new_r_rajkumar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.GalaryData;

/**
 * Shows the images of the album that PhotosGrid hands on in DATA, one a page, starting at
 * Curr_Index.
 */
public class RequestContentActivityAlbum extends AdActivity implements Constants {

	@Override
	public int getContainer() {
		return R.layout.album;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DATA is required here: without it holder is null and the next statement throws.
		ImageDataHOlder holder = (ImageDataHOlder) getIntent().getSerializableExtra(DATA);
		final AQuery listAq = new AQuery(this);
		ArrayAdapter<GalaryData> adapter = new ArrayAdapter<GalaryData>(
				getApplicationContext(), R.layout.single_image, holder.getGalaryData()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.single_image, parent, false);
				}
				// recycle points the one listAq at this row, so all rows share a single AQuery.
				AQuery aq = listAq.recycle(convertView);
				aq.id(((LinearLayout) convertView).getChildAt(0)).image(
						getItem(position).getGalleryFileName());
				return convertView;
			}
		};
		// A missing CURR_INDEX falls back to 0; with index 1 over three images the second one is
		// selected, as PhotosTest checks.
		aq.id(R.id.album_gallery).adapter(adapter).setSelection(
				getIntent().getIntExtra(CURR_INDEX, 0));
	}
}
