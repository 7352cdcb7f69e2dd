/*
 * Tests Player against the served song list. Tapping a row must start PlayerService with the whole
 * list and the row index, and the screen must follow the service's state. The ringtone icon must
 * install the bundled tone, the seek bar must convert milliseconds to a percent and a time, and on
 * an empty list the play button must show a toast.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvevo.new_r_rajkumar.util.RingtonesMusic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

public class PlayerTest extends AppTest {

	/** Opens Player from the home menu and waits for its song list. */
	static Player openPlayer() {
		Player player = open(R.id.btnMusic, Player.class);
		ListView queue = player.findViewById(R.id.queueGallery);
		// The list adapter is set only by the song list callback, so callers always get a filled
		// list.
		waitFor(() -> queue.getAdapter() != null);
		return player;
	}

	static int image(Player player, int id) {
		// Identifies an icon by the resource its drawable was created from.
		return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappingASongStartsTheServiceAndTheScreenFollowsIt() {
		Player player = openPlayer();
		ListView queue = player.findViewById(R.id.queueGallery);
		assertEquals(3, queue.getAdapter().getCount());
		TextView name = queue.getAdapter().getView(1, null, queue).findViewById(R.id.song_name);
		assertEquals("Second song", name.getText().toString());
		queue.performItemClick(null, 1, 1);
		Intent start = shadowOf(player).getNextStartedService();
		// The song list rides in this literally named extra, and the tapped row rides in index.
		List<RingtonesMusic> songs = ((RingtoneHolder) start.getSerializableExtra(
				"com.obvevo.Rrajkumar.Aartiservice_name2131230747")).getData();
		assertEquals(3, songs.size());
		assertEquals(1, start.getIntExtra("index", -1));

		// Delivers the captured intent to the service the way the system would.
		PlayerServiceTest.startService(start);
		TextView label = player.findViewById(R.id.queueLabel);
		waitFor(() -> "NOW PLAYING: Second song".equals(label.getText().toString()));
		// While a song plays the button shows the pause icon; tapping it pauses playback and swaps
		// in the play icon.
		assertEquals(R.drawable.pause, image(player, R.id.play));
		player.findViewById(R.id.play).performClick();
		assertEquals(R.drawable.play, image(player, R.id.play));
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		player.findViewById(R.id.random).performClick();
		// The icon update arrives asynchronously, hence the wait.
		waitFor(() -> image(player, R.id.random) == R.drawable.repeat_act);
	}

	@Test
	public void theRingtoneIconMakesTheBundledToneTheRingtone() throws Exception {
		Player player = openPlayer();
		ListView queue = player.findViewById(R.id.queueGallery);
		queue.getAdapter().getView(0, null, queue).findViewById(R.id.ringtoneIcon).performClick();
		// The tone must land byte for byte under Ramleela on external storage and become the
		// default ringtone, followed by a confirming toast.
		File copy = new File(Environment.getExternalStorageDirectory(), "Ramleela/ram_chahe_leela.mp3");
		try (InputStream raw = player.getResources().openRawResource(R.raw.ram_chahe_leela)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
		}
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(),
				RingtoneManager.TYPE_RINGTONE));
		assertEquals("The song is ur Ringtone now , WhooHoo!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSeekBarShowsThePositionAndAZeroLengthClearsTheTime() {
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		SeekBar seekBar = player.findViewById(R.id.seekBar1);
		TextView time = player.findViewById(R.id.txtTime);
		player.updateSeek(new Intent().putExtra("currentPosition", 45000).putExtra("length", 180000));
		// 45000 of 180000 ms is 25 percent, and 45 s prints as 00:45.
		assertEquals(25, seekBar.getProgress());
		assertEquals("00:45", time.getText().toString());
		player.updateSeek(new Intent().putExtra("currentPosition", 45000).putExtra("length", 0));
		// A length of 0 must give progress 0 and an empty time instead of a division by zero.
		assertEquals(0, seekBar.getProgress());
		assertEquals("", time.getText().toString());
	}

	@Test
	public void playOnAnEmptyListGivesTheNoMusicToast() {
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		// An empty Response yields an empty list, so play has nothing to start.
		player.ringtoneCallback("", FilmTest.xml("<Response/>"), null);
		player.findViewById(R.id.play).performClick();
		assertEquals("No music found", ShadowToast.getTextOfLatestToast());
	}
}
