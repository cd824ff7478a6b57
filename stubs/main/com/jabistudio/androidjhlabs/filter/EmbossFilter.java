// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: it hands the work on to the served com.jhlabs:filters through JHLabsFilter.
package com.jabistudio.androidjhlabs.filter;

public class EmbossFilter extends JHLabsFilter<com.jhlabs.image.EmbossFilter> {
    public EmbossFilter() {
        super(new com.jhlabs.image.EmbossFilter());
    }
}
