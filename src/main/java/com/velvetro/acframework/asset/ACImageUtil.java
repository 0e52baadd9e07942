package com.velvetro.acframework.asset;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * An image utility class.  This takes the context, filename and an imageview as arguments
 * to setDrawable.  setDrawable will attempt to load the file from the following places
 * (if the file does not exist it moves on to the next one.)
 * - the in-memory bitmap cache
 * - local file data in the app's files directory
 * - the assets folder
 */
public class ACImageUtil {

    private static final String TAG = "ACImageUtil";

    // memory cache common across app
    private static LruCache<String, Bitmap> memCache;

    /*
     * set the drawable using the current adapterview context
     */
    public static boolean setDrawable(Context ctx, String path, ImageView iv) {
        return setDrawable(ctx, path, iv, true);
    }

    /*
     * set the drawable using the current adapterview context
     */
    public static boolean setDrawable(Context ctx, String path, ImageView iv, boolean adjustViewBounds) {
        if (path == null || path.length() == 0) {
            return false;
        }

        // bundled icons, filename, or downloaded filename
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            // The suffix check is case-sensitive, so ".PNG" goes through the resource-id path.
            return setDrawableFromCache(ctx, path, iv, adjustViewBounds);
        }
        // else attempt to load the resource
        else {
            try {
                // A numeric path is a drawable resource id. Any other path gets ".png" appended,
                // so "logo" is looked up as "logo.png".
                int resId = Integer.parseInt(path);
                return setDrawable(ctx, resId, iv);
            } catch (NumberFormatException e) {
                return setDrawableFromCache(ctx, path + ".png", iv, adjustViewBounds);
            }
        }

    }

    /*
     * set the drawable using the current adapterview context
     */
    private static boolean setDrawable(Context ctx, int resId, ImageView iv) {
        if (ctx != null) {
            // get drawable reference by resource id
            Drawable drawable = ctx.getResources().getDrawable(resId);
            if (drawable != null && iv != null) {
                iv.setImageDrawable(drawable);
                return true;
            }
        }

        return false;
    }

    private static boolean setDrawableFromCache(Context ctx, String path, ImageView iv, boolean adjustViewBounds) {
        if (ctx == null || path == null || iv == null) {
            Log.e(TAG, "setDrawableFromCache: ctx, filename or imageview was null");
            return false;
        }

        // Created lazily on first use and shared by every caller. LruCache counts entries here,
        // since sizeOf is not overridden, so a memory class of 64 allows 32 bitmaps.
        if (memCache == null) {
            // Get memory class of this device, exceeding this amount will throw an
            // OutOfMemory exception.
            final int memClass = ((ActivityManager) ctx.getSystemService(
                    Context.ACTIVITY_SERVICE)).getMemoryClass();
            final int cacheSize = memClass / 2;
            memCache = new LruCache<String, Bitmap>(cacheSize);
        }

        // The key is the path as looked up, including the extension.
        Bitmap bitmap = memCache.get(path);
        if (bitmap != null && iv != null) {
            iv.setAdjustViewBounds(adjustViewBounds);
            iv.setImageBitmap(bitmap);
            return true;
        }
        else {
            // get local file data from saved storage
            try {
                // Same order as ACAssetUtil: the files directory first, then assets. Only an
                // exception reaches the asset fallback. decodeStream returns null for undecodable
                // data without throwing.
                File datafile = new File(ctx.getFilesDir(), path);
                try (FileInputStream in = new FileInputStream(datafile)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            // not in local storage, fall back to the assets folder
            catch (Exception e) {

                // get the local bmp data from asset directory
                try {
                    AssetManager am = ctx.getResources().getAssets();
                    try (BufferedInputStream in = new BufferedInputStream(am.open(path))) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e2) {
                    // Missing or unopenable in both places.
                    return false;
                }
            }

            try {
                System.gc();
                if (iv != null && bitmap != null) {
                    // Only successfully decoded bitmaps are cached, so a failed path is retried on
                    // every call.
                    memCache.put(path, bitmap);
                    iv.setAdjustViewBounds(adjustViewBounds);
                    iv.setImageBitmap(bitmap);
                    return true;
                }
            }
            catch (Exception e) {
                // failure is reported through the return value
            }

        }

        return false;
    }

    /**
     * Same cache and lookup order as setDrawableFromCache, but returns the bitmap instead of
     * applying it to a view.
     */
    public static Bitmap getBitmap(Context ctx, String path) {
        if (ctx == null || path == null) {
            Log.e(TAG, "getBitmap: ctx, or filename was null");
            return null;
        }

        if (memCache == null) {
            // Get memory class of this device, exceeding this amount will throw an
            // OutOfMemory exception.
            final int memClass = ((ActivityManager) ctx.getSystemService(
                    Context.ACTIVITY_SERVICE)).getMemoryClass();
            final int cacheSize = memClass / 2;
            memCache = new LruCache<String, Bitmap>(cacheSize);
        }

        Bitmap bitmap = memCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }
        else {
            // get local file data from saved storage
            try {
                File datafile = new File(ctx.getFilesDir(), path);
                try (FileInputStream in = new FileInputStream(datafile)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
            // not in local storage, fall back to the assets folder
            catch (Exception e) {

                // get the local bmp data from asset directory
                try {
                    AssetManager am = ctx.getResources().getAssets();
                    try (BufferedInputStream in = new BufferedInputStream(am.open(path))) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Returns null when the path is missing from both the files directory and the
                    // assets.
                    return null;
                }
            }

            try {
                System.gc();
                if (bitmap != null) {
                    memCache.put(path, bitmap);
                    return bitmap;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }

        return null;
    }
}
