/*
 * Holds the raw comma-joined section values that Gson fills from JSON and, after init(), the same
 * values split into arrays for the getters.
 */
package com.galvivo.views.filter;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Section values of a category (api/ex/v3/drama/typeExtend), each one comma-separated string.
 */
public class FilterMenuInfo {
    /**
     * class is a Java keyword, so the JSON key is mapped onto vodClass.
     */
    @SerializedName("class")
    private String vodClass;
    private String area;
    private String lang;
    private String year;
    private String star;
    private String director;
    private String state;
    private String version;

    /**
     * transient keeps Gson from reading or writing these arrays; they stay null until init() is
     * called after parsing.
     */
    private transient String[] arrClass, arrArea, arrLang, arrYear, arrStar, arrDirector, arrState, arrVersion;

    public void init() {
        arrClass = split(vodClass);
        arrArea = split(area);
        arrLang = split(lang);
        arrYear = split(year);
        arrStar = split(star);
        arrDirector = split(director);
        arrState = split(state);
        arrVersion = split(version);
    }

    private static String[] split(String raw) {
        // Null or empty input gives null, not an empty array. Values are not trimmed, and
        // String.split drops trailing empties: "a, b," gives ["a", " b"].
        return TextUtils.isEmpty(raw) ? null : raw.split(",");
    }

    public String[] getArrClass() {
        return arrClass;
    }

    public String[] getArrArea() {
        return arrArea;
    }

    public String[] getArrLang() {
        return arrLang;
    }

    public String[] getArrYear() {
        return arrYear;
    }

    public String[] getArrStar() {
        return arrStar;
    }

    public String[] getArrDirector() {
        return arrDirector;
    }

    public String[] getArrState() {
        return arrState;
    }

    public String[] getArrVersion() {
        return arrVersion;
    }
}
