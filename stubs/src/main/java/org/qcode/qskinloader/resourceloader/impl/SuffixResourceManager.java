// Stand-in for the skin loader (org.qcode.qskinloader): the resource-name suffix of the day skin.
package org.qcode.qskinloader.resourceloader.impl;

public class SuffixResourceManager {
    public static String mDayModelSkinSuffix = "";
}
