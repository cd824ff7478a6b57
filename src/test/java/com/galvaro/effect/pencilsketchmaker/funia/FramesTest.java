/*
 * Drives the frames gallery on a sketched photo. The frames button opens the gallery, then the
 * test checks the adapter's count and one thumbnail's drawable before and after loading. It taps a
 * frame, then the first entry, and closes the gallery again.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The frames gallery, its thumbnails through Picasso, and the frame over the photo. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    @Test
    public void tappingAFrameLaysItOverThePhoto() throws Exception {
        SketchActivity activity = AppRun.sketched(AppRun.photo(120, 90));
        Gallery frames = activity.findViewById(R.id.galleryFrames);
        activity.findViewById(R.id.btnFrames).performClick();
        assertTrue(frames.isShown());
        assertEquals(26, frames.getAdapter().getCount());

        ImageView thumb = (ImageView) frames.getAdapter().getView(3, null, frames);
        // Just after getView, the thumbnail's bitmap must be gray (158, 158, 158) at (24, 24). The
        // loop below then waits for the loaded image to replace it.
        assertEquals(Color.rgb(158, 158, 158), bitmapOf(thumb.getDrawable()).getPixel(24, 24));
        // Polls up to 100 times. Each round sleeps 10 ms and runs 100 ms of main-looper time,
        // until the drawable is 120 wide, so the wait lasts at most about one second of real time.
        for (int i = 0; i < 100 && bitmapOf(thumb.getDrawable()).getWidth() != 120; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(120, bitmapOf(thumb.getDrawable()).getHeight());

        ImageView frame = activity.findViewById(R.id.frame_img);
        // Position 3 must show frame_img with zet_frame3 as its background. Position 0 then hides
        // it, so the first entry stands for no frame.
        frames.performItemClick(thumb, 3, 3);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(bitmapOf(frame.getBackground()).sameAs(
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.zet_frame3)));
        frames.performItemClick(thumb, 0, 0);
        assertEquals(View.INVISIBLE, frame.getVisibility());

        // A second press on the same button hides the gallery, so the button toggles it.
        activity.findViewById(R.id.btnFrames).performClick();
        assertFalse(frames.isShown());
    }

    private static Bitmap bitmapOf(Object drawable) {
        return ((BitmapDrawable) drawable).getBitmap();
    }
}
