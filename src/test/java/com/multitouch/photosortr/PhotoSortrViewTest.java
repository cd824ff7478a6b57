/*
 * Tests PhotoSortrView's touch handling on plain ImageEntity stickers. One finger drags the
 * topmost sticker under it by the finger's delta. Two fingers scale by the change in their
 * distance and rotate by the change in their angle. loadImages centres stickers that have no
 * position yet and leaves placed ones alone. Each test lays the view out by hand, since no
 * activity hosts it, and builds multi-pointer events through touch.
 */
package com.multitouch.photosortr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.multitouch.controller.ImageEntity;
import com.multitouch.controller.MultiTouchEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {
    private final PhotoSortrView view = new PhotoSortrView(RuntimeEnvironment.getApplication());
    private final ArrayList<MultiTouchEntity> images = new ArrayList<MultiTouchEntity>();

    /**
     * The bitmap is blank; only its size matters to the geometry under test. Each entity is
     * appended to images, so later ones lie on top.
     */
    private MultiTouchEntity sticker(int w, int h) {
        MultiTouchEntity e = new ImageEntity(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        images.add(e);
        return e;
    }

    /** Sends one event with a finger at each (x, y) pair given. */
    private void touch(int action, float... xy) {
        // Values come in pairs, (x0, y0, x1, y1) giving pointers with ids 0 and 1; an odd trailing
        // value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The action is passed as given, so pointer-down and pointer-up callers must put the
        // pointer index into its index bits themselves.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void assertAt(MultiTouchEntity e, float x, float y) {
        assertEquals(x, e.getCenterX(), 0.01);
        assertEquals(y, e.getCenterY(), 0.01);
    }

    @Test
    public void oneFingerDragsTopmostStickerUnderItByItsDelta() {
        // Both 100 by 100 stickers start centred at (200, 200). top is then moved to (260, 200),
        // so bottom spans x 150 to 250 and top 210 to 310, and x 240 hits both.
        view.layout(0, 0, 400, 400);
        MultiTouchEntity bottom = sticker(100, 100);
        MultiTouchEntity top = sticker(100, 100);
        view.loadImages(view.getContext(), images);
        top.setPos(260, 200, 1, 0);

        // x = 240 lies on both; the later (top) one is taken.
        touch(MotionEvent.ACTION_DOWN, 240, 200);
        touch(MotionEvent.ACTION_MOVE, 270, 230);
        touch(MotionEvent.ACTION_UP, 270, 230);
        // The finger moved by (30, 30): top goes from (260, 200) to (290, 230) and bottom stays
        // put.
        assertAt(top, 290, 230);
        assertAt(bottom, 200, 200);

        // A finger outside every sticker moves none.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 80, 90);
        touch(MotionEvent.ACTION_UP, 80, 90);
        assertAt(top, 290, 230);
        assertAt(bottom, 200, 200);
    }

    @Test
    public void twoFingersScaleByDistanceAndTurnByAngle() {
        view.layout(0, 0, 400, 400);
        MultiTouchEntity bar = sticker(100, 20);
        view.loadImages(view.getContext(), images);
        // Unrotated, the 100 by 20 bar centred at (200, 200) spans x 150 to 250 and y 190 to 210,
        // so (240, 200) hits and (200, 240) misses.
        assertTrue(bar.containsPoint(240, 200));
        assertFalse(bar.containsPoint(200, 240));

        touch(MotionEvent.ACTION_DOWN, 180, 200);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                180, 200, 220, 200);
        // Fingers 40 apart across -> 80 apart upright: twice the size, a quarter turn.
        touch(MotionEvent.ACTION_MOVE, 200, 160, 200, 240);
        assertEquals(2f, bar.getScale(), 0.001);
        assertEquals(Math.PI / 2, bar.getAngle(), 0.001);
        // The centre follows the fingers' midpoint, which is (200, 200) both before and after the
        // move.
        assertAt(bar, 200, 200);
        // The hit test follows: the bar now stands 200 high and 40 wide.
        assertTrue(bar.containsPoint(200, 290));
        assertFalse(bar.containsPoint(240, 200));

        // Lifting the second finger, the first one drags on from where it is.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                200, 160, 200, 240);
        // Finger 0 moves from (200, 160) to (210, 160), a change of 10 in x, so the centre goes to
        // (210, 200).
        touch(MotionEvent.ACTION_MOVE, 210, 160);
        assertAt(bar, 210, 200);
    }

    @Test
    public void loadImagesPlacesNewStickersInTheMiddleAndKeepsPlacedOnes() {
        MultiTouchEntity first = sticker(50, 50);
        view.loadImages(view.getContext(), images);
        // No size yet: placed once the view gets one.
        view.layout(0, 0, 300, 200);
        // (150, 100) is the middle of the 300 by 200 view.
        assertAt(first, 150, 100);

        first.setPos(40, 30, 1.5f, 0);
        MultiTouchEntity second = sticker(50, 50);
        // A second load must keep first's own position and its 1.5 scale, and centre only second,
        // which was never placed.
        view.loadImages(view.getContext(), images);
        assertAt(first, 40, 30);
        assertEquals(1.5f, first.getScale(), 0.001);
        assertAt(second, 150, 100);
    }
}
