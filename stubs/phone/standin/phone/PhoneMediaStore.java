package standin.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The phone's media store (authority "media"): the images on its SD card (DCIM, Pictures) as rows
 * of _id, _display_name, _data, date_added, width, height, queried with the caller's selection,
 * and one image by the id at the end of its uri.
 */
public class PhoneMediaStore extends ContentProvider {
    private static final String[] FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES};

    /** The id of an image file: the same on each scan. */
    static Uri uriOf(String path) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path.hashCode() & 0x7fffffff);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table images (_id integer primary key, _display_name text, _data text, date_added integer, width integer, height integer)");
        return true;
    }

    /** Each query first scans the folders again. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.delete("images", null, null);
        for (String folder : FOLDERS) {
            add(db, new File(Environment.getExternalStorageDirectory(), folder));
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = "_id = ?" + (selection == null ? "" : " and (" + selection + ")");
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = last;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                add(db, f);
                continue;
            }
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), size);
            if (size.outWidth > 0) {
                ContentValues row = new ContentValues();
                row.put("_id", ContentUris.parseId(uriOf(f.getPath())));
                row.put("_display_name", f.getName());
                row.put("_data", f.getPath());
                row.put("date_added", f.lastModified() / 1000);
                row.put("width", size.outWidth);
                row.put("height", size.outHeight);
                db.insert("images", null, row);
            }
        }
    }

    /**
     * Any uri, a collection or one image of any format, gives image/jpeg here, where Android's
     * media store answers by the uri and the file.
     */
    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, where Android's media store adds a row and gives its uri.
        return null;
    }

    /**
     * Deletes and updates change nothing and report zero rows, unlike Android's media store.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
