package com.galvivo.utils;

/**
 * Hidden-string helper. This build has no decoder: decrypt hands its argument back unchanged,
 * and the key parts b, c, e and g are not in the files, so they stay empty.
 */
public class MaxEncryptor {
    public static String b = "";
    public static String c = "";
    public static String e = "";
    public static String g = "";

    public static String decrypt(String value) {
        return value;
    }

    /**
     * Joins the key parts in order (null parts count as empty).
     */
    public static String a(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
