package com.util;

import android.graphics.Bitmap;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

public class SketchColorFilter2 {

    public SketchColorFilter2(SketchActivity activity, ActivityHandler activityHandler) {
    }

    /**
     * Wash and ink: edge lines laid on the softened (blur radius 3) colours.
     */
    public Bitmap getSketchFromBH(Bitmap bitmap) {
        SketchSteps steps = new SketchSteps(bitmap);
        return steps.bitmap(steps.layOn(steps.lines(2, 4), steps.blur(steps.colors, 3)));
    }
}
