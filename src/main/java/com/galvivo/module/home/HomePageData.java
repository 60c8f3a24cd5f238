package com.galvivo.module.home;

/**
 * Payload of a home page's PagerTag; data may hold a category bean.
 */
public class HomePageData {
    public Object data;
}
