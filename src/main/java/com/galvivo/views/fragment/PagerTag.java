/*
 * Travels from a page to its title: PagerHostFragment copies each page's tag onto that page's
 * title view.
 */
package com.galvivo.views.fragment;

/** A pager's title and its payload (for a ranking, its id). */
public class PagerTag {
    public String name;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }
}
