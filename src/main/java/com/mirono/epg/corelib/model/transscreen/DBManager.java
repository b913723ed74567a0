/*
 * Wraps one SQLite database of four tables behind a process-wide instance. init must run first,
 * because every query goes through db(), which uses the helper that init creates. Each write
 * stamps its row with now(), and reads order by time and then _id, both descending, so the most
 * recent change comes first; only the queue reads oldest first. Comma-joined lists from callers
 * are split and bound as query arguments rather than pasted into the SQL.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of favorites, play history, the program list and the queue of server requests
 * still to be sent (SQLite). Lists come newest first.
 */
public class DBManager {

	private static final String DB_NAME = "transscreen.db";
	private static final int DB_VERSION = 1;

	private static DBManager instance = new DBManager();

	private SQLiteOpenHelper helper = null;

	public static DBManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		// The application context keeps the helper from holding on to the caller's context, such
		// as an activity, for the life of the process.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null,
				DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// mid is UNIQUE here, so addFavoriteFilm's replace-on-conflict keeps one row per
				// film. The history and program tables have no such constraint.
				db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " mid TEXT UNIQUE, title TEXT, imgurl TEXT, time INTEGER)");
				db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " mid TEXT, sid TEXT, playtime INTEGER, title TEXT, imgurl TEXT,"
						+ " time INTEGER)");
				db.execSQL("CREATE TABLE program (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " mid TEXT, sid TEXT, imgurl TEXT, playtime TEXT, filmname TEXT,"
						+ " time INTEGER)");
				// Each queued row holds a request address and its parameter text, and stays until
				// deleteQueueFilm removes it by _id.
				db.execSQL("CREATE TABLE queue (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " url TEXT, param TEXT, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void closeDB() {
		if (helper != null) {
			// A later call to db() reopens the database through the same helper.
			helper.close();
		}
	}

	private SQLiteDatabase db() {
		// The helper creates the tables when the database is first opened, and later calls reuse
		// the open database.
		return helper.getWritableDatabase();
	}

	/** The values of a comma-joined list, bound as query arguments. */
	private static String[] split(String commaList) {
		// Values are not trimmed, so "1, 2" yields " 2", which matches no row.
		return commaList.split(",");
	}

	/**
	 * Gives one placeholder per value, matching the array from split so the IN clause binds every
	 * value. For example, marks(3) gives "?,?,?".
	 */
	private static String marks(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	/**
	 * Shared by all tables and guarded by the lock of the synchronized now().
	 */
	private static long lastTime = 0;

	/**
	 * The time of a change in ms, each later than the one before, so that newest first keeps the
	 * order of the changes.
	 */
	private static synchronized long now() {
		// Two changes in the same millisecond, both reading 1000, get 1000 and 1001. If the clock
		// is set back, each change still gets lastTime + 1.
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	// ---- queue of requests that did not reach the server

	public long addQueueFilm(String url, String param) {
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("param", param);
		cv.put("time", now());
		// Returns the new row id, or -1 when the insert fails.
		return db().insert("queue", null, cv);
	}

	/** Each queued request as {id, url, param}, oldest first. */
	public List<String[]> getQueueFilms() {
		List<String[]> list = new ArrayList<String[]>();
		// Ordered by _id ascending, which is insert order, rather than by time.
		Cursor c = db().query("queue", new String[] { "_id", "url", "param" }, null, null,
				null, null, "_id");
		try {
			while (c.moveToNext()) {
				// The id comes back as text, ready to pass to deleteQueueFilm.
				list.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteQueueFilm(String id) {
		db().delete("queue", "_id=?", new String[] { id });
	}

	// ---- favorites

	public long addFavoriteFilm(String mid, String title, String imgUrl) {
		ContentValues cv = new ContentValues();
		cv.put("mid", mid);
		cv.put("title", title);
		cv.put("imgurl", imgUrl);
		cv.put("time", now());
		// For a mid already stored, the old row is deleted and a new one inserted with a new _id
		// and time, so re-adding a film moves it to the top.
		return db().insertWithOnConflict("favorite", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void addFavoriteFilms(List<Film> films) {
		// Walks from the end so the list's first film gets the latest time and reads back first,
		// keeping the given order.
		for (int i = films.size() - 1; i >= 0; i--) {
			Film f = films.get(i);
			addFavoriteFilm(f.getMid(), f.getFilmName(), f.getImgUrl());
		}
	}

	public void cancelFavorite(String commaMids) {
		String[] mids = split(commaMids);
		// For example, "7,9" deletes the favorites with mid 7 or 9 through "mid IN (?,?)".
		db().delete("favorite", "mid IN (" + marks(mids.length) + ")", mids);
	}

	public void clearFavorite() {
		db().delete("favorite", null, null);
	}

	public boolean getIsFavorite(String mid) {
		return count("favorite", "mid=?", new String[] { mid }) > 0;
	}

	public List<Film> getFavoriteFilms(int offset, int limit) {
		List<Film> list = new ArrayList<Film>();
		Cursor c = db().query("favorite", new String[] { "mid", "title", "imgurl" }, null,
				null, null, null, "time DESC, _id DESC", offset + "," + limit);
		try {
			while (c.moveToNext()) {
				Film f = new Film();
				f.setMid(c.getString(0));
				f.setFilmName(c.getString(1));
				f.setImgUrl(c.getString(2));
				list.add(f);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---- play history

	public boolean getIsHistory(String mid, String sid) {
		return count("history", "mid=? AND sid=?", new String[] { mid, sid }) > 0;
	}

	public long updateHistoryTime(String mid, String sid, int playtime) {
		ContentValues cv = new ContentValues();
		cv.put("playtime", playtime);
		cv.put("time", now());
		// Only playtime and time change; title and image keep their stored values. Returns the
		// number of rows changed, which is 0 when none matches.
		return db().update("history", cv, "mid=? AND sid=?", new String[] { mid, sid });
	}

	public long addHistoryFilm(String mid, String sid, int playtime, String title,
			String imgUrl) {
		ContentValues cv = new ContentValues();
		cv.put("mid", mid);
		cv.put("sid", sid);
		cv.put("playtime", playtime);
		cv.put("title", title);
		cv.put("imgurl", imgUrl);
		cv.put("time", now());
		return db().insert("history", null, cv);
	}

	public void addHistoryFilms(List<ResumeFilm> films) {
		for (int i = films.size() - 1; i >= 0; i--) {
			ResumeFilm f = films.get(i);
			// A null or empty play time counts as 0. Any other text must be a decimal int, or
			// parseInt throws NumberFormatException and the films not yet reached are never
			// written.
			int playtime = f.getPlayTime() == null || f.getPlayTime().length() == 0 ? 0
					: Integer.parseInt(f.getPlayTime());
			// A stored mid and sid pair is updated in place rather than duplicated, since history
			// has no unique constraint.
			if (getIsHistory(f.getMid(), f.getSid())) {
				updateHistoryTime(f.getMid(), f.getSid(), playtime);
			} else {
				addHistoryFilm(f.getMid(), f.getSid(), playtime, f.getFilmName(), f.getImgUrl());
			}
		}
	}

	public List<ResumePlay.ResumeInfo> getHistoryFilms(String mid, String sid) {
		return resumeInfos("mid=? AND sid=?", new String[] { mid, sid });
	}

	public List<ResumePlay.ResumeInfo> getHistoryFilms(String mid) {
		return resumeInfos("mid=?", new String[] { mid });
	}

	private List<ResumePlay.ResumeInfo> resumeInfos(String where, String[] args) {
		List<ResumePlay.ResumeInfo> list = new ArrayList<ResumePlay.ResumeInfo>();
		Cursor c = db().query("history", new String[] { "title", "sid", "playtime" }, where,
				args, null, null, "time DESC, _id DESC");
		try {
			while (c.moveToNext()) {
				ResumePlay.ResumeInfo info = new ResumePlay.ResumeInfo();
				info.filmName = c.getString(0);
				// The sid column fills contentIndex and the playtime column fills playProgress,
				// both read back as text.
				info.contentIndex = c.getString(1);
				info.playProgress = c.getString(2);
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void cancelHistory(String commaMids) {
		String[] mids = split(commaMids);
		// Removes the rows for every sid of each listed mid.
		db().delete("history", "mid IN (" + marks(mids.length) + ")", mids);
	}

	public void clearHistory() {
		db().delete("history", null, null);
	}

	public int getHistoryCount() {
		return count("history", null, null);
	}

	public List<ResumeFilm> getHistoryPage(int offset, int limit) {
		List<ResumeFilm> list = new ArrayList<ResumeFilm>();
		Cursor c = db().query("history",
				new String[] { "mid", "sid", "playtime", "title", "imgurl" }, null, null, null,
				null, "time DESC, _id DESC", offset + "," + limit);
		try {
			while (c.moveToNext()) {
				ResumeFilm f = new ResumeFilm();
				f.setMid(c.getString(0));
				f.setSid(c.getString(1));
				// playtime is stored as an integer and comes back as its decimal text.
				f.setPlayTime(c.getString(2));
				f.setFilmName(c.getString(3));
				f.setImgUrl(c.getString(4));
				list.add(f);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---- program list

	public List<ProgramFilm> getProgramFilms() {
		List<ProgramFilm> list = new ArrayList<ProgramFilm>();
		Cursor c = db().query("program",
				new String[] { "_id", "mid", "sid", "imgurl", "playtime", "filmname" }, null,
				null, null, null, "time DESC, _id DESC");
		try {
			while (c.moveToNext()) {
				// The arguments follow the column order: _id, mid, sid, imgurl, playtime,
				// filmname.
				list.add(new ProgramFilm(c.getString(0), c.getString(1), c.getString(2),
						c.getString(3), c.getString(4), c.getString(5)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int getProgramCount() {
		return count("program", null, null);
	}

	public void cancelProgram(String commaIds) {
		String[] ids = split(commaIds);
		// Keyed by _id, unlike cancelProgramMid, which removes all rows of one mid.
		db().delete("program", "_id IN (" + marks(ids.length) + ")", ids);
	}

	public void cancelProgramMid(String mid) {
		db().delete("program", "mid=?", new String[] { mid });
	}

	public boolean getIsProgram(String mid) {
		return count("program", "mid=?", new String[] { mid }) > 0;
	}

	/**
	 * Also stamps time, so any add or update moves the entry to the top of getProgramFilms.
	 */
	private ContentValues program(String mid, String sid, String imgurl, String playTime,
			String filmName) {
		ContentValues cv = new ContentValues();
		cv.put("mid", mid);
		cv.put("sid", sid);
		cv.put("imgurl", imgurl);
		cv.put("playtime", playTime);
		cv.put("filmname", filmName);
		cv.put("time", now());
		return cv;
	}

	public long updateProgram(String mid, String vid, String imgurl, int dramaCount,
			String title) {
		// Matches by mid, so every row of that film is rewritten. dramaCount is stored in the
		// playtime column as text; for example, 12 becomes "12".
		return db().update("program", program(mid, vid, imgurl, String.valueOf(dramaCount),
				title), "mid=?", new String[] { mid });
	}

	public long addProgramFilm(String mid, String vid, String imgurl, int dramaCount,
			String title) {
		return db().insert("program", null, program(mid, vid, imgurl,
				String.valueOf(dramaCount), title));
	}

	public long updateProgram(String id, String mid, String sid, String imgurl,
			String playTime, String filmName) {
		// Matches one row by _id and rewrites all of its fields.
		return db().update("program", program(mid, sid, imgurl, playTime, filmName), "_id=?",
				new String[] { id });
	}

	private int count(String table, String where, String[] args) {
		Cursor c = db().query(table, new String[] { "COUNT(*)" }, where, args, null, null,
				null);
		try {
			// COUNT(*) yields one row, whose value is 0 when nothing matches.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
