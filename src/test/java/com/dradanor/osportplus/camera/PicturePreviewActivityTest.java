/*
 * Registers a content provider under the media-store authority that returns four image paths,
 * oldest first, with the last path repeated, then opens the preview activity and checks its grid
 * and tap handler. The provider is installed before the activity is built, so the query the
 * activity makes during setup reads these rows. The grid is expected to hold three items in
 * reverse order, so the duplicate is dropped and the newest path comes first. Tapping cell 1
 * should show a dialog and give the image browser position 1 and the full list of three paths.
 */
package com.dradanor.osportplus.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.maning.imagebrowserlibrary.MNImageBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dradanor.silvercrest.R;

/** The photo grid over the phone's image store: newest first, each path once, a tap opens the full-screen browser. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewActivityTest {

    /** The phone's media store: image rows in the sort order asked for (oldest first by date). */
    public static class PhoneImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection and sort order and builds the cursor over whatever projection
         * the caller passes; each row supplies one value, so the projection must name a single
         * column, the path. The repeated last row tests de-duplication: four rows go in and three
         * grid items come out.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/newest.png"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/newest.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void gridShowsNewestImagesAndTapOpensBrowser() {
        // Must run before the activity is built, because the activity queries the store during
        // setup and MediaStore.AUTHORITY only resolves to this provider once it is registered.
        Robolectric.setupContentProvider(PhoneImages.class, MediaStore.AUTHORITY);
        PicturePreviewActivity activity = Robolectric.buildActivity(PicturePreviewActivity.class).setup().get();

        GridView grid = activity.findViewById(R.id.gv_images);
        ListAdapter images = grid.getAdapter();
        assertEquals(3, images.getCount());
        // Reversed order: the provider's last path, newest.png, is item 0 and its first path,
        // old.jpg, is item 2, which leaves new.jpg as item 1.
        assertEquals("/sdcard/DCIM/newest.png", images.getItem(0));
        assertEquals("/sdcard/DCIM/old.jpg", images.getItem(2));

        // Inflates cell 1 straight from the adapter with no convert view; the click listener sits
        // on the inner image view rather than the cell, so the click goes there.
        View cell = images.getView(1, null, grid);
        cell.findViewById(R.id.imageView).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The browser opens at the tapped index, 1, over the whole de-duplicated list of three.
        assertEquals(1, MNImageBrowser.getCurrentPosition());
        assertEquals(3, MNImageBrowser.getImageList().size());
    }
}
