package com.galvaro.effect.pencilsketchmaker.funia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Runs the app as a user does: the launcher's photo pick is answered with a photo file, as the
 * system picker would, and the opening sketch is let run to its end.
 */
final class AppRun {

    /** A photo file: a blue disc on a warm ground. */
    static Uri photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(250, 225, 190));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 70, 160));
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /** Starts the launcher and answers its pick; returns SketchActivity as the launcher opens it. */
    static ActivityController<SketchActivity> open(Uri photo) {
        ShadowActivity start = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get());
        Intent pick = start.getNextStartedActivityForResult().intent;
        start.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        return Robolectric.buildActivity(SketchActivity.class, start.getNextStartedActivity());
    }

    /** Opens the photo and lets the opening sketch finish. */
    static SketchActivity sketched(Uri photo) throws InterruptedException {
        SketchActivity activity = open(photo).setup().get();
        finishSketch(activity);
        return activity;
    }

    /**
     * Lets the background sketch end, then shows frames as a screen would (Robolectric lays the
     * window out but draws nothing) until the drawing hand is done.
     */
    static void finishSketch(SketchActivity activity) throws InterruptedException {
        for (int frame = 0; frame < 5000 && !activity.sketchDone; frame++) {
            Thread.sleep(activity.findViewById(R.id.viewContainer).isShown() ? 0 : 10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            screenshot(activity);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen shows now. */
    static Bitmap screenshot(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        return shot;
    }
}
