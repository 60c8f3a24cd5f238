package com.galvivo.views.filter;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter values of a category (api/ex/v3/drama/typeExtend): each section arrives as one
 * comma-separated string, e.g. {"year": "2021,2020", "area": "大陆,美国"}; init() splits them.
 */
public class FilterMenuInfo {
    @SerializedName("class")
    private String vodClass;
    @SerializedName("area")
    private String area;
    @SerializedName("lang")
    private String lang;
    @SerializedName("year")
    private String year;
    @SerializedName("star")
    private String star;
    @SerializedName("director")
    private String director;
    @SerializedName("state")
    private String state;
    @SerializedName("version")
    private String version;

    private transient String[] arrClass;
    private transient String[] arrArea;
    private transient String[] arrLang;
    private transient String[] arrYear;
    private transient String[] arrStar;
    private transient String[] arrDirector;
    private transient String[] arrState;
    private transient String[] arrVersion;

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

    /** Trimmed non-empty parts; null for a missing string. */
    private static String[] split(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (String part : raw.split(",")) {
            if (!part.trim().isEmpty()) {
                values.add(part.trim());
            }
        }
        return values.toArray(new String[0]);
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
