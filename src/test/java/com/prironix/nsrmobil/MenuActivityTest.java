/*
 * Checks that the package's launcher intent resolves to MenuActivity and that each menu button
 * starts the expected screen. It also checks that the started intent can build that screen, whose
 * list or radio group exists after setup. Both clicks go to the same menu, since starting a screen
 * does not finish it.
 */
package com.prironix.nsrmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void launcherOpensInboxAndKuponok() {
		Context app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the activity declared as the main launcher entry in
		// the manifest.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());

		Activity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();

		menu.findViewById(R.id.buttonInbox).performClick();
		Intent inbox = shadowOf(menu).getNextStartedActivity();
		assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(InboxActivity.class, inbox).setup().get().findViewById(R.id.listViewInbox));

		menu.findViewById(R.id.buttonKuponok).performClick();
		Intent kuponok = shadowOf(menu).getNextStartedActivity();
		assertEquals(KuponokActivity.class.getName(), kuponok.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(KuponokActivity.class, kuponok).setup().get().findViewById(R.id.mobileGroup));
	}
}
