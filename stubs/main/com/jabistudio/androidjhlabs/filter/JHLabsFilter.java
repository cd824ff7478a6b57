// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: the base of the stand-in filters, handing ARGB pixels to a served com.jhlabs.image filter.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

abstract class JHLabsFilter<F extends BufferedImageOp> {
    final F filter;

    JHLabsFilter(F filter) {
        this.filter = filter;
    }

    /**
     * Filters width * height ARGB pixels through a TYPE_INT_ARGB BufferedImage and returns the
     * filtered pixels in a new array.
     */
    public int[] filter(int[] pixels, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        return filter.filter(image, null).getRGB(0, 0, width, height, null, 0, width);
    }
}
