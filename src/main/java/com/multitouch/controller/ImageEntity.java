/*
 * Draws one bitmap as a movable sticker. Its size comes from the bitmap and its placement from the
 * fields the base class keeps.
 */
package com.multitouch.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker made of one bitmap, drawn at the entity's position, scale and angle.
 */
public class ImageEntity extends MultiTouchEntity {
    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageEntity(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap goes through the transforms in reverse order: scaled, then turned, then moved
        // to the centre. save and restore leave the canvas unchanged for the next sticker.
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scale, scale);
        // Drawing at minus half the size puts the bitmap's middle on the origin, so it turns and
        // scales about its own centre.
        canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, paint);
        canvas.restore();
    }
}
