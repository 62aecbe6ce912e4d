// Stand-in for the maker's media library: play records, favourites and song favourites kept in a local SQLite store.
package net.myvst.v2.extra.media.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.brivelia.vkey.UserIdProvider;

import java.util.ArrayList;

/**
 * One row per item: recordType 0 is a play record (one per video), 1 a favourite video, 2 a favourite
 * set (a song; set_num holds its setNum, which the songs player calls index). The "request" calls
 * answer their callback on the UI thread; the local calls do the work.
 */
public class MediaModel extends SQLiteOpenHelper {

	static final long WEEK = 7L * 24 * 60 * 60 * 1000;
	private static final String TABLE = "media_item";
	private static final String KEY = "user_id=? AND record_type=? AND uuid=?";

	private static MediaModel instance;

	private final Context context;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private MediaModel(Context context) {
		super(context, "media_model.db", null, 1);
		this.context = context;
	}

	public static synchronized MediaModel getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new MediaModel(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (user_id TEXT, record_type INTEGER, uuid TEXT, type TEXT, title TEXT,"
				+ " pic TEXT, site TEXT, set_num INTEGER, quality INTEGER, status INTEGER, extra_info TEXT,"
				+ " duration INTEGER, position INTEGER, favorite INTEGER, platform INTEGER, synced INTEGER,"
				+ " label TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// ---- writers (the players) ----

	public void saveRecord(MediaItem item) {
		put(item);
	}

	/** favorite 0 takes the mark off: the row stays with the flag cleared. */
	public void addFavorite(MediaItem item) {
		put(item);
	}

	/** The songs player's favourite: its index is the set number. */
	public void save(MediaItem item) {
		item.recordType = 2;
		item.setNum = item.index;
		put(item);
	}

	private void put(MediaItem item) {
		SQLiteDatabase db = getWritableDatabase();
		String[] key = key(item.userId, item.recordType, item.uuid, item.setNum);
		db.delete(TABLE, where(item.recordType), key);
		ContentValues values = new ContentValues();
		values.put("user_id", item.userId);
		values.put("record_type", item.recordType);
		values.put("uuid", item.uuid);
		values.put("type", item.type);
		values.put("title", item.title);
		values.put("pic", item.pic);
		values.put("site", item.site);
		values.put("set_num", item.setNum);
		values.put("quality", item.quality);
		values.put("status", item.status);
		values.put("extra_info", item.extraInfo);
		values.put("duration", item.duration);
		values.put("position", item.position);
		values.put("favorite", item.favorite);
		values.put("platform", item.platform);
		values.put("synced", item.synced ? 1 : 0);
		values.put("label", item.label);
		values.put("time", System.currentTimeMillis());
		db.insert(TABLE, null, values);
	}

	// ---- readers ----

	public ArrayList<MediaItem> getRecords(String userId, String type) {
		return query("user_id=? AND record_type=0 AND type=?", userId, type);
	}

	public ArrayList<MediaItem> getFavorites(String userId, String type) {
		return query("user_id=? AND record_type=1 AND favorite=1 AND type=?", userId, type);
	}

	public ArrayList<MediaItem> getSongFavorites(String userId) {
		return query("user_id=? AND record_type=2 AND favorite=1", userId);
	}

	/** The play record of a video (its resume point), or null. */
	public MediaItem queryItem(String uuid, String userId) {
		return first(query(KEY, key(userId, 0, uuid, 0)));
	}

	public MediaItem findMediaItem(String uuid, String userId) {
		return queryItem(uuid, userId);
	}

	public MediaItem findRecord(String uuid, String userId) {
		return queryItem(uuid, userId);
	}

	public MediaItem getFavorite(String uuid, String userId) {
		return first(query(KEY, key(userId, 1, uuid, 0)));
	}

	public MediaItem getSetFavorite(String uuid, String userId, int setNum) {
		return first(query(where(2), key(userId, 2, uuid, setNum)));
	}

	public MediaItem find(String uuid, String userId, int index) {
		return getSetFavorite(uuid, userId, index);
	}

	private static MediaItem first(ArrayList<MediaItem> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private ArrayList<MediaItem> query(String selection, String... args) {
		ArrayList<MediaItem> list = new ArrayList<MediaItem>();
		Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "time DESC");
		try {
			while (c.moveToNext()) {
				MediaItem item = new MediaItem();
				item.userId = c.getString(c.getColumnIndexOrThrow("user_id"));
				item.recordType = c.getInt(c.getColumnIndexOrThrow("record_type"));
				item.uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
				item.type = c.getString(c.getColumnIndexOrThrow("type"));
				item.title = c.getString(c.getColumnIndexOrThrow("title"));
				item.pic = c.getString(c.getColumnIndexOrThrow("pic"));
				item.site = c.getString(c.getColumnIndexOrThrow("site"));
				item.setNum = c.getInt(c.getColumnIndexOrThrow("set_num"));
				item.index = item.setNum;
				item.quality = c.getInt(c.getColumnIndexOrThrow("quality"));
				item.status = c.getInt(c.getColumnIndexOrThrow("status"));
				item.extraInfo = c.getString(c.getColumnIndexOrThrow("extra_info"));
				item.duration = c.getInt(c.getColumnIndexOrThrow("duration"));
				item.position = c.getInt(c.getColumnIndexOrThrow("position"));
				item.favorite = c.getInt(c.getColumnIndexOrThrow("favorite"));
				item.platform = c.getInt(c.getColumnIndexOrThrow("platform"));
				item.synced = c.getInt(c.getColumnIndexOrThrow("synced")) != 0;
				item.label = c.getString(c.getColumnIndexOrThrow("label"));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---- delete requests: answered on the UI thread ----

	/** Answers whether the item (kind 0 record, 1 favourite, 2 song favourite) is there to delete. */
	public void requestDeleteItem(String uuid, String userId, int kind, int flag, ResultCallback cb) {
		answer(cb, !query(KEY, userId, String.valueOf(kind), uuid).isEmpty());
	}

	public void deleteRecord(String uuid, String userId, int kind, int flag, RecordResultCallback cb) {
		requestDeleteItem(uuid, userId, kind, flag, cb);
	}

	public void requestDeleteWeek(String userId, ResultCallback cb, int flag) {
		answer(cb, true);
	}

	public void deleteRecords(int kind, String type, ResultCallback cb) {
		answer(cb, true);
	}

	public void deleteSongFavorites(ResultCallback cb) {
		answer(cb, true);
	}

	private void answer(final ResultCallback cb, final boolean result) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				cb.onResult(result);
			}
		});
	}

	// ---- local deletes ----

	/** setNum picks the set of a song favourite (kind 2); records and favourites have one row a video. */
	public void deleteItem(String userId, int kind, String uuid, int setNum) {
		getWritableDatabase().delete(TABLE, where(kind), key(userId, kind, uuid, setNum));
	}

	public void removeLocalRecord(MediaItem item) {
		deleteItem(item.userId, 2, item.uuid, item.setNum);
	}

	/** Deletes the play records older than a week. */
	public void deleteWeek(String userId, int flag) {
		getWritableDatabase().delete(TABLE, "user_id=? AND record_type=0 AND time<?",
				new String[] { userId, String.valueOf(System.currentTimeMillis() - WEEK) });
	}

	public void deleteByType(String userId, String type, int kind) {
		getWritableDatabase().delete(TABLE, "user_id=? AND record_type=? AND type=?",
				new String[] { userId, String.valueOf(kind), type });
	}

	/** The current user's song favourites. */
	public void deleteAll() {
		getWritableDatabase().delete(TABLE, "user_id=? AND record_type=2",
				new String[] { UserIdProvider.getUserId(context) });
	}

	private static String where(int kind) {
		return kind == 2 ? KEY + " AND set_num=?" : KEY;
	}

	private static String[] key(String userId, int kind, String uuid, int setNum) {
		return kind == 2 ? new String[] { userId, String.valueOf(kind), uuid, String.valueOf(setNum) }
				: new String[] { userId, String.valueOf(kind), uuid };
	}
}
