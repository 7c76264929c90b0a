/*
 * Checks the alert that toastActivity shows under Robolectric. Each test launches the activity
 * through start with a pack, a count and a default locale, then reads the latest recorded dialog.
 * The cases cover the message for each count and locale, the hacking-app message built from the
 * pack text, and that only the neutral button closes the dialog, with a home intent and a process
 * kill following. The last case checks that a blank pack shows no dialog.
 */
package web.apache.tlka;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ToastActivityTest {
	private ActivityController<toastActivity> start(String pack, int count, Locale locale) {
		Locale.setDefault(locale);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), toastActivity.class)
				.putExtra("pack", pack).putExtra("count", count);
		return Robolectric.buildActivity(toastActivity.class, intent).setup();
	}

	/**
	 * Relies on the dialog shown by this start being the latest one recorded.
	 */
	private String message(String pack, int count, Locale locale) {
		start(pack, count, locale);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void tamperAlertShowsTheCountsMessage() {
		assertEquals("This application may have been tampered or corrupted.", message("appsolid", 1, Locale.US));
		assertEquals("You have been blocked by the system.", message("appsolid", 2, Locale.US));
		assertEquals("Detected abnormal system usage", message("appsolid", 3, Locale.US));
		assertEquals("시스템에서 사용자를 차단하였습니다.", message("appsolid", 2, Locale.KOREA));
		// Count 4 still shows a dialog, with an empty message, as the next assertion confirms.
		assertEquals("", message("appsolid", 4, Locale.US));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void hackingAppAlertNamesThePackageAndCount() {
		// The expected text has the name before # in quotes on its own line and puts the part
		// after # on the last line.
		assertEquals("Detected hacking App.\nPlease, delete it and re-try.\n\"com.cheat\" and 2 others\n#1234",
				message("com.cheat#1234/x/y", 1, Locale.US));
		assertTrue(message("a#b", 2, Locale.US).endsWith("\n\"a\" and 1 other\n#b"));
		// Under Locale.CHINA the expected tail carries fixed name and code text rather than parts
		// of tool.x/y, followed by a Chinese count phrase.
		assertTrue(message("tool.x/y", 1, Locale.CHINA).endsWith("\n\"some.thing.wrong\"和1个程序\n#00000000"));
	}

	@Test
	public void onlyOkClosesThenHomeAndProcessEnd() {
		ActivityController<toastActivity> controller = start("appsolid", 1, Locale.US);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back does not dismiss the dialog, and touches outside it are not cancelable, so the
		// neutral button is the only exit this test expects.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(controller.get().isFinishing());
		// The home intent and the process kill are read only after destroy.
		controller.destroy();
		Intent home = shadowOf(controller.get()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The flags must equal NEW_TASK exactly, so any extra flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void blankPackShowsNoDialog() {
		start(" ", 1, Locale.US);
		// A pack made only of a space counts as blank, and no dialog is recorded at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
