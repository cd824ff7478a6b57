/*
 * Builds on a handler bound to an activity and adds a weak reference to the sketch screen, so this
 * handler alone does not keep that screen from being collected.
 */
package com.util;

import android.app.Activity;

import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

import java.lang.ref.WeakReference;

public final class ActivityHandler extends WeakRefHandler {

    /**
     * Held weakly, like the activity passed to the superclass.
     */
    final WeakReference<SketchActivity> sketchActivity;

    public ActivityHandler(SketchActivity sketchEdit, Activity activity) {
        super(activity);
        this.sketchActivity = new WeakReference<SketchActivity>(sketchEdit);
    }
   
}
