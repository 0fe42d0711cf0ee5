package com.zenmetor.passivesdk;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenmetor.passivesdk.enums.NTRDataType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores collected samples in SQLite until the upload manager has uploaded them.
 */
@Singleton
public class NTRPersistenceManager extends SQLiteOpenHelper {
    private static final String TABLE = "samples";
    private static NTRPersistenceManager mInstance;
    private final SharedPreferences mPrefs;

    /**
     * One stored sample: its value is a JSONObject for JSON records, otherwise the plain value.
     */
    public static class SampleRecord {
        public final long id;
        public final String sybenixId;
        public final long timestamp;
        public final String sessionId;
        public final Object value;

        SampleRecord(long id, String sybenixId, long timestamp, String sessionId, Object value) {
            this.id = id;
            this.sybenixId = sybenixId;
            this.timestamp = timestamp;
            this.sessionId = sessionId;
            this.value = value;
        }
    }

    public static synchronized NTRPersistenceManager getInstance(Context context) {
        if (mInstance == null) mInstance = new NTRPersistenceManager(context);
        return mInstance;
    }

    @Inject
    public NTRPersistenceManager(Context context) {
        super(context, "ntr_passive.db", null, 1);
        mPrefs = context.getSharedPreferences("NTRPassiveSDK", Context.MODE_PRIVATE);
        mInstance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, sybenix_id TEXT, "
                + "timestamp INTEGER, type TEXT, session_id TEXT, is_json INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores a plain value: a string, a number or an array such as a sensor's float[].
     */
    public void addSampleRecord(SQLiteDatabase db, String sybenixId, long timestamp, NTRDataType type, Object sampleData) {
        addSampleRecord(db, sybenixId, timestamp, type, sampleData, false);
    }

    /**
     * @param timestamp seconds
     * @param isJson whether sampleData is a JSONObject that is kept as one
     */
    public void addSampleRecord(SQLiteDatabase db, String sybenixId, long timestamp, NTRDataType type, Object sampleData, boolean isJson) {
        ContentValues values = new ContentValues();
        values.put("sybenix_id", sybenixId);
        values.put("timestamp", timestamp);
        values.put("type", type.getValue());
        values.put("session_id", NTRConfig.getSessionId(mPrefs, type.getValue()));
        values.put("is_json", isJson ? 1 : 0);
        values.put("data", isJson ? sampleData.toString() : new JSONArray().put(JSONObject.wrap(sampleData)).toString());
        db.insert(TABLE, null, values);
    }

    public List<SampleRecord> getSampleRecords(NTRDataType type) {
        List<SampleRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{"id", "sybenix_id", "timestamp", "session_id", "is_json", "data"},
                "type = ?", new String[]{type.getValue()}, null, null, "id")) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(5);
                Object value;
                try {
                    value = cursor.getInt(4) == 1 ? new JSONObject(data) : new JSONArray(data).get(0);
                } catch (JSONException e) {
                    value = data;
                }
                records.add(new SampleRecord(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3), value));
            }
        }
        return records;
    }

    public void deleteSampleRecords(List<SampleRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (SampleRecord record : records) {
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(record.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAllSampleRecords() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
