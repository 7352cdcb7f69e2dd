/*
 * Checks Film end to end against the server's feed, and checks the Util parsing and image-URL
 * helpers directly. The feed test reads pages from the gallery adapter, checks the arrow
 * visibility at both ends, waits for the banner download and follows the share button to the
 * chooser.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.obvevo.new_r_rajkumar.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FilmTest extends AppTest {

	@Test
	public void showsTheFeedOneItemAPageAndSharesTheSelectedOne() {
		Film film = open(R.id.btnFilm1, Film.class);
		Gallery gallery = film.findViewById(R.id.film_gallery);
		// The adapter is set only when the feed callback runs, so this wait must come before any
		// count.
		waitFor(() -> gallery.getAdapter() != null);
		assertEquals(3, gallery.getAdapter().getCount());
		View first = gallery.getAdapter().getView(0, null, gallery);
		assertEquals("Opening", ((TextView) first.findViewById(R.id.heading)).getText().toString());
		assertEquals("First part", ((TextView) first.findViewById(R.id.textFilm)).getText().toString().trim());
		// The first of the three pages hides the back arrow, and the third, checked next, hides
		// the forward one.
		assertEquals(View.GONE, first.findViewById(R.id.arrow_prev).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.arrow_next).getVisibility());
		View last = gallery.getAdapter().getView(2, null, gallery);
		assertEquals(View.VISIBLE, last.findViewById(R.id.arrow_prev).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.arrow_next).getVisibility());
		ImageView banner = first.findViewById(R.id.filmBanner);
		waitFor(() -> banner.getDrawable() != null);

		View share = film.findViewById(R.id.btnShare);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// The chooser intent wraps the send intent in EXTRA_INTENT; the shared text is the detail
		// link for content 11, the item on screen.
		Intent chooser = shadowOf(film).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://m.share.example/detail/detaildesc?conID=11", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void feedsWithoutItemsSectionsOrGalleriesGiveNoItems() {
		// This feed has a section but an empty contentData, so parsing finds nothing even though
		// the section exists.
		XmlDom feed = xml("<r><CategoryData><Category><SectionData><Section SectionId=\"640\"><contentData/>"
				+ "</Section></SectionData></Category></CategoryData></r>");
		assertTrue(Util.getPageData(feed, null).isEmpty());
		TextView name = new TextView(RuntimeEnvironment.getApplication());
		// No section has id 641, so the list is empty and the name view is left blank.
		assertTrue(Util.getVideoData(feed, null, "641", name).isEmpty());
		assertEquals("", name.getText().toString());
		assertTrue(Util.getPageData(xml("<r/>"), null).isEmpty());
		assertTrue(Util.getGalaryData(xml("<r/>"), null).isEmpty());
	}

	@Test
	public void sizedImageUrlsKeepDotsInThePath() {
		String url = "http://app.service.example/img.v2/a.b.jpg";
		// The size suffix goes before the last dot only: a.b.jpg becomes a.b_324X180.jpg, and the
		// img.v2 folder keeps its dot.
		assertEquals("http://app.service.example/img.v2/a.b_324X180.jpg", Util.imageUrl(url));
		assertEquals("http://app.service.example/img.v2/a.b_264X440.jpg", Util.getFilmImage(url));
		assertEquals("http://app.service.example/img.v2/a.b_320X400.jpg", Util.getSideImage(url));
		assertEquals("http://app.service.example/img.v2/a.b_200X200.jpg", Util.getSmallImage(url));
	}

	/**
	 * Turns XmlDom's checked exception into a test failure, so callers need no throws clause.
	 */
	static XmlDom xml(String text) {
		try {
			return new XmlDom(text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
