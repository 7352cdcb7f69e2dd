/*
 * Covers the photo screens. PhotosGrid must lay the album out in rows and hand the tapped image's
 * position, its id and the full list to RequestContentActivityAlbum. An empty reply must add no
 * rows, and the album viewer must select and load the image at the given index.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvevo.new_r_rajkumar.util.GalaryData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PhotosTest extends AppTest {

	@Test
	public void laysTheAlbumOutInBlocksOfFourAndOpensTheTappedImage() {
		PhotosGrid grid = open(R.id.btnImage, PhotosGrid.class);
		LinearLayout main = grid.findViewById(R.id.layout_main);
		// Child 0 is the progress bar; rows appear only after the album reply arrives.
		waitFor(() -> main.getChildCount() > 1);
		// After the progress bar: single, triple, single, triple, single, single.
		int[] rowSizes = {1, 2, 1, 2, 1, 1};
		// Six rows plus the progress bar make seven children; the rows hold 1, 3, 1, 3, 1 and 1
		// images, ten in all.
		assertEquals(rowSizes.length + 1, main.getChildCount());
		for (int i = 0; i < rowSizes.length; i++) {
			assertEquals(rowSizes[i], ((LinearLayout) main.getChildAt(i + 1)).getChildCount());
		}
		// Row index 4 is the second triple block, and its second child holds two images. The first
		// of them is image 6 counted from 0, after 1 + 3 + 1 + 1 earlier images.
		ImageView seventh = (ImageView) ((LinearLayout) ((LinearLayout) main.getChildAt(4)).getChildAt(1)).getChildAt(0);
		waitFor(() -> seventh.getDrawable() != null);
		seventh.performClick();
		Intent album = shadowOf(grid).getNextStartedActivity();
		assertEquals(RequestContentActivityAlbum.class.getName(), album.getComponent().getClassName());
		// Index 6 is zero-based and means the seventh image; the whole album of ten travels along
		// in DATA.
		assertEquals(6, album.getIntExtra("Curr_Index", -1));
		assertEquals("901", album.getStringExtra("Content_id"));
		assertEquals(10, ((ImageDataHOlder) album.getSerializableExtra("DATA")).getGalaryData().size());
	}

	@Test
	public void anEmptyAlbumListLeavesTheGridEmpty() {
		PhotosGrid grid = Robolectric.buildActivity(PhotosGrid.class).setup().get();
		// An empty reply adds nothing, so only the progress bar remains.
		grid.onResponse("", FilmTest.xml("<r/>"), null);
		assertEquals(1, ((LinearLayout) grid.findViewById(R.id.layout_main)).getChildCount());
	}

	@Test
	public void theAlbumViewerShowsTheGivenImage() {
		List<GalaryData> images = new ArrayList<GalaryData>();
		for (String name : new String[] {"x.png", "a.png", "y.png"}) {
			GalaryData image = new GalaryData();
			image.setGalleryFileName("http://app.service.example/img/" + name);
			images.add(image);
		}
		ImageDataHOlder holder = new ImageDataHOlder();
		holder.SetPhotoGrid(images);
		// These literal keys must equal the CURR_INDEX and DATA constants that the viewer reads.
		Intent intent = new Intent().putExtra("Curr_Index", 1).putExtra("DATA", holder);
		RequestContentActivityAlbum album = Robolectric.buildActivity(RequestContentActivityAlbum.class, intent).setup().get();
		Gallery gallery = album.findViewById(R.id.album_gallery);
		assertEquals(1, gallery.getSelectedItemPosition());
		ImageView shown = (ImageView) ((LinearLayout) gallery.getSelectedView()).getChildAt(0);
		waitFor(() -> shown.getDrawable() != null);
	}
}
