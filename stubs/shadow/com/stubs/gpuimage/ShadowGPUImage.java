// Stand-in for the GPU under jp.co.cyberagent.android.gpuimage.GPUImage: these machines have no
// OpenGL ES, so this Robolectric shadow computes the look of GPUImageSketchFilter, the only filter
// the app sets, on the CPU: dark Sobel edge lines of the luminance on white.
package com.stubs.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    /** 1 - length of the 3x3 Sobel gradient of the luminance, edge pixels repeated. */
    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] lum = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            lum[i] = (0.2125f * Color.red(pixels[i]) + 0.7154f * Color.green(pixels[i])
                    + 0.0721f * Color.blue(pixels[i])) / 255;
        }
        float[] n = new float[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                for (int k = 0; k < 9; k++) {
                    n[k] = lum[Math.max(0, Math.min(h - 1, y + k / 3 - 1)) * w
                            + Math.max(0, Math.min(w - 1, x + k % 3 - 1))];
                }
                float gx = n[2] + 2 * n[5] + n[8] - n[0] - 2 * n[3] - n[6];
                float gy = n[6] + 2 * n[7] + n[8] - n[0] - 2 * n[1] - n[2];
                int v = Math.round(255 * Math.max(0, 1 - (float) Math.sqrt(gx * gx + gy * gy)));
                pixels[y * w + x] = Color.rgb(v, v, v);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
