// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: it hands the work on to the served com.jhlabs:filters through JHLabsFilter.
package com.jabistudio.androidjhlabs.filter;

public class OilFilter extends JHLabsFilter<com.jhlabs.image.OilFilter> {
    public OilFilter() {
        super(new com.jhlabs.image.OilFilter());
    }

    public void setLevels(int levels) {
        filter.setLevels(levels);
    }

    public void setRange(int range) {
        filter.setRange(range);
    }
}
