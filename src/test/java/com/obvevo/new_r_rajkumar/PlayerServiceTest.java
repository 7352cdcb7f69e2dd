package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class PlayerServiceTest extends AppTest {

	static final String SONG = "rtsp://media.service.example/";

	/** Builds PlayerService from Player's start intent, as the system would. */
	static PlayerService startService(Intent start) {
		for (int id = 31; id <= 33; id++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG + id + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
		PlayerService service = Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1).get();
		waitForPlaying();
		return service;
	}

	/** Opens Player from the home menu, taps the song at the index and starts the service. */
	static PlayerService play(int index) {
		Player player = PlayerTest.openPlayer();
		((ListView) player.findViewById(R.id.queueGallery)).performItemClick(null, index, index);
		return startService(shadowOf(player).getNextStartedService());
	}

	static void waitForPlaying() {
		waitFor(() -> PlayerService.mediaPlayer != null && PlayerService.mediaPlayer.isPlaying());
	}

	static void assertPlaying(int id) {
		assertEquals(DataSource.toDataSource(SONG + id + ".mp3"), shadowOf(PlayerService.mediaPlayer).getDataSource());
	}

	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void finishTrack() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
	}

	@Test
	public void aSongPlaysUnderAnOngoingNotificationThatReopensPlayer() {
		PlayerService service = play(0);
		assertPlaying(31);
		waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(reopen.getBooleanExtra("FromService", false));
		assertEquals(0, reopen.getIntExtra("Curr_index", -1));
		Player player = Robolectric.buildActivity(Player.class, reopen).setup().get();
		waitFor(() -> "NOW PLAYING: First song".equals(
				((TextView) player.findViewById(R.id.queueLabel)).getText().toString()));
	}

	@Test
	public void aFinishedTrackGivesTheNextAndTheLastStopsTheService() {
		PlayerService service = play(1);
		finishTrack();
		waitForPlaying();
		assertPlaying(33);
		finishTrack();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void withRepeatOnAFinishedTrackPlaysAgain() {
		play(2);
		send(new Intent("com.obvevo.Rrajkumar.service_key").putExtra("REPEATE", "REPEATE"));
		finishTrack();
		waitForPlaying();
		assertPlaying(33);
	}

	@Test
	public void aRingingCallPausesAndTheIdleStateResumes() {
		play(0);
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		assertTrue(PlayerService.mediaPlayer.isPlaying());
	}

	@Test
	public void aSeekCommandMovesThePlayingTrack() {
		play(0);
		send(new Intent("com.obvevo.Rrajkumar.service_key")
				.putExtra("com.obvevo.Rrajkumar2131230747", 49400).putExtra("position", 90000));
		assertTrue(PlayerService.mediaPlayer.getCurrentPosition() >= 90000);
	}
}
