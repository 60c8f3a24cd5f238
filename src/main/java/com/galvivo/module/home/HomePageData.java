/*
 * Holder for one untyped payload that readers must cast before use.
 */
package com.galvivo.module.home;

public class HomePageData {
    public Object data;
}
