/*
 * Reads the first signing certificate of the running package and returns it either as
 * Signature.toCharsString text or as a Base64 HMAC-SHA256 of its bytes under a caller-supplied
 * key. Both public methods share signatureBytes and return an empty string whenever the
 * certificate or the MAC cannot be produced.
 */
package com.galvivo.utils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The package's signing signature, raw or keyed (HMAC-SHA256, Base64).
 */
public class SignatureUtils {

    public String a(Context context) {
        byte[] cert = signatureBytes(context);
        // Without readable certificate bytes the result is an empty string, not null.
        return cert == null ? "" : new Signature(cert).toCharsString();
    }

    public String getSignature(Context context, String key) {
        byte[] cert = signatureBytes(context);
        if (cert == null) {
            return "";
        }
        try {
            // The key string's UTF-8 bytes are the HMAC key; a null key or any crypto failure is
            // caught and gives an empty string, and NO_WRAP keeps the Base64 output on one line.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(cert), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private static byte[] signatureBytes(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is used; any failure, including an empty signature array,
            // is caught and yields null.
            return info.signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
