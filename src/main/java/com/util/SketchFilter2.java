package com.util;

import android.graphics.Bitmap;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

public class SketchFilter2 {

    public SketchFilter2(SketchActivity activity, ActivityHandler activityHandler) {
    }

    /**
     * Shaded pencil: pencil strokes (blur radius 4) laid on the gray tones of the photo.
     */
    public Bitmap getSketchFromBH(Bitmap bitmap) {
        SketchSteps steps = new SketchSteps(bitmap);
        return steps.bitmap(steps.layOn(steps.pencil(steps.gray, 4), steps.gray));
    }
}
