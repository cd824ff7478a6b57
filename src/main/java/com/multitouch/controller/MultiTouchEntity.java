package com.multitouch.controller;

import android.graphics.Canvas;

/**
 * A sticker that PhotoSortrView holds: its centre, scale and angle (radians, clockwise on screen)
 * and its unscaled size. An entity has no place until setPos is first called.
 */
public abstract class MultiTouchEntity {
    protected float centerX, centerY;
    protected float scale = 1f;
    protected float angle = 0f;
    protected int width, height;
    private boolean placed = false;

    protected MultiTouchEntity(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws the entity centred on its position, scaled and turned.
     */
    public abstract void draw(Canvas canvas);

    public void setPos(float centerX, float centerY, float scale, float angle) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.angle = angle;
        placed = true;
    }

    public boolean isPlaced() {
        return placed;
    }

    /**
     * True when (x, y) lies on the entity: the point is turned back by the angle and divided by
     * the scale, then compared with the unscaled half size.
     */
    public boolean containsPoint(float x, float y) {
        double dx = x - centerX, dy = y - centerY;
        double cos = Math.cos(-angle), sin = Math.sin(-angle);
        double localX = (dx * cos - dy * sin) / scale;
        double localY = (dx * sin + dy * cos) / scale;
        return Math.abs(localX) <= width / 2f && Math.abs(localY) <= height / 2f;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
