/*
 * Checks the pieces the sketch styles rest on. FilterForStackBlur blurs an int ARGB array in place
 * and must spread only within its radius. RandomColorBalance.getColorRGB writes a colour dodge of
 * two arrays into the second. ProcessBitmapThumb reuses sketches it kept from earlier calls on the
 * same instance.
 */
package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;
import com.meldeto.ProcessBitmapThumb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the sketch styles rest on: the stack blur, the dodge, the kept sketches. */
@RunWith(RobolectricTestRunner.class)
public class SketchFiltersTest {

    @Test
    public void stackBlurSpreadsWithinItsRadiusOnlyAndRadiusZeroKeepsPixels() {
        // A 21 by 21 black field with one white pixel at the centre (10, 10).
        int[] pixels = new int[21 * 21];
        java.util.Arrays.fill(pixels, Color.BLACK);
        pixels[10 * 21 + 10] = Color.WHITE;
        int[] before = pixels.clone();
        FilterForStackBlur blur = new FilterForStackBlur();
        // With blurValue left at its default, the array must come out unchanged.
        blur.makeItBlur(pixels, 21, 21);
        assertArrayEquals(before, pixels);

        blur.blurValue = 3;
        blur.makeItBlur(pixels, 21, 21);
        int mass = 0;
        for (int y = 0; y < 21; y++) {
            for (int x = 0; x < 21; x++) {
                int p = pixels[y * 21 + x];
                assertEquals(255, Color.alpha(p));
                assertEquals(Color.red(p), Color.blue(p));
                // Pixels more than 3 steps away in x or y must stay black; every pixel stays
                // opaque and grey, with red equal to blue.
                if (Math.max(Math.abs(x - 10), Math.abs(y - 10)) > 3) {
                    assertEquals(0, Color.red(p));
                }
                mass += Color.red(p);
            }
        }
        // The centre falls from 255 to 15, while the summed red stays in (200, 255]: the blur
        // loses little of the white and adds none.
        assertEquals(15, Color.red(pixels[10 * 21 + 10]));
        assertTrue(Color.red(pixels[10 * 21 + 13]) > 0 && Color.red(pixels[13 * 21 + 10]) > 0);
        assertTrue("mass " + mass, mass > 200 && mass <= 255);
    }

    @Test
    public void dodgeDividesTheBaseByTheInverseOfTheBlendIntoTheSecondArray() {
        int[] gray = {Color.rgb(100, 100, 0), Color.rgb(30, 0, 200)};
        int[] blend = {Color.argb(0, 55, 155, 255), Color.rgb(0, 254, 255)};
        // In the second pixel, 30 * 256 / 255 rounds down to 30, and a base of 0 stays 0 even
        // against an inverse of 1. The results are opaque even where the blend pixel had alpha 0.
        RandomColorBalance.getColorRGB(gray, blend, 2, 1);
        // 100 * 256 / 200 = 128; 100 * 256 / 100 = 256, capped; a blend of 255 gives 255.
        assertArrayEquals(new int[]{Color.rgb(128, 255, 255), Color.rgb(30, 0, 255)}, blend);
        // Only blend is overwritten; the base array must come back as it went in.
        assertArrayEquals(new int[]{Color.rgb(100, 100, 0), Color.rgb(30, 0, 200)}, gray);
    }

    @Test
    public void thumbnailsReuseTheKeptSketches() {
        SketchActivity activity = Robolectric.buildActivity(SketchActivity.class).get();
        Resources res = activity.getResources();
        Bitmap a = photo(Color.RED), b = photo(Color.BLUE);
        ProcessBitmapThumb thumbs = new ProcessBitmapThumb(activity);
        // Style 24 on b after a first call on a equals style 24 on a from a fresh instance, so
        // that style draws on the sketch kept from the first call. Style 9 returns the very same
        // bitmap for both inputs.
        thumbs.doInBackground(a, res, 1);
        Bitmap textured = thumbs.doInBackground(b, res, 24);
        assertTrue(textured.sameAs(new ProcessBitmapThumb(activity).doInBackground(a, res, 24)));
        assertFalse(textured.sameAs(new ProcessBitmapThumb(activity).doInBackground(b, res, 24)));
        assertSame(thumbs.doInBackground(a, res, 9), thumbs.doInBackground(b, res, 9));
    }

    /**
     * A 40 by 30 light-grey image with a triangle in the given colour over rows 5 to 24, widening
     * by one pixel per row from x 8.
     */
    private static Bitmap photo(int color) {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        for (int y = 5; y < 25; y++) {
            for (int x = 8; x < 8 + y; x++) {
                photo.setPixel(x, y, color);
            }
        }
        return photo;
    }
}
