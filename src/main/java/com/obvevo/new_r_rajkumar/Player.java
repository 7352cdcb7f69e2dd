/*
 * A music player screen: it fetches a song list over HTTP, shows it in a list, and hands the whole
 * list plus a chosen index to PlayerService. Playback state comes back as broadcasts on UI_KEY,
 * which drive the play/pause image, the seek bar, the repeat icon and the loading dialog. Play
 * taps read and control the service's static mediaPlayer directly. The static index and dialog are
 * shared between this screen, its receiver and later instances. Play taps and list clicks do
 * nothing useful until ringtoneCallback has filled data and built the adapter.
 */
package com.obvevo.new_r_rajkumar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.obvevo.new_r_rajkumar.util.Constants;
import com.obvevo.new_r_rajkumar.util.RingtonesMusic;
import com.obvevo.new_r_rajkumar.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Player extends AdActivity implements Constants {
	/**
	 * Parsed song list; null until ringtoneCallback runs, and it backs the adapter.
	 */
	private List<RingtonesMusic> data;
	private ArrayAdapter<RingtonesMusic> adapter;
	/**
	 * Static, so the receiver can dismiss the loading dialog opened by whichever click started
	 * playback.
	 */
	static Dialog dialog;
	private boolean isPlaying;
	ImageButton playbtn;
	/**
	 * The song whose thumbnail is in the banner: item 0 after loading, or the item last clicked.
	 */
	protected RingtonesMusic music;
	private SeekBar seekBar;
	private boolean isFromService;
	/**
	 * Position in data of the current song; -1 means none chosen yet. It is static, so it survives
	 * a new instance and is overwritten by the service's POSITION broadcasts.
	 */
	private static int index = -1;

	@Override
	public int getContainer() {
		return R.layout.player;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only starts the asynchronous fetch; data and adapter stay null until the callback
		// arrives.
		work();
		playbtn = (ImageButton) findViewById(R.id.play);
		// Unregistered in onDestroy; every playback-state update reaches this screen through this
		// receiver.
		registerReceiver(uiNotificationReceiver, new IntentFilter(
				UI_KEY));
		aq.id(R.id.play).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no player and an index already set, or before the list has loaded, a tap does
				// nothing; only the very first tap starts item 0, and on an empty list playPause shows
				// its toast.
				if (PlayerService.mediaPlayer == null) {
					if (index == -1 && adapter != null) {
						if (adapter.isEmpty()) {
							playPause();
							return;
						}
						index = 0;
						music = adapter.getItem(0);
						Bitmap image = aq
								.getCachedImage(Util.imageUrl(music
										.getThumbnailURL()));
						if (image != null) {
							aq.id(R.id.banner).image(image);
						} else {
							aq.id(R.id.banner).image(
									Util.imageUrl(music.getThumbnailURL()),
									true, false);
						}
						showProgressDialog();
						playPause();
					}
				} else {
					// When a player exists, the tap just toggles it and broadcasts CHANGE_UI so
					// the notification matches the new state.
					if (PlayerService.mediaPlayer.isPlaying()) {
						playbtn.setImageResource(R.drawable.play);
						PlayerService.mediaPlayer.pause();
						Intent in = new Intent(
								UPDATE_NOTIFICATION);
						in.putExtra(
								SERVICE_NOTIFICATION_KEY, CHANGE_UI);
						getApplicationContext().sendBroadcast(in);
					} else {
						playbtn.setImageResource(R.drawable.pause);
						PlayerService.mediaPlayer.start();
						Intent in = new Intent(
								UPDATE_NOTIFICATION);
						in.putExtra(
								SERVICE_NOTIFICATION_KEY, CHANGE_UI);
						getApplicationContext().sendBroadcast(in);
					}
				}
			}
		});
		// AQuery calls repeate by name through reflection, so renaming that method silently breaks
		// the button.
		aq.id(R.id.random).clicked(this, "repeate");
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		Intent intent = getIntent();
		isFromService = intent.getBooleanExtra("FromService", false);
		// Reopened from the notification: take the service's current index and ask it, with
		// CHANGE_UI, to report its state.
		if (isFromService) {
			index = intent.getIntExtra("Curr_index", 0);
			Intent in = new Intent(SERVICE_KEY);
			in.putExtra(SERVICE_NOTIFICATION_KEY, CHANGE_UI);
			getApplicationContext().sendBroadcast(in);
		} else {
			// Opened normally, any running service is stopped so playback starts fresh from this
			// screen's list.
			Intent in = new Intent(getApplicationContext(),
					PlayerService.class);
			stopService(in);
		}

	}

	private void work() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(Void... params) {
				String url = Util
						.getMusicUrl(
								getApplicationContext(),
								"http://app.content-service.example/mjmobsvc/myjamservice.svc/xmlservice/getContentDetails?PId=7&SId=1&CCode=IN&Lang=all&stext=r rajkumar&CFlag=0&Pageno=0&Records=0&signal=3&");
				
				aq.progress(R.id.progressBar1).ajax(url, XmlDom.class,
						Player.this, "ringtoneCallback");
				return null;
			}

			@Override
			protected void onPostExecute(Void res) {
			}
		}.execute();
	}

	public void share(View view) {
		// Shares the current song, or the first one when no index is set; nothing happens before
		// the list loads.
		if (data != null&& data.size()>0) {
			if (index != -1) {
				RingtonesMusic music = data.get(index);
				String contentId = music.getContentId();
				super.upload("http://share.content-service.example/#!/share/" + contentId);
			} else {
				RingtonesMusic music = data.get(0);
				String contentId = music.getContentId();
				super.upload("http://share.content-service.example/#!/share/" + contentId);
			}
		}
	}

	public void repeate(View v) {
		Intent in = new Intent(SERVICE_KEY);
		// Sends the toggle only once a song with a stream URL is selected; the service's reply
		// lands in the receiver's repeat branch.
		if (music != null && music.getRtspUrl() != null) {
			in.putExtra(REPEATE, REPEATE);
			getApplicationContext().sendBroadcast(in);
		}
	}

	public void playPause() {
		// The service gets the full list wrapped in a RingtoneHolder plus the index, so it can
		// move to other songs itself.
		if (data != null && data.size() > 0) {

			Intent in = new Intent(getApplicationContext(),
					PlayerService.class);
			RingtoneHolder holder = new RingtoneHolder();
			holder.setData(data);
			in.putExtra(AARTI_SERVICE_NAME, holder);
			in.putExtra("index", index);
			startService(in);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"No music found", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The adapter must already exist here; both callers reach this only after setData has run.
		adapter.notifyDataSetChanged();
	}

	private void refreshImageForButtons(Intent intent) {
		// The seek bar accepts input only while the service reports it is playing.
		isPlaying = intent.getBooleanExtra(ISPLAYING, false);

		String curr = intent.getStringExtra("CURR_PLAYING_SONG");
		if (isPlaying) {
			aq.id(R.id.queueLabel).text(
					"NOW PLAYING: " + curr);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aq.id(R.id.play).clear().image(R.drawable.pause);
				}
			});
			seekBar.setEnabled(true);
			seekBar.setClickable(true);
			seekBar.setFocusable(true);
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					aq.id(R.id.play).clear().image(R.drawable.play);
				}
			});
			seekBar.setEnabled(false);
			seekBar.setClickable(false);
			seekBar.setFocusable(false);
		}
	}

	private BroadcastReceiver uiNotificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing NOTIFICATION_KEY reads as 0; any value other than SEEK or
			// UPDATE_PLAY_PAUSE_IMAGE is treated as a repeat-state report.
			int value = intent.getIntExtra(
					NOTIFICATION_KEY, 0);
			boolean isRepeate = intent.getBooleanExtra(REPEATE, false);
			// SEEK: seek position update, UPDATE_PLAY_PAUSE_IMAGE: playback state changed
			if (value == SEEK) {
				updateSeek(intent);
			} else if (value == UPDATE_PLAY_PAUSE_IMAGE) {
				// The service's position replaces the local index, so list clicks and share follow
				// what is actually playing.
				index = intent.getIntExtra(POSITION, 0);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				refreshImageForButtons(intent);
				// Catches the NullPointerException thrown when an update arrives before the
				// adapter is built.
				try {
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			} else {
				if (isRepeate) {
					aq.id(R.id.random).image(R.drawable.repeat_act);
				} else {
					aq.id(R.id.random)
							.image(R.drawable.repeat_btn);
				}

			}
		}
	};

	protected void updateSeek(Intent intent) {
		try {
			int currentPosition = intent.getIntExtra("currentPosition", 0);
			final int length = intent.getIntExtra("length", 0);
			// Percent of the track played, e.g. 45000 of 180000 ms gives 25, and the time shows
			// "00:45". Minutes wrap at 60, so 3725000 ms shows "02:05".
			int seek = 100 * currentPosition / length;
			int minutes = (currentPosition / 1000) / 60 % 60;
			int secounds = (currentPosition / 1000) % 60;
			aq.id(R.id.txtTime).text(
					(minutes < 10 ? "0" : "") + minutes + ":"
							+ (secounds < 10 ? "0" : "") + secounds);
			seekBar.setMax(100);
			seekBar.setProgress(seek);
			// The listener is replaced on every update so it holds the latest track length.
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(
						SeekBar seekBar) {
					int mCurrentposition = seekBar.getProgress();
					// Maps the bar value back to milliseconds, e.g. 50 on a 180000 length gives
					// 90000, sent to the service as UPDATE_SONG_AFTERSEEK.
					int finalposition = (length * mCurrentposition)/100;
					Intent in = new Intent(
							SERVICE_KEY);
					in.putExtra(SERVICE_NOTIFICATION_KEY, UPDATE_SONG_AFTERSEEK);
					in.putExtra(POSITION, finalposition);
					getApplicationContext()
							.sendBroadcast(in);
				}

				@Override
				public void onStartTrackingTouch(
						SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(
						SeekBar seekBar, int progress,
						boolean fromUser) {
				}
			});
		} catch (ArithmeticException e) {
			aq.id(R.id.txtTime).text("");
			seekBar.setProgress(0);
			seekBar.setMax(100);
		}

	}

	/**
	 * AQuery invokes this by name on the main thread once the XML arrives.
	 */
	public void ringtoneCallback(String url, XmlDom xml, AjaxStatus status) {

		data = Util.getAllRingtonesList(xml);
		setData();

		if (data.size() > 0) {
			// From the notification, the banner's song follows the index the service passed in.
			if (isFromService)
				music = data.get(index);
		}
	}

	private void setData() {
		final AQuery listAquery = new AQuery(this);
		adapter = new ArrayAdapter<RingtonesMusic>(getApplicationContext(),
				R.layout.player_item, data) {
			
			// Views are reused when given; the AQuery is re-pointed at each row with recycle.
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					LayoutInflater layoutInflater = getLayoutInflater();
					convertView = layoutInflater.inflate(R.layout.player_item,
							null);
				}

				RingtonesMusic item = getItem(position);
				AQuery aq = listAquery.recycle(convertView);
				aq.id(R.id.song_name).text(item.getContentTitle());
				aq.id(R.id.ringtoneIcon).clicked(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The ringtone icon uses the raw resource at the same position in
						// ringtones, not the song's stream. It copies that resource to storage,
						// then registers the copy.
						String ringtonePath = downloadRingtone(ringtones[position]);
						setAsRingTone(ringtonePath,
								getString(ringtones[position]));
					}
				});
				return convertView;
			}
		};

		// The banner shows the first song, with R.drawable.temp as fallback; share is offered only
		// when the list has items.
		if (adapter.getCount() > 0) {
			music = adapter.getItem(0);
			aq.id(R.id.banner).image(Util.imageUrl(music.getThumbnailURL()),
					true, false, 0, R.drawable.temp);
			aq.id(R.id.btnShare).visible();
		} else {
			aq.id(R.id.btnShare).invisible();
		}
		aq.id(R.id.queueGallery).adapter(adapter).itemClicked(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long id) {
						showProgressDialog();
						index = pos;
						music = adapter.getItem(pos);
						Bitmap image = aq
								.getCachedImage(Util.imageUrl(music
										.getThumbnailURL()));
						// A cached thumbnail is shown at once; otherwise it is loaded from the
						// network.
						if (image != null) {
							aq.id(R.id.banner).image(image);
						} else {
							aq.id(R.id.banner).image(
									Util.imageUrl(music.getThumbnailURL()),
									true, false);
						}
						playPause();
					}
				});
	}

	public void showProgressDialog() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.getWindow().setGravity(Gravity.TOP);
		// The ProgressDialog stored here is the dialog the receiver later dismisses when the
		// service reports its state.
		dialog = ProgressDialog.show(this, "", "loading...");
		dialog.show();
	}

	public String downloadRingtone(int ringtoneId) {
		String ringtonePath = null;
		try {
			String RingtoneDirectory = Environment
					.getExternalStorageDirectory() + "/Ramleela";
			File folder = new File(RingtoneDirectory);
			boolean success = true;
			// mkdirs is tried a second time when the first attempt fails; the copy still goes
			// ahead if both fail.
			if (!folder.exists()) {
				success = folder.mkdirs();
			}
			if (!success) {
				success = folder.mkdirs();
			}
			// copy the raw resource to a file named after the last path segment of its resource string
			String fileName = getResources().getString(ringtoneId);
			// The slash is kept, e.g. "res/raw/tone.mp3" becomes "/tone.mp3", which forms the path
			// when appended to the directory. A name without a slash makes substring(-1) throw.
			int slashIndex = fileName.lastIndexOf('/');
			fileName = fileName.substring(slashIndex);
			File desfile = new File(RingtoneDirectory + fileName);
			if (!desfile.exists()) {
				desfile.createNewFile();
			}
			InputStream in = getResources().openRawResource(ringtoneId);
			OutputStream out = new FileOutputStream(desfile);
			// Copies in 1024-byte chunks until read returns -1.
			byte buf[] = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
			ringtonePath = desfile.getPath();
		} catch (Exception e) {
			System.out.println("Player.downloadRingtone()");
		}
		return ringtonePath;
	}

	public void setAsRingTone(String ringtonePath, String ringtoneName) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringtonePath);
			values.put(MediaStore.MediaColumns.TITLE,
					ringtoneName.substring(0, ringtoneName.length() - 4));
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.MediaColumns.SIZE, new File(ringtonePath).length());
			values.put(MediaStore.Audio.Media.ARTIST, "Ramleela");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath);
			// Removing any existing MediaStore row for this path keeps repeated clicks from
			// inserting duplicate entries.
			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { ringtonePath });
			Uri newUri = getContentResolver().insert(uri, values);
			// The newly inserted entry becomes the phone's default ringtone.
			RingtoneManager.setActualDefaultRingtoneUri(
					getApplicationContext(), RingtoneManager.TYPE_RINGTONE,
					newUri);

			Toast.makeText(getApplicationContext(),
					"The song is ur Ringtone now , WhooHoo!!",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"The song cannot be added as your Ringtone , Oops!!",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void onDestroy() {
		// Matches the registration in onCreate; without it, the receiver outlives the activity.
		unregisterReceiver(uiNotificationReceiver);
		super.onDestroy();
	}

}
