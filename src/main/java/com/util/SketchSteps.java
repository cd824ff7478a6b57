package com.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The steps the sketch styles are built from, over one photo's pixels: its gray, a stack blur, the
 * pencil dodge, edge lines and laying lines onto colours. Each step returns a new pixel array.
 */
final class SketchSteps {

    final int width, height;
    final int[] colors, gray;

    SketchSteps(Bitmap photo) {
        width = photo.getWidth();
        height = photo.getHeight();
        colors = new int[width * height];
        photo.getPixels(colors, 0, width, 0, 0, width, height);
        gray = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            int y = (Color.red(colors[i]) * 77 + Color.green(colors[i]) * 151
                    + Color.blue(colors[i]) * 28) >> 8;
            gray[i] = Color.rgb(y, y, y);
        }
    }

    int[] blur(int[] pixels, int radius) {
        int[] blurred = pixels.clone();
        FilterForStackBlur stackBlur = new FilterForStackBlur();
        stackBlur.blurValue = radius;
        stackBlur.makeItBlur(blurred, width, height);
        return blurred;
    }

    /** Pencil: the inverse of base, blurred by radius, colour-dodged onto base. */
    int[] pencil(int[] base, int radius) {
        int[] inverse = new int[base.length];
        for (int i = 0; i < base.length; i++) {
            inverse[i] = base[i] ^ 0x00ffffff;
        }
        int[] dodged = blur(inverse, radius);
        RandomColorBalance.getColorRGB(base, dodged, width, height);
        return dodged;
    }

    /** Dark lines on white where the gray departs from its blur by radius, strength times. */
    int[] lines(int radius, int strength) {
        int[] lines = blur(gray, radius);
        for (int i = 0; i < lines.length; i++) {
            int v = Math.max(0, 255 - strength * Math.abs(Color.red(gray[i]) - Color.red(lines[i])));
            lines[i] = Color.rgb(v, v, v);
        }
        return lines;
    }

    /** Multiplies lines into pixels channel by channel, as ink laid on paper. */
    int[] layOn(int[] lines, int[] pixels) {
        int[] laid = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            laid[i] = Color.rgb(Color.red(lines[i]) * Color.red(pixels[i]) / 255,
                    Color.green(lines[i]) * Color.green(pixels[i]) / 255,
                    Color.blue(lines[i]) * Color.blue(pixels[i]) / 255);
        }
        return laid;
    }

    Bitmap bitmap(int[] pixels) {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
