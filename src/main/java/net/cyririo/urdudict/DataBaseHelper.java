package net.cyririo.urdudict;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class DataBaseHelper extends SQLiteOpenHelper {
	// The dictionary database shipped in the app's assets, copied under this name on first start.
	private static final String DB_NAME = "urdudict.db";

	private final Activity activity;
	private final File dbFile;

	public DataBaseHelper(Context context, Activity activity) {
		// Version 1 with empty onCreate and onUpgrade: the helper never creates or migrates
		// tables, so the schema comes only from the copied asset.
		super(context, DB_NAME, null, 1);
		this.activity = activity;
		this.dbFile = context.getDatabasePath(DB_NAME);
	}

	// Copies the database from the assets unless an earlier start has already done so.
	public void createDataBase() throws IOException {
		if (dbFile.exists()) {
			return;
		}
		// The databases folder may not exist yet, and FileOutputStream does not create missing
		// parent folders.
		dbFile.getParentFile().mkdirs();
		InputStream in = activity.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	// Checks that the copied file opens; BaseClass then reads it through getReadableDatabase().
	public void openDataBase() throws SQLException {
		try {
			// The database is opened read-only and closed at once; only a file that fails to open
			// throws here.
			SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY).close();
		} catch (SQLiteException e) {
			// The SQLite error is rethrown as the declared java.sql.SQLException, so a missing
			// file reaches callers as that type.
			throw new SQLException(e.getMessage());
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
