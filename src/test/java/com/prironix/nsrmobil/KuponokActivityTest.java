/*
 * Drives the coupon group screen against a GroupServer on the port of the app's configured
 * endpoint, so the screen's requests reach it unchanged. Loading runs on a background task whose
 * reply is delivered on the main looper, so checks poll with waitUntil instead of reading the
 * views at once. The tests cover listing groups, sending a choice and seeing it checked on the
 * next load, a paused screen ignoring another screen's reply, failure toasts, and the top buttons.
 */
package com.prironix.nsrmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.GroupServer;

@RunWith(RobolectricTestRunner.class)
public class KuponokActivityTest {
	/**
	 * The port is read from the URL constant, so the test server always listens where the app
	 * sends.
	 */
	private static final int PORT = URI.create(CommonUtilities.API_SET_GROUP).getPort();
	private final Context app = RuntimeEnvironment.getApplication();
	private GroupServer server;

	@Before
	public void startServerAndSaveToken() throws IOException {
		server = new GroupServer(PORT);
		// The token, saved as the push part of the app would
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(CommonUtilities.PREFS_ITEM_TOKEN, "token-1").commit();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	// The request runs on its own thread; its reply arrives on the main looper
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each turn so
		// a posted reply gets handled; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static RadioGroup loadedGroups(KuponokActivity screen) throws InterruptedException {
		RadioGroup groups = screen.findViewById(R.id.mobileGroup);
		// The groups count as loaded once the radio group has any child.
		waitUntil(() -> groups.getChildCount() > 0);
		return groups;
	}

	private static KuponokActivity open() {
		return Robolectric.buildActivity(KuponokActivity.class).setup().get();
	}

	@Test
	public void loadListsTheGroupsAboveZero() throws Exception {
		RadioGroup groups = loadedGroups(open());

		// The server sends ids 0 to 3; the None group with id 0 is left out, and Senior comes
		// first and Basic last, the reverse of the server's order.
		assertEquals(3, groups.getChildCount());
		assertEquals("Senior", ((RadioButton) groups.getChildAt(0)).getText().toString());
		assertEquals("Basic", ((RadioButton) groups.getChildAt(2)).getText().toString());
		// token-1 has no choice yet, so the server sends gr 0 and no button is checked.
		assertEquals(-1, groups.getCheckedRadioButtonId());
	}

	@Test
	public void sendStoresTheTappedGroupAndTheNextLoadChecksIt() throws Exception {
		KuponokActivity screen = open();
		loadedGroups(screen);
		View send = screen.findViewById(R.id.buttonSendGroup);
		// The send button stays hidden until a group is tapped.
		assertEquals(View.GONE, send.getVisibility());

		// findViewById(2) reaches the Student button, so each radio button's view id is its group
		// id.
		screen.findViewById(2).performClick();
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		// The test waits for the screen to finish, which happens after the send.
		waitUntil(screen::isFinishing);

		// A fresh screen loads gr 2 for token-1 and checks the button whose id is 2.
		assertEquals(2, loadedGroups(open()).getCheckedRadioButtonId());
	}

	@Test
	public void aScreenThatWasPausedTakesNoOtherScreensLoad() throws Exception {
		ActivityController<KuponokActivity> first = Robolectric.buildActivity(KuponokActivity.class).setup();
		RadioGroup groups = loadedGroups(first.get());
		// Replies go out as local broadcasts with one shared action, so this paused screen would
		// also hear the second screen's load; its three groups must stay as they are.
		first.pause().resume().pause();

		loadedGroups(open());
		assertEquals(3, groups.getChildCount());
	}

	@Test
	public void failedLoadsShowAToast() throws Exception {
		// With the server stopped, the connection fails, so the task's result starts with "error:"
		// and the screen shows that text as a toast.
		server.stop();
		server = null;
		open();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error:"));

		// A server on the same port answering 200 with no body gives the empty result "", for
		// which the screen shows error_result_is_empty.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		try {
			open();
			waitUntil(() -> app.getString(R.string.error_result_is_empty).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			empty.stop(0);
		}
	}

	@Test
	public void menuIconOpensMenuAndBackCloses() {
		KuponokActivity screen = open();

		screen.findViewById(R.id.ivTopMenuKuponok).performClick();
		assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.ButtonBack).performClick();
		assertTrue(screen.isFinishing());
	}
}
