/*
 * Shows films as a horizontally swiped gallery, one page per item. onCreate sets the text area to
 * half the screen width and starts an XML request; its callback turns the reply into a list of
 * Content. When the list is not empty, the callback binds it to the gallery and reveals the share
 * button. share looks up the selected gallery item in that same list and passes its content id to
 * the inherited upload method.
 */
package com.obvevo.new_r_rajkumar;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.google.android.gms.ads.AdView;
import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.Content;
import com.obvevo.new_r_rajkumar.util.Util;

import java.util.List;

public class Film extends AdActivity implements Constants {
	/**
	 * Null until onResponse stores the parsed reply; share and the adapter both index into it by
	 * gallery position.
	 */
	private List<Content> pageData;
	AdView adView;
	protected AQuery listAq;

	@Override
	public int getContainer() {
		return R.layout.film;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		listAq = new AQuery(this);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// Example: a 1080-pixel-wide display gives the text layout a width of 540 pixels.
		aq.id(R.id.textlayout).width(width / 2);

		work();
	}

	private void work() {
		String url = Util.getUrl(getApplicationContext(),
				FILM_URL);
		// AQuery shows progressBar1 while the request runs, then calls back the public method
		// named "onResponse" on this activity.
		aq.progress(R.id.progressBar1).ajax(url, XmlDom.class,
				this, "onResponse");
	}

	public void share(View v) {
		Gallery gl = aq.id(R.id.film_gallery).getGallery();

		// The adapter wraps this same pageData list, so the gallery position is also the list
		// index.
		int position = gl.getSelectedItemPosition();
		Content pagedata = pageData.get(position);
		super.upload("http://m.share.example/detail/detaildesc?conID="
				+ pagedata.getContentId());
	}

	public void onResponse(String url, XmlDom xml, AjaxStatus status) {

		pageData = Util.getPageData(xml, aq);

		// With an empty reply no adapter is set; this is the only place the share button is made
		// visible.
		if (pageData.size() > 0) {

			setData();
			aq.id(R.id.btnShare).visible();

		}

	}

	private void setData() {

		final AQuery listAquery = new AQuery(Film.this);
		ArrayAdapter<Content> adapter = new ArrayAdapter<Content>(
				getApplicationContext(), R.layout.film_item, pageData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.film_item, parent, false);
				}

				Content data = getItem(position);

				// recycle points the shared AQuery at this row so the ids below resolve inside
				// convertView.
				AQuery aq = listAquery.recycle(convertView);

				// The first page hides its "previous" arrow and the last page hides its "next"
				// arrow; a single page is both, so it hides both.
				if (position == 0) {
					aq.id(R.id.arrow_prev).gone();

					if (pageData.size() == 1) {
						aq.id(R.id.arrow_next).gone();
					}

				} else if (position == pageData.size() - 1) {
					aq.id(R.id.arrow_next).gone();
				}

				aq.id(R.id.heading).text(data.getTitle());
				aq.id(R.id.textFilm).text(data.getLongDesc());
				// Lets a long description scroll inside its TextView.
				aq.id(R.id.textFilm).getTextView()
						.setMovementMethod(new ScrollingMovementMethod());

				aq.id(R.id.filmBanner).image(
						Util.getFilmImage(data.getUrl()));
				return convertView;
			}
		};
		aq.id(R.id.film_gallery).adapter(adapter);
	}

}
