/*
 * Base activity that paints its content frame with a background chosen by activity subtype, and
 * observes the shared BackgroundDownloader while it is alive. onCreate registers the observer and
 * then applies the background. finish and onDestroy both unregister it. The home bitmap, the
 * second-level bitmap and a weakly held default wallpaper sit in static fields, so every instance
 * shares them.
 */
package com.brivelia.children.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivelia.children.R;
import com.brivelia.children.parse.BackgroundCallback;
import com.brivelia.children.parse.BackgroundDownloader;
import com.brivelia.children.parse.ChildPrefs;
import com.brivelia.vkey.BaseVstActivity;
import com.brivelia.dev.common.util.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class BackgroundActivity extends BaseVstActivity implements
        BackgroundCallback {
    /**
     * Weakly held default wallpaper shared by all instances; it can be reclaimed once no frame
     * uses it, and it is then decoded again.
     */
    private static WeakReference defaultBackground = null;
    /**
     * Last decoded home picture; clearBackgroundCache sets it and the second-level picture back to
     * null.
     */
    private static Bitmap homeBackground;
    private static Bitmap secondBackground;

    /**
     * The two player activities get no background, and LaunchActivity returns before the default
     * is applied. Other types use a downloaded picture from the storage root when the file exists,
     * otherwise a cached picture, otherwise the default wallpaper.
     */
    private void applyBackground() {
        if (this instanceof ChildrenPlayer || this instanceof SongsFavsPlayer) {
            return;
        }

        Bitmap bitmap = null;
        if (this instanceof MainActivity) {
            try {
                String path = StorageUtils.getRootDir(this) + "/"
                        + "children_home_bg_pic.png";
                // The cached bitmap is only a fallback: when the file exists it is decoded again
                // and replaces the cache, so a newer download is picked up.
                if (homeBackground != null) {
                    bitmap = homeBackground;
                }
                File file = new File(path);
                if (file.exists()) {
                    bitmap = homeBackground = BitmapFactory.decodeFile(file
                            .getAbsolutePath());
                } else {
                    // With the file gone, the stored first-background preference is cleared and
                    // any cached bitmap stays in use.
                    ChildPrefs.clearFirstBackground(getApplicationContext());
                }
            } catch (Exception e) {
                // A failed lookup or decode is only logged; bitmap keeps the value it had, so the
                // cache or the default wallpaper is used instead.
                e.printStackTrace();
            }

        } else if (this instanceof SongsAndDancing || this instanceof PlayRecords) {
            try {
                String path = StorageUtils.getRootDir(this) + "/"
                        + "children_seconde_bg_pic.png";
                if (secondBackground != null) {
                    bitmap = secondBackground;
                }
                File file = new File(path);
                if (file.exists()) {
                    bitmap = secondBackground = BitmapFactory.decodeFile(file
                            .getAbsolutePath());
                } else {
                    ChildPrefs.clearSecondBackground(getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (this instanceof LaunchActivity) {
            // Activities that match none of the checked types skip this return and fall through to
            // the default wallpaper.
            return;
        }
        if (null == bitmap) {
            // The default is decoded again only after it has been reclaimed. The local keeps it
            // from being reclaimed before it is set.
            if (defaultBackground == null || (bitmap = (Bitmap) defaultBackground.get()) == null) {
                defaultBackground = new WeakReference(bitmap =
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.wallpaper_1));
            }
            getContentFrame().setBackgroundDrawable(
                    new BitmapDrawable(getResources(), bitmap));
        } else {
            getContentFrame().setBackgroundDrawable(
                    new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    public void onBackgroundsReady(String backgrounds[]) {
        // The refresh runs on the UI thread whatever thread calls this method, and the passed
        // paths are not read here.
        runOnUiThread(new ChildrenRefreshTask(this));
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Every key event is reported as handled.
        return true;
    }

    @Override
    public void finish() {
        // The observer is removed as soon as the activity finishes, and onDestroy removes it
        // again.
        BackgroundDownloader.getInstance(getApplicationContext())
                .removeObserver(this);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before applyBackground lets a download that finishes later reach
        // onBackgroundsReady.
        BackgroundDownloader.getInstance(getApplicationContext()).addObserver(
                this);
        applyBackground();
    }

    @Override
    protected void onDestroy() {
        BackgroundDownloader.getInstance(getApplicationContext())
                .removeObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean needsBackground() {
        // Agrees with the early return in applyBackground: the two player activities report that
        // they need no background.
        return !(this instanceof ChildrenPlayer || this instanceof SongsFavsPlayer);
    }

    /**
     * After this, the next applyBackground decodes from the files again or falls back to the
     * default wallpaper.
     */
    public void clearBackgroundCache() {
        homeBackground = null;
        secondBackground = null;
    }
}
