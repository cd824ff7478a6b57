package com.util;

import android.graphics.Bitmap;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

public class CSketchFilter {

    public CSketchFilter(SketchActivity activity, ActivityHandler activityHandler) {
    }

    /**
     * Colour pencil over the photo: pencil strokes (blur radius 8) laid on its colours.
     */
    public Bitmap getSketchFromBH(Bitmap bitmap) {
        SketchSteps steps = new SketchSteps(bitmap);
        return steps.bitmap(steps.layOn(steps.pencil(steps.gray, 8), steps.colors));
    }
}
