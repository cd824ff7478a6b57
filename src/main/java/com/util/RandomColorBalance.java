package com.util;

import android.graphics.Color;

public class RandomColorBalance {

    /**
     * Colour dodge of each base pixel (the gray image) with the blend pixel at the same index (the
     * blurred inverse), channel by channel: base * 256 / (255 - blend), capped at 255, and 255
     * where the blend is 255. The opaque result replaces the blend pixels.
     */
    public static void getColorRGB(int[] base, int[] blend, int width, int height) {
        for (int i = 0; i < width * height; i++) {
            blend[i] = Color.rgb(dodge(Color.red(base[i]), Color.red(blend[i])),
                    dodge(Color.green(base[i]), Color.green(blend[i])),
                    dodge(Color.blue(base[i]), Color.blue(blend[i])));
        }
    }

    private static int dodge(int base, int blend) {
        return blend == 255 ? 255 : Math.min(255, (base << 8) / (255 - blend));
    }
}
