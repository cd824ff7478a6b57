/*
 * Checks the sketch-style gallery of SketchActivity once the sketch of a 200 by 150 photo is done.
 * The gallery must list 37 thumbnails that are not all identical. Position 0 must show the user's
 * photo bitmap itself. A sample of other positions must each show a new bitmap of the photo's size
 * that differs from it. Styles 4 to 8 must also differ from one another.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The sketch styles gallery and what tapping its positions shows. */
@RunWith(RobolectricTestRunner.class)
public class SketchStylesTest {

    @Test
    public void galleryShowsTheStylesAndEachTapShowsItsSketch() throws Exception {
        SketchActivity activity = AppRun.sketched(AppRun.photo(200, 150));
        activity.findViewById(R.id.btnSketches).performClick();
        Gallery gallery = activity.findViewById(R.id.gallerySketchs);
        assertTrue(gallery.isShown());
        SpinnerAdapter adapter = gallery.getAdapter();
        assertEquals(37, adapter.getCount());
        Bitmap first = shown((ImageView) adapter.getView(0, null, gallery));
        boolean alike = true;
        // The flag stays true only if every thumbnail from position 1 on equals position 0, so a
        // single differing thumbnail is enough to pass.
        for (int p = 1; p < adapter.getCount(); p++) {
            alike &= first.sameAs(shown((ImageView) adapter.getView(p, null, gallery)));
        }
        assertFalse(alike);

        // AsyncTasks now run on the calling thread, so each tap's sketch work finishes inside
        // performItemClick and one idle of the main looper then shows its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap photo = activity.userImage;
        assertSame(photo, tap(activity, gallery, 0));
        Bitmap[] styles = new Bitmap[9];
        // Only styles 4 to 8 are kept and compared pairwise; each new one is checked against every
        // earlier one in that range, e.g. 6 against 4 and 5. The array has 9 slots so index 8
        // fits.
        for (int p : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 30}) {
            Bitmap sketch = tap(activity, gallery, p);
            assertEquals(photo.getWidth(), sketch.getWidth());
            assertEquals(photo.getHeight(), sketch.getHeight());
            assertFalse("position " + p, photo.sameAs(sketch));
            if (p >= 4 && p <= 8) {
                for (int q = 4; q < p; q++) {
                    assertFalse(q + " and " + p, styles[q].sameAs(sketch));
                }
                styles[p] = sketch;
            }
        }
    }

    /**
     * Taps a position, drains pending main-thread work, then reads the bitmap now shown in userIv.
     */
    private static Bitmap tap(SketchActivity activity, Gallery gallery, int position) {
        gallery.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown((ImageView) activity.findViewById(R.id.userIv));
    }

    /**
     * A drawable that is not a BitmapDrawable throws ClassCastException and so fails the test.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
