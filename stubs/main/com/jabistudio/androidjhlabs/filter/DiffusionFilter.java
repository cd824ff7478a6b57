// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: it hands the work on to the served com.jhlabs:filters through JHLabsFilter.
package com.jabistudio.androidjhlabs.filter;

public class DiffusionFilter extends JHLabsFilter<com.jhlabs.image.DiffusionFilter> {
    public DiffusionFilter() {
        super(new com.jhlabs.image.DiffusionFilter());
    }

    public void setColorDither(boolean colorDither) {
        filter.setColorDither(colorDither);
    }

    public void setSerpentine(boolean serpentine) {
        filter.setSerpentine(serpentine);
    }

    public void setLevels(int levels) {
        filter.setLevels(levels);
    }
}
