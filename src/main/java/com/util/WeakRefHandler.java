package com.util;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler on the activity's main looper that holds the activity weakly, so a pending message
 * does not keep a finished activity alive.
 */
public class WeakRefHandler extends Handler {

    final WeakReference<Activity> activityRef;

    public WeakRefHandler(Activity activity) {
        super(activity.getMainLooper());
        this.activityRef = new WeakReference<Activity>(activity);
    }
}
