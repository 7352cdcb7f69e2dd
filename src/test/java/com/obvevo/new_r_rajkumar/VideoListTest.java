/*
 * Follows the video screen against the served feed: three sections filled by id with their titles
 * and counts, and a share button hidden for the empty section. Page bullets track the gallery
 * selection, sharing sends the selected video's link, and a tapped video plays through an
 * ACTION_VIEW intent while a dialog covers the lookup.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VideoListTest extends AppTest {

	@Test
	public void fillsTheSectionsByIdAndPlaysTheTappedVideo() {
		VideoList videos = open(R.id.btnVideo, VideoList.class);
		Gallery songs = videos.findViewById(R.id.gallery1);
		// The other two galleries must already have their adapters once gallery1 does, since they
		// are read here without waiting.
		waitFor(() -> songs.getAdapter() != null);
		assertEquals("Songs", ((TextView) videos.findViewById(R.id.text1)).getText().toString());
		assertEquals("Trailers", ((TextView) videos.findViewById(R.id.text2)).getText().toString());
		assertEquals("Interviews", ((TextView) videos.findViewById(R.id.text3)).getText().toString());
		assertEquals(2, songs.getAdapter().getCount());
		assertEquals(0, ((Gallery) videos.findViewById(R.id.gallery2)).getAdapter().getCount());
		assertEquals(1, ((Gallery) videos.findViewById(R.id.gallery3)).getAdapter().getCount());
		assertEquals(View.VISIBLE, videos.findViewById(R.id.btnShare1).getVisibility());
		// The empty second section hides its share button with INVISIBLE, which keeps its space in
		// the layout.
		assertEquals(View.INVISIBLE, videos.findViewById(R.id.btnShare2).getVisibility());
		assertEquals(View.VISIBLE, videos.findViewById(R.id.btnShare3).getVisibility());

		LinearLayout bullets = videos.findViewById(R.id.bulletSeries1);
		songs.setSelection(1);
		// Selecting page 1 of 2 must mark the second bullet active and the first normal; the
		// bullets update asynchronously.
		waitFor(() -> bullets.getChildCount() == 2
				&& shadowOf(((ImageView) bullets.getChildAt(1)).getDrawable()).getCreatedFromResId() == R.drawable.pagination_active);
		assertEquals(R.drawable.pagination_normal,
				shadowOf(((ImageView) bullets.getChildAt(0)).getDrawable()).getCreatedFromResId());
		videos.findViewById(R.id.btnShare1).performClick();
		Intent sent = shadowOf(videos).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing uses the selected song, content 22.
		assertEquals("http://m.service.example/detail/detaildesc?conID=22", sent.getStringExtra(Intent.EXTRA_TEXT));

		songs.performItemClick(null, 1, 1);
		// A dialog covers the video lookup; then the play intent starts and the dialog closes.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> shadowOf(videos).peekNextStartedActivity() != null);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://media.service.example/v/22.mp4", play.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
