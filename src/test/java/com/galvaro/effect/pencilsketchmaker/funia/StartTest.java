/*
 * Drives the app's entry flow under Robolectric. StartActivity asks for an image of any type and
 * forwards a picked Uri to SketchActivity. SketchActivity shows a wait toast and then the finished
 * sketch, toasts and finishes when the photo is missing or not an image, and asks before finishing
 * on back. The back test relies on the static SketchActivity.mImagesEffect list being emptied on a
 * confirmed exit. notifySystemGallery must throw for a file that does not exist.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.multitouch.controller.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/** The start, the opening sketch, back, and notifySystemGallery. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensThePickedPhotoAndNothingWhenCancelled() throws Exception {
        Uri photo = AppRun.photo(120, 90);
        // setup() runs create through resume, by which point the launcher must already have
        // started its pick for a result.
        ShadowActivity start = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get());
        Intent pick = start.getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        start.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent opened = start.getNextStartedActivity();
        assertEquals(SketchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(photo, opened.getData());

        // After a cancel, any activity started next must be another ACTION_GET_CONTENT pick and
        // never SketchActivity; the loop drains them all, so starting none also passes.
        ShadowActivity cancelled = shadowOf(Robolectric.buildActivity(StartActivity.class).setup().get());
        cancelled.receiveResult(cancelled.getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        for (Intent next; (next = cancelled.getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_GET_CONTENT, next.getAction());
        }
    }

    @Test
    public void openingAPhotoEndsWithTheSketchShown() throws Exception {
        // setup() alone does not finish the sketch, so the wait toast is checked before
        // AppRun.finishSketch is called.
        SketchActivity activity = AppRun.open(AppRun.photo(120, 90)).setup().get();
        activity.findViewById(R.id.btnFrames).performClick();
        assertEquals("Please Wait Sketching is going on...", ShadowToast.getTextOfLatestToast());

        AppRun.finishSketch(activity);
        assertTrue(activity.sketchDone);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.userIv)).getDrawable()).getBitmap();
        // assertSame requires the ImageView to hold the pic_result bitmap itself rather than an
        // equal copy.
        assertSame(activity.pic_result, shown);
        assertEquals(120, shown.getWidth());
        assertEquals("Your Sketch is Done...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPhotoOrNoImageToastsAndFinishes() throws Exception {
        File notAnImage = File.createTempFile("note", ".txt");
        try (FileWriter w = new FileWriter(notAnImage)) {
            w.write("no image here");
        }
        // Two bad inputs: an intent with no data, and one whose Uri points at a text file. Each
        // must toast and finish during create alone.
        for (Intent intent : new Intent[]{new Intent(), new Intent().setData(Uri.fromFile(notAnImage))}) {
            SketchActivity activity = Robolectric.buildActivity(SketchActivity.class, intent).create().get();
            // The expected text has two spaces after "Some" and must match exactly.
            assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backAsksAndYesFinishesClearingTheStickers() throws Exception {
        SketchActivity activity = AppRun.sketched(AppRun.photo(120, 90));
        // A sticker is added to the static list so that the positive path can show the list gets
        // cleared.
        SketchActivity.mImagesEffect.add(new ImageEntity(activity.pic_result));

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("All changes will be lost,Do you want to continue?",
                shadowOf(dialog).getMessage().toString());
        // The negative button must close the dialog and leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dismissal and click work posted to the main looper before the asserts
        // read the dialog's state.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(SketchActivity.mImagesEffect.isEmpty());
    }

    @Test(expected = IllegalArgumentException.class)
    public void notifySystemGalleryRefusesAMissingFile() {
        // The activity is only constructed, not set up, which is enough to serve as the Context
        // argument.
        SketchActivity.notifySystemGallery(Robolectric.buildActivity(StartActivity.class).get(),
                new File("/no/such/photo.jpg"));
    }
}
