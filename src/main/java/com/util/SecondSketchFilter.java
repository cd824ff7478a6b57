package com.util;

import android.graphics.Bitmap;

public class SecondSketchFilter {

    /**
     * Pencil sketch: the photo's gray, inverted, stack blurred with radius 10 and colour-dodged
     * onto the gray.
     */
    public Bitmap getSimpleSketch(Bitmap bitmap) {
        SketchSteps steps = new SketchSteps(bitmap);
        return steps.bitmap(steps.pencil(steps.gray, 10));
    }
}
