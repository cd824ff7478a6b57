/*
 * Checks saving and sharing end to end on a sketched photo. After the done button shows the
 * save/share panel, Save must write one JPEG into the Sketch Photo folder on external storage.
 * That JPEG must have user_layout's size and the frame's colours, and a media scan must be
 * broadcast for it. Share must send the same bytes through a chooser. The second test blocks the
 * folder and expects an error toast and no share.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Saving user_layout as drawn, and sharing the saved JPEG. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void saveWritesTheLayoutAsDrawnAndShareSendsIt() throws Exception {
        SketchActivity activity = AppRun.sketched(AppRun.photo(120, 90));
        Gallery frames = activity.findViewById(R.id.galleryFrames);
        // The listener is called directly, with no clicked view, to lay frame 3 over the photo
        // before saving.
        frames.getOnItemClickListener().onItemClick(frames, null, 3, 3);
        activity.findViewById(R.id.btnDoneSketches).performClick();
        assertTrue(activity.findViewById(R.id.saveShareLayout).isShown());

        activity.findViewById(R.id.btnSave).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
                "Image is saved at location: content://com.galvaro.effect.pencilsketchmaker.funia.provider/"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Sketch Photo").listFiles();
        // Exactly one file is expected, so this save writes a single JPEG.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}T\\d{6}\\.jpg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View layout = activity.findViewById(R.id.user_layout);
        assertEquals(layout.getWidth(), jpeg.getWidth());
        assertEquals(layout.getHeight(), jpeg.getHeight());
        // Frame pixel (2, 50) is compared with JPEG pixel (2, 45) in red and blue only. The
        // tolerance of 24 absorbs JPEG compression loss.
        int frameColour = BitmapFactory.decodeResource(activity.getResources(), R.drawable.zet_frame3).getPixel(2, 50);
        assertEquals(Color.red(frameColour), Color.red(jpeg.getPixel(2, 45)), 24);
        assertEquals(Color.blue(frameColour), Color.blue(jpeg.getPixel(2, 45)), 24);

        // The first broadcast must be the media scan, and it must name the saved file by its last
        // path segment.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getName(), scan.getData().getLastPathSegment());

        activity.findViewById(R.id.btnsaveShare).performClick();
        // Share must start a chooser that wraps an ACTION_SEND of type image/jpeg.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream's last segment names a file in Sketch Photo. Reading both the file and the
        // stream proves the provider serves the saved file byte for byte.
        File shared = new File(Environment.getExternalStorageDirectory(), "Sketch Photo/" + stream.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(shared.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aFailedWriteIsReportedAndNothingIsShared() throws Exception {
        SketchActivity activity = AppRun.sketched(AppRun.photo(120, 90));
        // Opens the save/share panel without choosing a frame.
        activity.findViewById(R.id.btnDoneSketches).performClick();
        // A plain file where the app's folder should be makes the JPEG's write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Sketch Photo").createNewFile());
        // Earlier starts are cleared so the null check below sees only what Share starts.
        shadowOf(activity).clearNextStartedActivities();

        // Share must save first. With a plain file where the folder should be, the write fails,
        // the toast reports it, and no chooser is started.
        activity.findViewById(R.id.btnsaveShare).performClick();
        // The expected toast text is matched exactly, including its double space.
        assertEquals("Some  Problem Occured!! Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
