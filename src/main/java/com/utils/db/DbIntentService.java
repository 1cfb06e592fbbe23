/*
 * Writes rows to the local database off the main thread: callers build an Intent with
 * createIntentByJson and pass it to startIntentService, then onHandleIntent, on the IntentService
 * worker thread, turns the JSON object into ContentValues and inserts it into the named table.
 * init must store a context before either static helper is used.
 */
package com.utils.db;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 在后台线程写数据库，使用前先init（Application里）
 */
public class DbIntentService extends IntentService {
    private static final String EXTRA_CMD = "cmd";
    private static final String EXTRA_JSON = "json";
    private static final String EXTRA_TABLE = "tablename";
    private static Context mCtx;

    public enum IntentCmd {
        INSERT
    }

    public DbIntentService() {
        super("DbIntentService");
    }

    public static void init(Context ctx) {
        mCtx = ctx;
    }

    /**
     * @param json 一行数据，每个key为一列
     */
    public static Intent createIntentByJson(IntentCmd cmd, String json, String tableName) {
        Intent intent = new Intent(mCtx, DbIntentService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        intent.putExtra(EXTRA_JSON, json);
        intent.putExtra(EXTRA_TABLE, tableName);
        return intent;
    }

    public static void startIntentService(Intent intent) {
        mCtx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The enum travels as a Serializable extra, and == holds because enum deserialization
        // returns the same constant; any other or missing command is ignored.
        if (intent.getSerializableExtra(EXTRA_CMD) == IntentCmd.INSERT) {
            insert(intent.getStringExtra(EXTRA_TABLE), intent.getStringExtra(EXTRA_JSON));
        }
    }

    /**
     * 列都是UNIQUE的，重复的行insert失败（返回-1），不会抛出
     */
    private void insert(String tableName, String json) {
        ContentValues values = new ContentValues();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString also turns numbers and booleans into text, so {"name":"a","geolat":1}
                // becomes name="a", geolat="1"; invalid JSON writes nothing.
                values.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // A new helper is opened and closed for each insert, so no connection outlives the call.
        XSQLiteOpenHelper helper = new XSQLiteOpenHelper(this);
        helper.getWritableDatabase().insert(tableName, null, values);
        helper.close();
    }
}
