/*
 * Drives MainActivity's home menu. Each button must start its screen, and the video button must
 * also stop PlayerService. With no connection an exit dialog shows, yet the buttons keep working.
 * Connectivity is faked through the ConnectivityManager shadow before the activity is built,
 * because the dialog is already up once setup returns.
 */
package com.obvevo.new_r_rajkumar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends AppTest {

	@Test
	public void eachButtonOpensItsScreenAndVideosStopThePlayer() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With Robolectric's default connected network, no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		main.findViewById(R.id.btnMusic).performClick();
		assertEquals(Player.class.getName(), next(main));
		main.findViewById(R.id.btnImage).performClick();
		assertEquals(PhotosGrid.class.getName(), next(main));
		main.findViewById(R.id.btnFilm1).performClick();
		assertEquals(Film.class.getName(), next(main));
		main.findViewById(R.id.btnVideo).performClick();
		assertEquals(VideoList.class.getName(), next(main));
		// A stop of PlayerService must have been recorded by the time the video button has been
		// tapped.
		assertEquals(PlayerService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void offlineShowsTheExitDialogAndTheButtonsStillWork() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both WiFi and mobile report disconnected, so every network the check looks at is down.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The negative button only closes the dialog; idling lets the dismissal run before it is
		// checked.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The menu stays usable after the dialog is closed.
		main.findViewById(R.id.btnFilm1).performClick();
		assertEquals(Film.class.getName(), next(main));
	}

	@Test
	public void aWifiOnlyDeviceOfflineShowsTheExitDialog() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// A null mobile entry models a device with no mobile network; the offline check must cope
		// with it and still show the dialog.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * Consumes the intent, so each call reads the next started activity in order.
	 */
	private static String next(MainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
