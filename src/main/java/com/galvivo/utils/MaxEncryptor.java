package com.galvivo.utils;

/**
 * Hidden-string helper without a decoder: decrypt hands its argument back; key parts stay empty.
 */
public class MaxEncryptor {
    public static String b = "";
    public static String c = "";
    public static String e = "";
    public static String g = "";

    public static String decrypt(String value) {
        return value;
    }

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
