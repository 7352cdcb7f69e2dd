/*
 * Streams a list of tracks from their URLs in a started background service that is steered
 * entirely by broadcasts. onStartCommand registers three receivers, reads the track holder and
 * start index from the intent, and starts the chosen track. playNow prepares a player on a worker
 * thread and installs it as the shared static mediaPlayer on the handler. State goes back to the
 * screen as UI_KEY broadcasts, including a per-second progress timer. Phone calls pause playback
 * and mute the alarm stream, and when a track completes it either repeats or advances along the
 * list.
 */
package com.obvevo.new_r_rajkumar;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.RingtonesMusic;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service implements MediaPlayer.OnCompletionListener,
		Constants {
	/**
	 * Shared across the process and null whenever nothing is loaded; stopPlayer releases it and
	 * sets it back to null, and every receiver checks for null first.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Holds the URL of the track most recently started through setAsStart.
	 */
	protected static String prevUrl = "";
	/**
	 * Records whether a ringing or off-hook call paused playback, so that the idle state resumes
	 * playback only in that case and leaves a user pause alone.
	 */
	private boolean isAlreadyPlay;
	protected boolean isRepeate, isPause;
	private Notification notification;
	private AudioManager audioManager;
	private int curr_index;
	private RingtoneHolder holder;
	private Timer t;
	private TimerTask task;
	private RingtonesMusic currentSong;

	/**
	 * Ringing and off-hook both pause active playback and mute the alarm stream, but only ringing
	 * also leaves the foreground. Idle unmutes the alarm stream and resumes playback when the call
	 * paused it.
	 */
	public final BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase(
					TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(
						TelephonyManager.EXTRA_STATE_RINGING)) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						isAlreadyPlay = true;
						stopForeground(true);
					} else {
						isAlreadyPlay = false;
					}
					audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
				} else if (intent
						.getStringExtra(TelephonyManager.EXTRA_STATE)
						.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					if (mediaPlayer != null && !mediaPlayer.isPlaying()
							&& isAlreadyPlay) {
						mediaPlayer.start();
					}
					audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);

				} else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE)
						.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						isAlreadyPlay = true;
					} else {
						isAlreadyPlay = false;
					}
					audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
				}
			}

		}
	};

	/**
	 * On UPDATE_NOTIFICATION this puts the service back in the foreground with the last built
	 * notification, but only while the player is actually playing.
	 */
	public final BroadcastReceiver notificationReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					startForeground(1, notification);
				} else {
					startForeground(0, null);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Commands from the screen arrive here: first the REPEATE and PLAY_PAUSE string extras, then
	 * the int command under SERVICE_NOTIFICATION_KEY. When one intent carries both a PLAY_PAUSE
	 * extra and PLAY_PAUSE_RECIEVER, both apply in that order.
	 */
	public final BroadcastReceiver serviceReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String repeate = intent.getStringExtra(REPEATE);
			String isPlayPause = intent.getStringExtra(PLAY_PAUSE);
			// Repeat toggles only while a song is current, and a null or empty extra is ignored.
			if (repeate != null && !repeate.equals("") && currentSong != null) {
				isRepeate = !isRepeate;
				updateRepeateImage();
			}
			if (isPlayPause != null && currentSong != null) {
				playPause();
			}
			// An intent with no command extra reads as 0 here.
			int value = intent.getIntExtra(SERVICE_NOTIFICATION_KEY, 0);
			if (value == PLAY_PAUSE_RECIEVER) {
				playPause();
			} else if (value == CHANGE_UI) {
				if (mediaPlayer != null) {
					requestForUiChange(mediaPlayer.isPlaying());
					updateRepeateImage();
				}
			} else if (value == UPDATE_SONG_AFTERSEEK) {
				int d = intent.getIntExtra(POSITION, 0);
				// A seek request is applied only while the player is playing, so it is dropped
				// when the player is paused.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.seekTo(d);
				}
			} else if (value == STOP_PLAYER) {
				// Stop order: remove the notification, reset repeat, stop playback (which clears
				// currentSong), send zeroed progress, then release the player.
				if (mediaPlayer != null) {
					try {
						stopNotification();
						isRepeate = false;
						updateRepeateImage();

					} catch (Exception ex) {
					}
					stop();
					updateSeekBar();

					updateSeek(0, 0, null);
					stopPlayer();
				}
			}
		}
	};
	Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is what a START_STICKY service gets on a system restart, and in that case
		// nothing is registered or loaded.
		if (intent != null) {
			// A later start must not add a second registration of each receiver.
			unregisterReciver();
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			registerReceiver(callStateReceiver, new IntentFilter(
					TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			registerReceiver(notificationReciever, new IntentFilter(
					UPDATE_NOTIFICATION));
			registerReceiver(serviceReciever, new IntentFilter(
					SERVICE_KEY));
			Serializable serializable = intent
					.getSerializableExtra(AARTI_SERVICE_NAME);
			curr_index = intent.getIntExtra("index", 0);
			if (serializable != null) {
				holder = (RingtoneHolder) serializable;
				// The list must hold curr_index, otherwise get throws here.
				currentSong = holder.getData().get(curr_index);
				setAsStart();
				isRepeate = false;
				updateRepeateImage();
			}
		}
		return START_STICKY;
	}

	/**
	 * Releases any current player before loading currentSong, and clears repeat so that a new
	 * track never inherits it.
	 */
	private void setAsStart() {
		try {
			stopPlayer();
		} catch (Exception ex) {
		}
		prevUrl = currentSong.getRtspUrl();
		isRepeate = false;
		playNow();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * unregisterReceiver throws for a receiver that is not registered, and each call has its own
	 * try so that one failure still lets the others run.
	 */
	private void unregisterReciver() {
		try {
			unregisterReceiver(callStateReceiver);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(notificationReciever);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(serviceReciever);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the ongoing notification that reopens Player with the current index. CLEAR_TOP
	 * together with SINGLE_TOP reuses an existing Player instance, and FLAG_UPDATE_CURRENT
	 * refreshes the extras on the PendingIntent with request code 0.
	 */
	private void startNotification() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				Intent intent = new Intent(getApplicationContext(),
						Player.class);
				intent.putExtra("FromService", true);
				intent.putExtra("Curr_index", curr_index);

				PendingIntent pi = PendingIntent.getActivity(
						getApplicationContext(), 0, intent.setFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP),
						PendingIntent.FLAG_UPDATE_CURRENT);

				notification = new Notification();
				String tickerText = getResources().getString(R.string.app_name);
				notification.tickerText = tickerText;
				notification.icon = R.drawable.icon;
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				try {
					notification.setLatestEventInfo(getApplicationContext(),
							getResources().getString(R.string.app_name),
							currentSong.getContentTitle(), pi);
					startForeground(1, notification);
				} catch (Exception e) {
				}

			}
		});

	}

	/**
	 * Builds the same notification and keeps it in the field for notificationReciever, but only
	 * leaves the foreground and removes the shown one.
	 */
	private void stopNotification() {
		Intent intent = new Intent(getApplicationContext(), Player.class);
		intent.putExtra("FromService", true);
		intent.putExtra("Curr_index", curr_index);

		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(),
				0,
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP),
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification = new Notification();
		String tickerText = getResources().getString(R.string.app_name);
		notification.tickerText = tickerText;
		notification.icon = R.drawable.icon;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		try {
			notification.setLatestEventInfo(getApplicationContext(), getResources().getString(R.string.app_name), currentSong.getContentTitle(), pi);
			stopForeground(true);
		} catch (Exception e) {
			System.out.println("PlayerService.stopNotification()");
		}
	}

	private void playNow() {
		// prepare() blocks while the stream at the URL is fetched, so the player is built on a
		// worker thread and only handed to mediaPlayer and started back on the handler.
		final RingtonesMusic track = currentSong;
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// A fresh player on each call means a slow load never touches the player that is
				// currently installed.
				final MediaPlayer player = new MediaPlayer();
				boolean ready = false;
				try {
					String passedurl = track.getRtspUrl().toString();	
					player.reset();
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setVolume(100, 100);
					player.setDataSource(passedurl);
					player.prepare();
					player.setOnCompletionListener(PlayerService.this);
					ready = true;

				} catch (Exception ex) {
					System.out.println("PlayerService.playNow()");
				}
				final boolean prepared = ready;

				// Playback and UI updates continue on the service's handler thread
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A later start or a stop has replaced the track meanwhile.
						if (track != currentSong) {
							player.release();
							return;
						}
						// Whatever player is still installed, such as one left by the repeat path,
						// is released before the new one takes its place.
						stopPlayer();
						if (!prepared) {
							// Nothing can play: the screen is only told that nothing is playing,
							// which also closes its loading dialog.
							player.release();
							Intent in = new Intent(UI_KEY);
							in.putExtra(NOTIFICATION_KEY, UPDATE_PLAY_PAUSE_IMAGE);
							in.putExtra(POSITION, curr_index);
							getApplicationContext().sendBroadcast(in);
							return;
						}
						mediaPlayer = player;
						mediaPlayer.start();
						isPause = false;
						requestForUiChange(true);
						updateSeekBar();
						startNotification();
					}

				});

			}

		});
		t.start();

	}

	/**
	 * Replaces any running timer and fixes the duration at the moment it is called. Each run waits
	 * one second, then reads the position and broadcasts it with that duration. The task cancels
	 * itself once the player is gone or paused, which is why a resume must call this again.
	 */
	private void updateSeekBar() {
		try {
			stopTimer();
			t = new Timer();
			final int total = mediaPlayer.getDuration();
			task = new TimerTask() {
				public void run() {
					int currentPosition = 0;
					if (mediaPlayer != null
							&& (currentPosition < total)) {
						try {
							Thread.sleep(1000);
							currentPosition = mediaPlayer
									.getCurrentPosition();

							updateSeek(currentPosition, total, currentSong);

						} catch (InterruptedException e) {
							return;
						} catch (Exception e) {
							return;
						}
					}
					// cancel ends only this task; the Timer thread stays alive until stopTimer
					// runs.
					if (mediaPlayer == null || isPause) {
						cancel();
					}
				}
			};
			t.schedule(task, 0, 1000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The two cancels have separate tries so that a null timer does not stop the task from being
	 * cancelled.
	 */
	private void stopTimer() {
		try {
			t.cancel();
			t = null;
		} catch (Exception ex) {
		}
		try {
			task.cancel();
			task = null;
		} catch (Exception ex) {
		}
	}

	private void updateSeek(int currentPosition, int length,
			RingtonesMusic song) {
		Intent in = new Intent(UI_KEY);
		// Progress, full state and repeat broadcasts share one action. This extra is SEEK here
		// and UPDATE_PLAY_PAUSE_IMAGE in requestForUiChange, and the repeat broadcast carries none.
		in.putExtra(NOTIFICATION_KEY, SEEK);
		in.putExtra("currentPosition", currentPosition);
		in.putExtra("length", length);
		getApplicationContext().sendBroadcast(in);
	}

	private void stopPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * currentSong is cleared only after the notification is removed, because stopNotification
	 * reads its title.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
		stopPlayer();
		try {
			stopNotification();
		} catch (Exception ex) {
		}
		// A track still loading is then released instead of started.
		currentSong = null;
		unregisterReciver();
	}

	/**
	 * Reports the stopped state first. Without repeat, the old player is released and the next
	 * index starts: with 3 items and curr_index 1, 3 > 1 holds, so index 2 plays. With repeat, the
	 * same track is reloaded through playNow. Any exception stops the service.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		requestForUiChange(false);
		if (currentSong != null) {
			try {
				if (!isRepeate) {
					stopPlayer();
					currentSong = null;
					updateSeek(0, 0, null);
					if (holder != null) {
						List<RingtonesMusic> data = holder.getData();
						if (data.size() > curr_index) {
							curr_index++;
							currentSong = data.get(curr_index);
							setAsStart();
							requestForUiChange(true);
						} else {
							stopSelf();
						}
					}
				} else {
					playNow();
				}
			} catch (Exception ex) {
				stopSelf();
			}
		}

	}

	/**
	 * Stops the player without releasing it. Clearing currentSong makes a pending load discard its
	 * player, and commands that depend on the song are then ignored.
	 */
	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			currentSong = null;
		}
	}

	/**
	 * This broadcast carries only the REPEATE boolean and no NOTIFICATION_KEY.
	 */
	protected void updateRepeateImage() {
		Intent in = new Intent(UI_KEY);
		in.putExtra(REPEATE, isRepeate);
		getApplicationContext().sendBroadcast(in);
	}

	/**
	 * Does nothing when no player is loaded. Pausing drops the notification and the foreground
	 * state, while resuming restarts the progress timer, because it cancels itself on pause, and
	 * then the notification.
	 */
	private void playPause() {

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			isPause = true;
			requestForUiChange(false);
			stopNotification();
		} else if (mediaPlayer != null) {
			mediaPlayer.start();
			isPause = false;
			updateSeekBar();
			requestForUiChange(true);
			startNotification();
		}
	}

	/**
	 * Before delegating, this stops playback and unregisters every receiver.
	 */
	@Override
	public boolean stopService(Intent name) {
		stop();
		unregisterReciver();
		return super.stopService(name);
	}

	/**
	 * Sends a full snapshot of position, duration, title, the player's own playing flag and index.
	 * A null player or song throws inside the try, and the broadcast is then silently skipped.
	 */
	private void requestForUiChange(boolean isPlay) {
		try {
			Intent in = new Intent(UI_KEY);
			in.putExtra("currentPosition",
					mediaPlayer.getCurrentPosition());
			in.putExtra("length", mediaPlayer.getDuration());

			in.putExtra(NOTIFICATION_KEY, UPDATE_PLAY_PAUSE_IMAGE);
			in.putExtra("CURR_PLAYING_SONG", currentSong.getContentTitle());
			in.putExtra(ISPLAYING, mediaPlayer.isPlaying());
			in.putExtra(POSITION, curr_index);
			getApplicationContext().sendBroadcast(in);
		} catch (Exception ex) {
		}
	}

}
