package com.util;

import android.graphics.Bitmap;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

public class SketchFilter {

    public SketchFilter(SketchActivity activity, ActivityHandler activityHandler) {
    }

    /**
     * Outlined pencil: broad pencil shading (blur radius 20) with crisp edge lines over it.
     */
    public Bitmap getSketchFromBH(Bitmap bitmap) {
        SketchSteps steps = new SketchSteps(bitmap);
        return steps.bitmap(steps.layOn(steps.lines(2, 4), steps.pencil(steps.gray, 20)));
    }
}
