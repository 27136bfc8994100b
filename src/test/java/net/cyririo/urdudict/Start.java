/*
 * Prints what the app shows instead of asserting anything: it starts the activity, prints the
 * start text and footer, looks up each comma-separated word from the words property while printing
 * the result and any toast, then opens the credits dialog and prints its title and text.
 */
package net.cyririo.urdudict;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Starts the app in Robolectric: mvn -q test -Dtest=Start -Dwords="water,Ice Cream"
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		BaseClass app = Robolectric.buildActivity(BaseClass.class).setup().get();
		TextView result = app.findViewById(R.id.result);
		System.out.println("Result: " + result.getText());
		System.out.println("Footer: " + ((TextView) app.findViewById(R.id.footer)).getText());
		// The -1 limit keeps empty parts, so a missing property yields one empty word and a blank
		// lookup still runs once.
		for (String word : System.getProperty("words", "").split(",", -1)) {
			// Clearing earlier toasts makes a word that raises no toast print null instead of the
			// previous word's message.
			ShadowToast.reset();
			((TextView) app.findViewById(R.id.entry)).setText(word);
			app.findViewById(R.id.btnok).performClick();
			System.out.println("Word '" + word + "': " + result.getText() + "  [toast: " + ShadowToast.getTextOfLatestToast() + "]");
		}
		app.findViewById(R.id.btncredits).performClick();
		Dialog credits = ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + ((TextView) credits.findViewById(android.R.id.title)).getText());
		System.out.println(((TextView) credits.findViewById(R.id.text)).getText());
	}
}
