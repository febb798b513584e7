/*
 * Makes named SharedPreferences-style stores reachable through a ContentProvider, with every
 * argument carried in the URI path. The static builders encode store name, mode, key, default and
 * value as path segments. query, update and delete decode them with splitPath and parseUri. Each
 * of those fetches the SPRequest cached in SPRequestManager, creating and caching one on first
 * use, then reads, writes or removes one key. AUTHORITY is set only in onCreate, so the builders
 * produce the right authority only after the provider has been created in this process.
 */
package com.renlafen.frame.rx.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlafen.frame.rx.storage.module.sp.SPRequest;
import com.renlafen.frame.rx.storage.module.sp.SPRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过ContentProvider访问SharedPreferences。
 * <p>
 * URI格式：content://AUTHORITY/magic/spName/mode/key/defaultValue/value
 */

public class StorageProvider extends ContentProvider {

    /**
     * Static, and filled from the package name in onCreate; before that, StringBuilder appends it
     * as the text "null".
     */
    private static String AUTHORITY;
    private static final String MAGIC = "magic";
    public static final String SPNAME = "SPNAME";
    public static final String KEY = "KEY";
    public static final String VALUE = "VALUE";

    /**
     * Column order of the single row that query returns: the key, the looked-up value, then the
     * store name.
     */
    private static final String[] COLUMN = {KEY, VALUE, SPNAME};

    /**
     * Positions in the decoded path segments, which exclude the authority, so segment 0 is the magic
     * marker and the rest follow the order written by buildWBaseUri.
     */
    private static final int INDEX_MAGIC = 0;
    /**
     * These indices count after the leading "/" of the path has been dropped by splitPath.
     */
    private static final int INDEX_SPNAME = 1;
    private static final int INDEX_MODE = 2;
    private static final int INDEX_KEY = 3;
    private static final int INDEX_DEFAULT_VALUE = 4;
    private static final int INDEX_VALUE = 5;

    /**
     * Each name, key and value is encoded as one path segment, so "/" or "%" does not shift
     * later segments.
     */
    private static Uri buildWBaseUri(String spname, int mode, String key, String defaultValue, String value) {
        StringBuilder sb = new StringBuilder();
        sb.append("content://").append(AUTHORITY).append("/").append(MAGIC).append("/").append(Uri.encode(spname))
                .append("/").append(mode).append("/").append(Uri.encode(key)).append("/").append(Uri.encode(defaultValue)).append("/")
                .append(Uri.encode(value));
        return Uri.parse(sb.toString());
    }

    public static Uri buildQueryUri(String spname, int mode, String key, String defaultValue) {
        // The "empty" filler keeps every URI at six segments, so the default always sits at
        // INDEX_DEFAULT_VALUE.
        return buildWBaseUri(spname, mode, key, defaultValue, "empty");
    }

    public static Uri buildInsertUri(String spname, int mode, String key, String value) {
        return buildWBaseUri(spname, mode, key, "empty", value);
    }

    public static Uri buildDeleteUri(String spname, int mode, String key) {
        return buildWBaseUri(spname, mode, key, "empty", "empty");
    }

    @Override
    public boolean onCreate() {
        AUTHORITY = getContext().getPackageName() + ".rx.storage.sharedpreference";
        return false;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // parseUri returns null when the first segment is not the marker; query then returns a
        // null cursor rather than an empty one.
        SPInfo spInfo = parseUri(uri);
        MatrixCursor matrixCursor = null;
        if (spInfo != null) {
            if (getContext() == null) return null;
            SPRequest spRequest = getRequest(spInfo.spName, spInfo.mode);
            if (spRequest == null) return null;
            // The stored value, or the decoded default when the key is absent, goes into the VALUE
            // column of the one row.
            String result = spRequest.get(spInfo.key, spInfo.defaultValue);
            matrixCursor = new MatrixCursor(COLUMN);
            matrixCursor.addRow(new String[]{
                    spInfo.key, result, spInfo.spName
            });
        }
        return matrixCursor;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SPInfo spInfo = parseUri(uri);
        if (spInfo != null) {
            if (getContext() == null) return 0;
            SPRequest spRequest = getRequest(spInfo.spName, spInfo.mode);
            if (spRequest == null) return 0;
            // Reports 1 when the SPRequest removed the key and 0 otherwise, including for a URI
            // without the marker.
            return spRequest.delete(spInfo.key) ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SPInfo spInfo = parseUri(uri);
        if (spInfo != null) {
            if (getContext() == null) return 0;
            SPRequest spRequest = getRequest(spInfo.spName, spInfo.mode);
            if (spRequest == null) return 0;
            // Only the value path segment is written; the ContentValues argument is not read.
            return spRequest.put(spInfo.key, spInfo.value) ? 1 : 0;
        }
        return 0;
    }

    private SPInfo parseUri(@NonNull Uri uri) {
        List<String> params = splitPath(uri);
        // An empty path gives an empty list, so get(0) needs at least one segment to be present.
        String magic = params.get(INDEX_MAGIC);
        if (MAGIC.equals(magic)) {
            SPInfo spInfo = new SPInfo();
            spInfo.spName = params.size() > 1 ? params.get(INDEX_SPNAME) : "";
            // Missing trailing segments fall back to defaults, with mode 1. A non-numeric mode
            // segment makes Integer.parseInt throw NumberFormatException.
            spInfo.mode = params.size() > 2 ? Integer.parseInt(params.get(INDEX_MODE)) : 1;
            spInfo.key = params.size() > 3 ? params.get(INDEX_KEY) : "";
            spInfo.value = params.size() > 5 ? params.get(INDEX_VALUE) : "";
            spInfo.defaultValue = params.size() > 4 ? params.get(INDEX_DEFAULT_VALUE) : "";
            return spInfo;
        } else {
            return null;
        }
    }

    private static List<String> splitPath(@NonNull Uri uri) {
        List<String> segments = new ArrayList<>();
        String path = uri.getEncodedPath();
        if (path == null) return segments;
        // Limit -1 keeps trailing empty pieces, so an empty value still fills its slot; index 0 is
        // the empty piece before the leading "/". Example: "/magic/sp/0/k//v" gives magic, sp, 0,
        // k, "", v.
        String[] parts = path.split("/", -1);
        for (int i = 1; i < parts.length; i++) {
            // Each segment is decoded after splitting, so an encoded "%2F" becomes "/" without
            // creating an extra segment.
            segments.add(Uri.decode(parts[i]));
        }
        return segments;
    }

    private SPRequest getRequest(String spname, int mode) {
        // The cache is keyed by store name only, so a later call with another mode gets the first
        // request and its mode.
        SPRequest spRequest = SPRequestManager.getInstance().getRequest(spname);
        if (spRequest == null && getContext() != null) {
            spRequest = new SPRequest(getContext(), spname, mode);
            SPRequestManager.getInstance().catchRequest(spname, spRequest);
        }
        return spRequest;
    }


    /**
     * Mutable holder for the fields parseUri decodes from one URI.
     */
    class SPInfo {
        String spName;
        int mode;
        String key;
        String value;
        String defaultValue;
    }
}
