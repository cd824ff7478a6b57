package com.util;

import android.app.Activity;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

public final class ActivityHandler extends WeakRefHandler {

    /**
     * Held directly, separately from the activity passed to the superclass.
     */
    final SketchActivity imageRemake;

    public ActivityHandler(SketchActivity sketchEdit, Activity activity) {
        super(activity);
        this.imageRemake = sketchEdit;
    }
   
}
