/*
 * Runs a dictionary screen: onCreate opens a bundled SQLite database through DataBaseHelper,
 * builds the main layout with an ad banner and a custom font, and wires the listeners. Tapping Go
 * or pressing Enter normalises the typed word and looks it up as the _id of the words table, then
 * shows its meaning column in the result view or a toast if it is missing. The db handle is set in
 * onCreate, read by the click listener, and released in onDestroy. The listener also declares an
 * AsyncTask that fetches a translation over HTTP, forwards the raw reply to another server, and
 * formats the JSON as numbered meanings. The Credits button opens a dialog through showDialog and
 * onCreateDialog.
 */
package net.cyririo.urdudict;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseClass extends Activity {
	/**
	 * Read handle set at the end of the database steps in onCreate; it stays null until then, and
	 * the lookup listener queries it directly.
	 */
	public SQLiteDatabase db;
	/**
	 * Built in onCreate with this activity passed as both constructor arguments; onDestroy relies
	 * on it being set there.
	 */
	public DataBaseHelper myDbHelper;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// Closing the helper also closes db, so a recreated activity does not leave the old
		// connection open.
		myDbHelper.close();
		super.onDestroy();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		final Button btnok = findViewById(R.id.btnok);
		final Button btncredits = findViewById(R.id.btncredits);
		final EditText txt = findViewById(R.id.entry);
		final TextView res = findViewById(R.id.result);
		TextView footer = findViewById(R.id.footer);

		myDbHelper = new DataBaseHelper(this, this);

		try {
			// Creation must succeed before opening; either failure is rethrown as an Error, which
			// ends the activity instead of leaving db unusable.
			myDbHelper.createDataBase();

		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		}catch(SQLException sqle){
			throw new Error("Unable to open database");
		}
		db = myDbHelper.getReadableDatabase();
		

		
		res.setText(Html.fromHtml("<a href='market://details?id=net.cyririo.urdudict'>If you like this then please rate us in Google Play by tapping/clicking here, if you have not already.</a><br/>A product of Sample Works."));
		// Without LinkMovementMethod the HTML anchor is drawn but taps on it do nothing.
		res.setMovementMethod(LinkMovementMethod.getInstance()); 
		footer.setText(Html.fromHtml("<a href='http://www.facebook.com/dev.alex'>Developer's Facebook</a>"));
		footer.setMovementMethod(LinkMovementMethod.getInstance());
		btncredits.setText(Html.fromHtml("<u>Credits</u>"));
		txt.setHint(Html.fromHtml("<small><i>Type your word and tap Go...</i></small>"));

		btnok.setFocusable(true);
		txt.setFocusableInTouchMode(true);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/nafees.ttf");
		// Only the result view gets the asset font, so meanings are drawn with it while the hint
		// and buttons keep the default.
		res.setTypeface(tf);

		//Ads
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 

		// Add the adView to it
		LinearLayout layout = findViewById(R.id.mainLayout);
		// The banner is appended after the views already in mainLayout.
		layout.addView(adView);


		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());

		// Declared final so the Enter key listener further down can call the same lookup.
		final OnClickListener btnclick = new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);

				// Whitespace-only input counts as empty: the result is cleared and no query runs.
				if (txt.getText().toString().trim().length() == 0) {
					res.setText("");
					Toast msg = Toast.makeText(BaseClass.this, "Please write a word to look up !",
							Toast.LENGTH_SHORT);
					// Halving the toast's default offsets shifts it only slightly from the exact
					// centre.
					msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
							msg.getYOffset() / 2);
					msg.show();
				} 
				else {
					res.setText("Please wait ...");

					// Only spaces are removed, so " Good Day " becomes "goodday"; tabs or other
					// whitespace stay in the key.
					String formatText = txt.getText().toString().toLowerCase().replace(" ",  "");

					// The word is bound as a parameter, so quotes in the input cannot change the
					// SQL.
					Cursor cursor = db.rawQuery("select * from words where _id=?", new String[] { formatText });


					try {
						// When no row matches, moveToFirst returns false and getString throws, so
						// an unknown word ends in the catch branch.
						cursor.moveToFirst();
						res.setText(cursor.getString(cursor.getColumnIndex("meaning")));
					}catch(Exception e){
						Toast msg = Toast.makeText(BaseClass.this, "Sorry, the word is not in dictionary.",
								Toast.LENGTH_SHORT);
						msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
								msg.getYOffset() / 2);
						msg.show();
						res.setText("");
					}
					finally{
						// Runs on both the found and not-found paths, so every lookup releases its
						// cursor.
						cursor.close();
					}

				}
			}
			// Online lookup of the entered word through Google Translate
			class getResult extends AsyncTask<Object, Object, Object> {
				/**
				 * These fields shadow the listener's captured txt and res with the views passed to
				 * the constructor.
				 */
				private final EditText txt;
				private final TextView res;

				getResult(EditText text, TextView view) {
					txt = text;
					res = view;
				}

				/**
				 * params[0] is only checked for emptiness; the word actually sent is read again
				 * from txt and normalised like the offline key, but also trimmed.
				 */
				protected Object doInBackground(Object... params) {
					String nres = "";
					String sqry = params[0].toString();
					if(sqry.trim().length() == 0){
						nres="";
					}
					else{
						try 
						{
							// Request the translation of the entered word
							HttpClient hc = new DefaultHttpClient();
							HttpGet get = new HttpGet("http://translate.google.com/translate_a/t?client=t&text=" + txt.getText().toString().toLowerCase().trim().replace(" ", "") + "&hl=en&sl=en&tl=bn&multires=1&otf=2&ssel=4&tsel=4&sc=1");

							HttpResponse rp = hc.execute(get);

							if(rp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
							{
								String str = EntityUtils.toString(rp.getEntity());
								// Wraps the top-level JSON array under a key, e.g. [[a],[b]]
								// becomes {"primaries":[[a],[b]]}, so it can be read as a
								// JSONObject.
								str = "{\"primaries\":" + str + "}";

								// A final copy is needed so the anonymous Runnable can capture it.
								final String meaningJson = str;
								(new Thread(new Runnable() {
									// Posts the word and the raw reply on its own thread;
									// doInBackground does not wait for it, and its failures never
									// affect the shown result.
									public void run() {
										try 
										{
											HttpClient nHc = new DefaultHttpClient();
											HttpPost nPost = new HttpPost("http://www.dictsite.example/e2b.php");

											// Send the word and its raw translation
											List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
											nameValuePairs.add(new BasicNameValuePair("word", txt.getText().toString().toLowerCase().trim().replace(" ", "")));
											nameValuePairs.add(new BasicNameValuePair("meaning_json", meaningJson));
											nPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

											// Execute HTTP Post Request
											HttpResponse nRp = nHc.execute(nPost);
											System.out.println(EntityUtils.toString(nRp.getEntity()));
										} catch(Exception e) {
											//will abort silently
										}
									}
								})).start();
								System.out.println("bb");
								try
								{
									System.out.println(str);
									Object json = new JSONTokener(str).nextValue();
									JSONObject object = (JSONObject)json;
									JSONArray primaries = object.getJSONArray("primaries");
									// Index 1 holds the groups; a group ["noun",["a","b"]] adds
									// "\n\nnoun:\n1. a\n2. b" to nres.
									JSONArray terms = primaries.getJSONArray(1);
									for (int k = 0;k < terms.length();k++) {
										JSONArray group = terms.getJSONArray(k);
										String partOfSpeech = group.getString(0).trim();
										// An empty part of speech gets no heading, and its
										// meanings follow the previous text directly.
										if(partOfSpeech.length() > 0) nres += "\n\n" + partOfSpeech + ":\n";
										JSONArray meanings = group.getJSONArray(1);
										for (int i = 0;i < meanings.length();i++) {
											String meaning = meanings.getString(i);
											nres += (i+1) + ". " + meaning;

											// No newline after the last meaning; the next group's
											// heading or synonyms supply their own.
											if (i < meanings.length() - 1) {
												nres += "\n";
											}
										}
										try
										{
											//Get synonyms
											String syn = group.getJSONArray(2).getJSONArray(1).getJSONArray(1).toString();
											System.out.println(syn);
											if(syn != "")
											{
												String synText = "\nSynonyms";
												if(partOfSpeech.length() > 0) synText += "(" + partOfSpeech + ")";
												// Removing quotes turns ["x","y"] into [x,y].
												synText += ":\n" + syn.replace("\"", "") + "\n";
												nres += synText;
											}
										}
										catch(Exception e){}
									}
									try
									{
										// primaries[0][0] is prepended as the first line; trimming
										// nres drops the leading blank lines added by the first
										// heading.
										String pron = primaries.getJSONArray(0).getJSONArray(0).toString().replace("\"", "");
										nres = pron + "\n" + nres.trim();
									}
									catch(Exception e){ 
										System.out.println("Error: No pronun.. - " + e.toString());
									}

								} catch (JSONException e) {
									System.out.println("Error: " + e.toString());
									nres = "Sorry the word is not in the dictionary !";
								}	       
							}
							else
							{
								// Any status other than 200 skips parsing and the forwarding
								// thread.
								nres = "Server is temporarily unavailable !";
							}
						}
						catch(Exception e)
						{
							System.out.println("Error: " + e.toString());
							nres = "Please check your internet connection, or switch to Offline mode.";
						}
					}
					return nres;
				}
				protected void onPostExecute(Object result) { 
					// Identity checks work here because nres holds these same interned literals,
					// so only the three error strings become a toast.
					if(result.toString() == "Please check your internet connection, or switch to Offline mode." || 
							result.toString() == "Sorry the word is not in the dictionary !" || 
							result.toString() == "Server is temporarily unavailable !"){
						res.setText("");
						Toast msg = Toast.makeText(BaseClass.this, result.toString(), 
								Toast.LENGTH_SHORT);
						msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
								msg.getYOffset() / 2);
						msg.show();
					}
					else{
						// Trimming removes any trailing newline left by the last synonym block.
						res.setText(result.toString().trim());
					}
				} 
			}


		};
		btnok.setOnClickListener(btnclick);

		final OnClickListener creditsclick = new OnClickListener() {
			public void onClick(View v) {
				System.out.println("Yes");
				// showDialog caches the dialog per id, so onCreateDialog builds the credits dialog
				// only on the first tap.
				showDialog(0);
			}
		};
		btncredits.setOnClickListener(creditsclick);


		// Shows the keyboard when the entry field gains focus and hides it when focus leaves;
		// failures are swallowed.
		final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				try{
					if(hasFocus){                        
						InputMethodManager imm = (InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txt, 0);
					}
					else{
						InputMethodManager imm = (InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);
					}
				}
				catch(Exception e)
				{
				}

			}

		};
		txt.setOnFocusChangeListener(focusListener);
		txt.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN)&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Perform action on key press
					btnclick.onClick(btnok);

					// Returning true consumes the down event, so the field does not handle that
					// Enter itself.
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Passes a null Bundle; the two-argument version ignores both id and args.
		return onCreateDialog(id, null);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Every id produces the same credits dialog.
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.credits);
		dialog.setTitle("Credits");
		TextView text = dialog.findViewById(R.id.text);
		text.setText(Html.fromHtml("<a href='http://www.dictsite.example'>http://www.dictsite.example</a> <br/><br/> "
				+ "Developers:<br/> " + "Alex Doe<br/> "
				+ "<a href='http://www.facebook.com/dev.alex' >"
				+ "<small>facebook.com/dev.alex</small></a><br/> " + "Sam Roe<br/> "
				+ "<a href='http://www.facebook.com/dev.sam' >"
				+ "<small>facebook.com/dev.sam</small></a><br/> "));
		text.setMovementMethod(LinkMovementMethod.getInstance());

		ImageView image = dialog.findViewById(R.id.image);
		image.setImageResource(R.drawable.logo_title);

		return dialog;
	}

	/**
	 * Assigned in onCreate before loadAd is called.
	 */
	private AdView adView;
}
