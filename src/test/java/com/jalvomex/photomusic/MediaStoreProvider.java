/*
 * Keeps audio rows in memory as ContentValues and answers the selections the app uses: by file
 * path, by music flag, or everything. Queries copy each matching row into a MatrixCursor with the
 * asked columns; inserts number rows from 1; updates merge new values into every matching row;
 * deletes change nothing. addSong also gives Robolectric's metadata shadow the title, so a
 * retriever reading that path sees the same title as the store.
 */
package com.jalvomex.photomusic;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the phone's media store ("media" authority) in the tests: its audio rows, as the
 * app queries, inserts and updates them.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "title", "_data", "_display_name", "duration", "is_music"};
    public final List<ContentValues> rows = new ArrayList<>();

    /**
     * A song file as the phone's scanner lists it; the phone reads its title tag too.
     */
    public void addSong(String title, String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("_data", path);
        row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        row.put("duration", Phone.durationMs(path));
        row.put("is_music", 1);
        // insert never reads its uri, so null is passed.
        insert(null, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private boolean matches(ContentValues row, String selection, String[] args) {
        // A path lookup matches only rows whose _data equals the one argument exactly.
        if ("_data = ?".equals(selection)) {
            return args[0].equals(row.getAsString("_data"));
        }
        String music = String.valueOf(row.get("is_music"));
        // Any other selection, null included, matches every row; only "is_music != 0" filters,
        // dropping flags that read 0 or false, whether stored as Integer or Boolean. A row without
        // the flag reads "null" and stays.
        return !"is_music != 0".equals(selection) || !(music.equals("0") || music.equals("false"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // With no projection all six columns come back; a column a row lacks is filled with null.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        for (ContentValues row : rows) {
            if (matches(row, selection, args)) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : cursor.getColumnNames()) {
                    builder.add(row.get(column));
                }
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied, so adding _id leaves the caller's values unchanged.
        ContentValues row = new ContentValues(values);
        // The id is the row's position plus one: the third row gets _id 3, and the returned Uri
        // ends in that same number.
        row.put("_id", rows.size() + 1);
        rows.add(row);
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/media"), rows.size());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : rows) {
            if (matches(row, selection, args)) {
                // putAll overwrites keys it carries and adds new ones, keeping the rest of the
                // row.
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
