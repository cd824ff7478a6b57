// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: it hands the work on to the served com.jhlabs:filters through JHLabsFilter.
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends JHLabsFilter<com.jhlabs.image.GrayscaleFilter> {
    public GrayscaleFilter() {
        super(new com.jhlabs.image.GrayscaleFilter());
    }

    public void setDimensions(int width, int height) {
        filter.setDimensions(width, height);
    }
}
