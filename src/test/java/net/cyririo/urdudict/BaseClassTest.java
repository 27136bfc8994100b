/*
 * Robolectric tests that drive the BaseClass activity through its own views, so each check follows
 * the same path a user's taps and keys would. Before each test, start() builds a fresh activity
 * and keeps its entry and result fields; lookUp then types a word and clicks OK, and the tests
 * read the result text and the latest toast. They cover the start screen and its rating link,
 * lookup normalisation, the blank and not-found toasts, lookup on Enter with the keyboard
 * following focus, reuse of the credits dialog, and DataBaseHelper failing on a missing file.
 */
package net.cyririo.urdudict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseClassTest {
	private ActivityController<BaseClass> controller;
	private BaseClass app;
	private EditText entry;
	private TextView result;

	@Before
	public void start() {
		// setup() runs the activity through create, start and resume, so the database copy and the
		// views already exist before any test body runs.
		controller = Robolectric.buildActivity(BaseClass.class).setup();
		app = controller.get();
		entry = app.findViewById(R.id.entry);
		result = app.findViewById(R.id.result);
	}

	private void lookUp(String word) {
		entry.setText(word);
		app.findViewById(R.id.btnok).performClick();
	}

	@Test
	public void startScreenShowsLinksCreditsAndAdBanner() {
		// The copy written by DataBaseHelper.createDataBase must be on disk once startup has
		// finished.
		assertTrue(app.getDatabasePath("urdudict.db").exists());
		assertTrue(result.getText().toString().startsWith("If you like this then please rate us"));
		assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/nafees.ttf"), result.getTypeface());
		assertEquals("Developer's Facebook", ((TextView) app.findViewById(R.id.footer)).getText().toString());
		assertEquals("Credits", ((TextView) app.findViewById(R.id.btncredits)).getText().toString());
		LinearLayout mainLayout = app.findViewById(R.id.mainLayout);
		// The banner is checked only by its type and by its place as the last child of the main
		// layout.
		assertTrue(mainLayout.getChildAt(mainLayout.getChildCount() - 1) instanceof AdView);

		((Spanned) result.getText()).getSpans(0, result.length(), URLSpan.class)[0].onClick(result);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=net.cyririo.urdudict", opened.getDataString());

		SQLiteDatabase firstDb = app.db;
		// Recreating destroys the first activity, so its connection must be closed while the new
		// activity holds its own open one.
		controller.recreate();
		assertFalse(firstDb.isOpen());
		assertTrue(controller.get().db.isOpen());
	}

	@Test
	public void lookupLowercasesAndRemovesSpaces() {
		// Mixed case and an inner space must still find the entry, and the absence of any toast
		// shows that neither error path ran.
		lookUp("Ice Cream");
		assertEquals("آئس کریم، قلفی", result.getText().toString());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void wordNotInTableShowsToastAndEmptyResult() {
		lookUp("zzz");
		assertEquals("Sorry, the word is not in dictionary.", ShadowToast.getTextOfLatestToast());
		assertEquals("", result.getText().toString());
	}

	@Test
	public void blankEntryShowsToastAndEmptyResult() {
		// Input made only of spaces counts as blank and gets its own toast, distinct from the
		// not-found one.
		lookUp("   ");
		assertEquals("Please write a word to look up !", ShadowToast.getTextOfLatestToast());
		assertEquals("", result.getText().toString());
	}

	@Test
	public void enterLooksUpAndKeyboardFollowsFocus() {
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus moves to the button first, so that the next request gives entry a real focus
		// change, which must show the keyboard.
		app.findViewById(R.id.btnok).requestFocus();
		entry.requestFocus();
		assertTrue(shadowOf(imm).isSoftInputVisible());

		entry.setText("water");
		// A single Enter key-down must run the lookup and hide the keyboard.
		entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("پانی", result.getText().toString());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void creditsShowsTheSameDialogOnEveryTap() {
		View credits = app.findViewById(R.id.btncredits);
		credits.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Credits", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
		String text = ((TextView) dialog.findViewById(R.id.text)).getText().toString();
		assertTrue(text.contains("http://www.dictsite.example") && text.contains("Alex Doe") && text.contains("Sam Roe"));
		assertNotNull(((ImageView) dialog.findViewById(R.id.image)).getDrawable());

		// After a dismiss, the second tap must show the very same dialog instance again rather
		// than building a new one.
		dialog.dismiss();
		credits.performClick();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
	}

	@Test(expected = SQLException.class)
	public void openingAMissingDatabaseFails() throws SQLException {
		// With the copied file deleted, the SQLiteException from opening is rethrown as
		// java.sql.SQLException, which is what the expected attribute requires.
		app.getDatabasePath("urdudict.db").delete();
		new DataBaseHelper(app, app).openDataBase();
	}
}
