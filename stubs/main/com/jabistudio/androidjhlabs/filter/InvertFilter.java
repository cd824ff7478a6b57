// Stand-in for the Android port of the JH Labs filters (com.jabistudio.androidjhlabs), which is not
// served: it hands the work on to the served com.jhlabs:filters through JHLabsFilter.
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends JHLabsFilter<com.jhlabs.image.InvertFilter> {
    public InvertFilter() {
        super(new com.jhlabs.image.InvertFilter());
    }
}
