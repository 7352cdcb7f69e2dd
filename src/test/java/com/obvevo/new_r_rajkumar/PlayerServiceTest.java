/*
 * Exercises PlayerService through Robolectric's media player shadow. Each test taps a song in
 * Player to get the service's start intent, builds the service from that intent, then drives it
 * with broadcasts, further start commands, looper time and phone-state changes. Tracks 31 to 33
 * are registered as three-minute media, so the 181 seconds of finishTrack always complete one. The
 * tests cover playback order, repeat, call interruptions, seeking, load failure, replacing a track
 * that is still loading, and pausing; AppTest clears the static player after each test.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerServiceTest extends AppTest {

	static final String SONG = "rtsp://media.service.example/";

	/** Builds PlayerService from Player's start intent, as the system would; the track still loads. */
	static PlayerService begin(Intent start) {
		// Registers each song with a length of 180000 ms, which is three minutes, for the shadow
		// to use when it prepares the source.
		for (int id = 31; id <= 33; id++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG + id + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
		// Runs create, then one start command with startId 1; begin returns before loading ends,
		// while startService waits for playback.
		return Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1).get();
	}

	static PlayerService startService(Intent start) {
		PlayerService service = begin(start);
		waitForPlaying();
		return service;
	}

	/** Opens Player from the home menu, taps the song at the index and returns the service's start intent. */
	static Intent tap(int index) {
		Player player = PlayerTest.openPlayer();
		((ListView) player.findViewById(R.id.queueGallery)).performItemClick(null, index, index);
		return shadowOf(player).getNextStartedService();
	}

	static PlayerService play(int index) {
		return startService(tap(index));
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
		// 181 s passes the 180 s length, so the completion callback fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
	}

	@Test
	public void aSongPlaysUnderAnOngoingNotificationThatReopensPlayer() {
		PlayerService service = play(0);
		assertPlaying(31);
		// The foreground notification appears asynchronously, after loading.
		waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(reopen.getBooleanExtra("FromService", false));
		// Tapping the notification reopens Player, marked as coming from the service and carrying
		// the current index, so Player shows the playing song.
		assertEquals(0, reopen.getIntExtra("Curr_index", -1));
		Player player = Robolectric.buildActivity(Player.class, reopen).setup().get();
		waitFor(() -> "NOW PLAYING: First song".equals(
				((TextView) player.findViewById(R.id.queueLabel)).getText().toString()));
	}

	@Test
	public void aFinishedTrackGivesTheNextAndTheLastStopsTheService() {
		// Song 32 finishes into 33, and when 33, the last, finishes, the service stops itself.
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
		// With the repeat extra set, track 33, the last, plays again instead of the service
		// stopping.
		send(new Intent("com.obvevo.Rrajkumar.service_key").putExtra("REPEATE", "REPEATE"));
		finishTrack();
		waitForPlaying();
		assertPlaying(33);
	}

	@Test
	public void aRingingCallPausesAndTheIdleStateResumes() {
		// begin does not wait, so the first ringing and idle pair arrives while the track loads;
		// playback must still begin afterwards.
		begin(tap(0));
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		waitForPlaying();
		// Once the track is playing, ringing pauses it at once and idle resumes it; both are
		// checked right after the broadcast runs.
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

	@Test
	public void aStreamThatFailsToLoadIsNotShownAsPlaying() {
		Intent start = tap(1);
		// Loading song 32 now throws IOException; the progress dialog must close, and no player or
		// notification may remain.
		ShadowMediaPlayer.addException(DataSource.toDataSource(SONG + "32.mp3"), new IOException("offline"));
		PlayerService service = begin(start);
		waitFor(() -> !Player.dialog.isShowing());
		assertNull(PlayerService.mediaPlayer);
		assertNull(shadowOf(service).getLastForegroundNotification());
	}

	@Test
	public void aTrackStartedOrAStopWhileAnotherLoadsReplacesIt() throws Exception {
		// The create callbacks run off the test thread, since the first one blocks while this
		// thread goes on, so the list must allow concurrent use.
		List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();
		CountDownLatch firstBuilt = new CountDownLatch(1), secondBuilt = new CountDownLatch(1);
		// The first player's creation blocks until a second player is created, which holds the
		// first load open while the next start command arrives.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(shadow);
			if (players.size() == 1) {
				firstBuilt.countDown();
				await(secondBuilt);
			} else {
				secondBuilt.countDown();
			}
		});
		Intent start = tap(0);
		PlayerService service = begin(start);
		firstBuilt.await();
		service.onStartCommand(new Intent(start).putExtra("index", 2), 0, 2);
		// The first player must be released to END and track 33 played in its place.
		waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
		waitForPlaying();
		assertPlaying(33);
		service.onStartCommand(new Intent(start).putExtra("index", 1), 0, 3);
		// A start is followed at once by onDestroy: the third player must also reach END, and the
		// static player must be cleared.
		service.onDestroy();
		waitFor(() -> players.size() == 3 && players.get(2).getState() == ShadowMediaPlayer.State.END);
		assertNull(PlayerService.mediaPlayer);
	}

	@Test
	public void aRepeatedStartTogglesOnceAndANewTrackAfterAPauseKeepsItsProgress() throws Exception {
		Intent start = tap(0);
		PlayerService service = startService(start);
		// A second start with the same intent must leave playback running once things settle.
		service.onStartCommand(start, 0, 2);
		waitForPlaying();
		send(new Intent("com.obvevo.Rrajkumar.service_key").putExtra("com.obvevo.Rrajkumar2131230747", 35900));
		// The pause must stop the player before any new track is started.
		assertFalse(PlayerService.mediaPlayer.isPlaying());
		// A progress task that is under way reports once more before it stops for the pause.
		Thread.sleep(1500);
		service.onStartCommand(new Intent(start).putExtra("index", 1), 0, 3);
		waitForPlaying();
		AtomicInteger ticks = new AtomicInteger();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getIntExtra("ui_notification_Rrajkumar", 0) == 10011) {
					ticks.incrementAndGet();
				}
			}
		}, new IntentFilter("com.obvevo.Rrajkumar.notification"));
		// At least two progress broadcasts with the value the receiver counts must arrive for the
		// new track, so progress reporting has to restart after the pause.
		waitFor(() -> ticks.get() >= 2);
	}

	/**
	 * Turns an interrupt into a test failure; it runs inside the create listener, where a checked
	 * exception cannot be thrown.
	 */
	private static void await(CountDownLatch latch) {
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
