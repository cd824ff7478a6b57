/*
 * Walks through the text tool on a sketched 160 by 120 photo. Typed text is applied with
 * text_done_btn, the colour comes from the ambilwarna picker dialog, the size from a SeekBar
 * dialog, and the font from a 15-item list dialog. edit toggles the input layout. A drag moves
 * text_view by the finger's delta but keeps it inside userIv's bounds.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Typing, colour, size, font, edit and dragging of the text over the photo. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void textIsTypedStyledAndDraggedWithinTheImage() throws Exception {
        SketchActivity activity = AppRun.sketched(AppRun.photo(160, 120));
        TextView text = activity.findViewById(R.id.text_view);
        activity.findViewById(R.id.btnText).performClick();
        assertTrue(activity.findViewById(R.id.shutter_text).isShown());
        assertTrue(activity.findViewById(R.id.text_layout).isShown());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("Hi you");
        // The done button copies the EditText contents into text_view and must leave it visible.
        activity.findViewById(R.id.text_done_btn).performClick();
        assertEquals("Hi you", text.getText().toString());
        assertTrue(text.isShown());

        activity.findViewById(R.id.color).performClick();
        Dialog colors = ShadowDialog.getLatestDialog();
        // Idling before reading hue.getHeight() lets pending main-looper work run, so the touch
        // can use half of the bar's height.
        shadowOf(Looper.getMainLooper()).idle();
        View hue = colors.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // The hue bar is touched at x 1, halfway down; after OK the text colour only has to differ
        // from red.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(Color.RED, text.getCurrentTextColor());

        activity.findViewById(R.id.size).performClick();
        ((SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setProgress(15);
        // The SeekBar's listener applies the size at once, with no OK pressed; progress 15 gives a
        // size of 35.
        assertEquals(35f, text.getTextSize(), 0.01f);

        activity.findViewById(R.id.font).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ListView list = fonts.findViewById(R.id.id_list_view);
        assertEquals(15, list.getAdapter().getCount());
        // Picking item 2 must set a non-default typeface and dismiss the list dialog.
        list.performItemClick(null, 2, 2);
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        assertFalse(fonts.isShowing());

        // edit toggles text_layout: the first click shows it and the second hides it again.
        activity.findViewById(R.id.edit).performClick();
        assertTrue(activity.findViewById(R.id.text_layout).isShown());
        activity.findViewById(R.id.edit).performClick();
        assertFalse(activity.findViewById(R.id.text_layout).isShown());

        View image = activity.findViewById(R.id.userIv);
        // Idling before the drag ensures layout has run, so image bounds and text size are real
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        // Coordinates are relative to the text view; a move from (5, 5) to (15, 12) shifts it by
        // (10, 7) from its start at (0, 0).
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 15, 12, 0));
        assertEquals(10f, text.getX(), 0.01f);
        assertEquals(7f, text.getY(), 0.01f);
        // A move far past the image clamps the text so that its right and bottom edges meet
        // userIv's right and bottom.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 900, 900, 0));
        assertEquals(image.getRight() - text.getWidth(), text.getX(), 0.01f);
        assertEquals(image.getBottom() - text.getHeight(), text.getY(), 0.01f);
    }
}
