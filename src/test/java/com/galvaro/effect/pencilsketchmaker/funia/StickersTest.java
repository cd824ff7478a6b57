/*
 * Drives the sticker flow. btnStickers starts StickerActivity for a result; the test runs that
 * activity by hand and hands its result code and intent back. SketchActivity then adds the sticker
 * to the static mImagesEffect list and draws it in photoSorterSticker. Drawing is checked by
 * sampling screenshot pixels around the sticker's centre. Since the list is static, clearStickers
 * empties it after each test so later tests start clean.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.multitouch.controller.MultiTouchEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A sticker picked in StickerActivity lands on the photo, where a finger moves it. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    /**
     * Expected colour at the centre of the sticker tapped at grid position 2.
     */
    private static final int BLUE_SQUARE = Color.rgb(30, 136, 229); // sticker3

    @After
    public void clearStickers() {
        SketchActivity.mImagesEffect.clear();
    }

    /** Taps btnStickers, runs StickerActivity, taps sticker 'position' (or backs out) and hands its result back. */
    private void pick(SketchActivity activity, int position) {
        ShadowActivity sketch = shadowOf(activity);
        activity.findViewById(R.id.btnStickers).performClick();
        Intent request = sketch.getNextStartedActivityForResult().intent;
        assertEquals(StickerActivity.class.getName(), request.getComponent().getClassName());

        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, request).setup().get();
        // A negative position backs out instead of tapping, so a cancel result is delivered and no
        // sticker may be added.
        if (position < 0) {
            stickers.onBackPressed();
        } else {
            GridView grid = stickers.findViewById(R.id.gridStickers);
            // position serves both as the child index in the grid and as the adapter position.
            grid.performItemClick(grid.getChildAt(position), position, 0);
        }
        assertTrue(stickers.isFinishing());
        // The result is taken from StickerActivity's shadow and delivered as if the system had
        // returned it.
        sketch.receiveResult(request, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
    }

    /** Screen colour at the sticker's centre, plus (dx, dy). */
    private int onScreen(SketchActivity activity, MultiTouchEntity sticker, int dx, int dy) {
        // getLocationInWindow gives the view's offset in the window; adding the sticker's
        // view-relative centre converts it to screenshot coordinates.
        int[] at = new int[2];
        activity.findViewById(R.id.photoSorterSticker).getLocationInWindow(at);
        return AppRun.screenshot(activity).getPixel(at[0] + (int) sticker.getCenterX() + dx,
                at[1] + (int) sticker.getCenterY() + dy);
    }

    private void finger(Activity activity, int action, float x, float y) {
        // A single-pointer event at window coordinates, sent through the activity so that it
        // reaches the view under that point.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aPickedStickerIsDrawnOverThePhotoAndAFingerMovesIt() throws Exception {
        ActivityController<SketchActivity> controller = AppRun.open(AppRun.photo(240, 200)).setup();
        SketchActivity activity = controller.get();
        AppRun.finishSketch(activity);

        pick(activity, -1);
        assertTrue(SketchActivity.mImagesEffect.isEmpty());

        // SketchActivity is stopped while StickerActivity runs and restarted after the result
        // arrives, the order a covered activity goes through.
        controller.pause().stop();
        pick(activity, 2);
        controller.start().resume();
        assertEquals(1, SketchActivity.mImagesEffect.size());
        MultiTouchEntity sticker = SketchActivity.mImagesEffect.get(0);
        // 120 is half the 240 px photo width, so the new sticker starts centred horizontally.
        assertEquals(120f, sticker.getCenterX(), 0.5);
        assertEquals(BLUE_SQUARE, onScreen(activity, sticker, 0, 0));

        // A finger on the sticker drags it 40 px right, 20 down.
        int[] at = new int[2];
        activity.findViewById(R.id.photoSorterSticker).getLocationInWindow(at);
        // The finger lands on the sticker's centre; its y of 100 is checked below, as 120 after a
        // move of 20.
        float x = at[0] + 120, y = at[1] + 100;
        finger(activity, MotionEvent.ACTION_DOWN, x, y);
        finger(activity, MotionEvent.ACTION_MOVE, x + 40, y + 20);
        finger(activity, MotionEvent.ACTION_UP, x + 40, y + 20);
        // 160 = 120 + 40 and 120 = 100 + 20: the sticker moves by exactly the finger's delta.
        assertEquals(160f, sticker.getCenterX(), 0.5);
        assertEquals(120f, sticker.getCenterY(), 0.5);
        assertEquals(BLUE_SQUARE, onScreen(activity, sticker, 0, 0));

        // Pausing and resuming keeps it there; d-pad centre outlines it.
        controller.pause().resume();
        assertEquals(160f, sticker.getCenterX(), 0.5);
        // The point 48 px right of the centre is not yellow before the d-pad centre key and must
        // be yellow after it, so the outline passes through it.
        assertNotEquals(Color.YELLOW, onScreen(activity, sticker, 48, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(Color.YELLOW, onScreen(activity, sticker, 48, 0));
    }
}
