/*
 * Serves content-URI images from plain files in the app's private media directory: insert only
 * hands out the given URI with a new number appended, openFile maps that number to a .jpg file,
 * and delete removes it. A new URI must be opened in a write mode before it is read, since
 * parseMode's write modes create the file and opening a missing file for reading throws
 * FileNotFoundException. update always reports one row and query returns null.
 */
package com.fenrorex.hanvonocr;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** The host's media store, which Robolectric lacks: each inserted image is a file. */
public class MediaProvider extends ContentProvider {

    private File dir;
    private int lastId;

    @Override
    public boolean onCreate() {
        dir = getContext().getDir("media", 0);
        return true;
    }

    private File file(Uri uri) {
        return new File(dir, uri.getLastPathSegment() + ".jpg");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // lastId lives only in memory, so numbering restarts at 1 for each provider instance.
        return Uri.withAppendedPath(uri, String.valueOf(++lastId));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return file(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
