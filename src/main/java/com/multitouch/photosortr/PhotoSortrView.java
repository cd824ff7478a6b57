package com.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;

/**
 * Draws the stickers over the photo (no background of its own). One finger drags the topmost
 * sticker under it; a second finger scales it by the change of the finger distance and turns it
 * by the change of the angle between the fingers.
 */
public class PhotoSortrView extends View {
    private ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
    private boolean showOutline = false;
    private Paint outlinePaint = new Paint();

    // The sticker being moved, and the finger state its move started from.
    private MultiTouchEntity dragged;
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startEntityAngle;

    public PhotoSortrView(Context context) {
        this(context, null);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.YELLOW);
    }

    /**
     * Takes the sticker list. Stickers not placed yet go to the middle of the view (once it has a
     * size); those already placed keep their place, so this can be called again on resume and pause.
     */
    public void loadImages(Context context, ArrayList<MultiTouchEntity> images) {
        mImages = images;
        placeNewImages();
        invalidate();
    }

    /**
     * Toggles the outline drawn around each sticker.
     */
    public void trackballClicked() {
        showOutline = !showOutline;
        invalidate();
    }

    private void placeNewImages() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (MultiTouchEntity entity : mImages) {
            if (!entity.isPlaced()) {
                entity.setPos(getWidth() / 2f, getHeight() / 2f, 1f, 0f);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeNewImages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MultiTouchEntity entity : mImages) {
            entity.draw(canvas);
            if (showOutline) {
                float halfW = entity.getWidth() * entity.getScale() / 2f;
                float halfH = entity.getHeight() * entity.getScale() / 2f;
                canvas.save();
                canvas.translate(entity.getCenterX(), entity.getCenterY());
                canvas.rotate((float) Math.toDegrees(entity.getAngle()));
                canvas.drawRect(-halfW, -halfH, halfW, halfH, outlinePaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The last sticker in the list is drawn on top, so it is hit first.
                for (int i = mImages.size() - 1; i >= 0; i--) {
                    if (mImages.get(i).containsPoint(event.getX(), event.getY())) {
                        dragged = mImages.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (dragged != null && event.getPointerCount() == 2) {
                    startDistance = fingerDistance(event);
                    startAngle = fingerAngle(event);
                    startScale = dragged.getScale();
                    startEntityAngle = dragged.getAngle();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    dragged.setPos(dragged.getCenterX(), dragged.getCenterY(),
                            startScale * fingerDistance(event) / startDistance,
                            startEntityAngle + fingerAngle(event) - startAngle);
                } else {
                    dragged.setPos(dragged.getCenterX() + event.getX() - lastX,
                            dragged.getCenterY() + event.getY() - lastY,
                            dragged.getScale(), dragged.getAngle());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays drags on from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
        }
        return true;
    }

    private float fingerDistance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private float fingerAngle(MotionEvent event) {
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
