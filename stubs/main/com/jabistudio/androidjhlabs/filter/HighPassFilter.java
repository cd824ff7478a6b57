// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: it hands the work on to the served com.jhlabs:filters through JHLabsFilter.
package com.jabistudio.androidjhlabs.filter;

public class HighPassFilter extends JHLabsFilter<com.jhlabs.image.HighPassFilter> {
    public HighPassFilter() {
        super(new com.jhlabs.image.HighPassFilter());
    }

    public void setRadius(float radius) {
        filter.setRadius(radius);
    }
}
