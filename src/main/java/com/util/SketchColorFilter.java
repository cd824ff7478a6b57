package com.util;

import android.graphics.Bitmap;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

public class SketchColorFilter {

    public SketchColorFilter(SketchActivity activity, ActivityHandler activityHandler) {
    }

    /**
     * Coloured pencil on white: the pencil dodge (blur radius 5) run on each colour channel.
     */
    public Bitmap getSketchFromBH(Bitmap bitmap) {
        SketchSteps steps = new SketchSteps(bitmap);
        return steps.bitmap(steps.pencil(steps.colors, 5));
    }
}
