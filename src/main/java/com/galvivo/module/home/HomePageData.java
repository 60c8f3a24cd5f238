package com.galvivo.module.home;

/**
 * Payload of a home page's PagerTag;
 */
public class HomePageData {
    public Object data;
}
