package com.galvaro.effect.pencilsketchmaker.funia;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in Robolectric as a user does, with the photo
 * named by -Dphoto, and writes what the screen shows once the sketch is done to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        SketchActivity activity = AppRun.sketched(Uri.fromFile(new File(System.getProperty("photo"))));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            AppRun.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
