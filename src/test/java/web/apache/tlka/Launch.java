/*
 * Runs toastActivity once under Robolectric with the pack, count and locale taken from system
 * properties, prints the dialog message, taps the neutral button, and then prints whether the
 * activity is finishing, which intent it started on destroy and whether the process was killed.
 */
package web.apache.tlka;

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

// The start: does what Android, the host, does for toastActivity, with Robolectric standing in for
// it. Run it as `mvn -q test -Dtest=Launch -Dpack=... -Dcount=1 -Dlocale=en_US`.
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		// A value such as en_US splits into language en and country US; a value with no
		// underscore, such as ko, gives an empty country.
		String[] locale = System.getProperty("locale", "en_US").split("_");
		Locale.setDefault(new Locale(locale[0], locale.length > 1 ? locale[1] : ""));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), toastActivity.class)
				.putExtra("pack", System.getProperty("pack", ""))
				.putExtra("count", Integer.parseInt(System.getProperty("count", "1")));
		// setup() drives the activity through create, start and resume, so any dialog it shows
		// already exists when the lookup below runs.
		ActivityController<toastActivity> controller = Robolectric.buildActivity(toastActivity.class, intent).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null) {
			System.out.println("No dialog appeared.");
			return;
		}
		System.out.println("Dialog message:\n" + shadowOf(dialog).getMessage());
		// Idling the main looper after the click runs the tasks that the click queued, so
		// isFinishing reflects the click once the looper is idle.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Tapped OK; finishing: " + controller.get().isFinishing());
		controller.destroy();
		System.out.println("Started on the way out: " + shadowOf(controller.get()).getNextStartedActivity());
		System.out.println("Process ended: " + ShadowProcess.wasKilled(Process.myPid()));
	}
}
