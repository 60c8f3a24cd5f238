/*
 * Applies two AES layers to secured API traffic and shows a blocking tip dialog when the security
 * check fails. initSecurityConfig reads the on/off switch and the dialog texts from GlobalConfig.
 * The two keys, safeCode and safeSecretKey, are derived lazily by initSafeCode on first use;
 * dismissDialog clears them so the next call rebuilds them. encryptQuery and decryptData apply the
 * layers in opposite orders so each undoes the other. A decrypt failure goes to
 * showSecurityErrorTip with status 40003, the same path PreloadManager uses for failed responses.
 */
package com.galvivo.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.galvivo.global.GlobalConfig
import com.galvivo.net.data.SecurityConfig
import com.galvivo.utils.encrypt.AESUtl
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.utils.utils.SignatureUtils
import com.galvivo.views.TipsDialog

@SuppressLint("StaticFieldLeak")
object ResponseDecodeManager {

    /**
     * Defaults to true and stays true when no security config is stored, so decryption is on
     * unless the config turns it off.
     */
    private var enabled = true
    private var securityConfig: SecurityConfig? = null
    private var safeSecretKey: String? = null
    /**
     * Starts as empty text and is set to null by dismissDialog; the isEmpty checks that trigger
     * initSafeCode treat both as missing.
     */
    private var safeCode: String? = ""

    /**
     * Built once and reused, so its texts and its activity come from the first showing until
     * dismissDialog drops it.
     */
    private var errorDialog: TipsDialog? = null

    /**
     * With decryption off, a null input becomes an empty string; with it on, a null or empty input
     * also gives an empty string.
     */
    fun decodeData(input: String?): String {
        return if (!enabled) {
            Log.d("ResponseDecodeManager", "normal data ...... ")
            input ?: ""
        } else {
            Log.d("ResponseDecodeManager", "decode data ...... ")
            decryptData(input)
        }
    }

    /**
     * Encrypts with safeSecretKey first and then safeCode, the reverse of decryptData, so a value
     * encrypted here decrypts there. Any failure, key setup included, yields an empty string
     * without showing the tip.
     */
    fun encryptQuery(query: String?): String {
        if (TextUtils.isEmpty(query)) {
            return ""
        }
        return try {
            if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(safeSecretKey)) {
                initSafeCode()
            }
            val newValue = AESUtl.encrypt(safeSecretKey, query)
            AESUtl.encrypt(safeCode, newValue)
        } catch (t: Throwable) {
            Log.d("ResponseDecodeManager", "encrypt query error ... ")
            ""
        }
    }

    /**
     * Removes the outer safeCode layer first, then the inner safeSecretKey layer. Any Exception
     * returns an empty string and requests the 40003 tip dialog.
     */
    private fun decryptData(input: String?): String {
        if (TextUtils.isEmpty(input)) {
            return ""
        }
        return try {
            if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(safeSecretKey)) {
                initSafeCode()
            }
            val newValue = AESUtl.decrypt(safeCode, input)
            val result = AESUtl.decrypt(safeSecretKey, newValue)
            Log.d("ResponseDecodeManager", "解密 result=$result")
            result
        } catch (e: Exception) {
            showSecurityErrorTip(40003)
            Log.d("ResponseDecodeManager", "解密 error=" + e.message)
            ""
        }
    }

    /**
     * Falls back to enabled when the stored config is absent, then prepares the keys if either is
     * missing. Unlike the lazy calls, this call does not catch an exception from initSafeCode.
     */
    fun initSecurityConfig() {
        securityConfig = GlobalConfig.getInstance()
            .getObject(
                "config.app.androidSecurity",
                SecurityConfig::class.java,
                null
            )
        enabled = securityConfig?.isEnabled ?: true
        Log.d("ResponseDecodeManager", "initSecurityConfig: enable=$enabled")
        if (TextUtils.isEmpty(safeCode) || TextUtils.isEmpty(safeSecretKey)) {
            initSafeCode()
        }
    }

    /**
     * Returns true only when decryption is on and url is a non-empty substring of one of the
     * listed paths; for example, "api/ex/v3/security/tag/list" itself matches.
     */
    fun isSecurityUrl(url: String?): Boolean {
        return isEnabled() && url != null && !TextUtils.isEmpty(
            url
        ) && ("api/ex/v3/security/tag/list".contains(url) || "api/ex/v3/security/drama/list".contains(
            url
        ) || "api/ex/v3/security/rank/dramaList".contains(url) ||
                "api/ex/v3/security/drama/recommend".contains(url) ||
                "/api/ex/v3/security/videoUsableUrl".contains(url))
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * safeCode is the first 32 characters of the Base64 text of the derived value, upper-cased;
     * substring throws if that text is shorter than 32 characters.
     */
    private fun initSafeCode() {
        val sign = SignatureUtils().a(GlobalApp.getContext())
        var value = MaxEncryptor.a(
            MaxEncryptor.b, MaxEncryptor.c,
            MaxEncryptor.e, MaxEncryptor.g, AESUtl.a, sign
        )
        value = Base64.encodeToString(value.toByteArray(), Base64.NO_WRAP)
        safeCode = value.substring(0, 32).uppercase()
        safeSecretKey =
            MaxEncryptor.decrypt("YLBhNZ0I4JBm/o/zABIvoE83pHZFOE1k7UlaWbxa0UQCz8trus8GdDpBt80GqAk2")
    }

    /**
     * Acts only for 40003, and only when a live top activity exists and the config has both
     * message and button text; otherwise it logs which condition failed. The dialog is posted to
     * the UI handler because callers such as PreloadManager's response handler run on pool
     * threads.
     */
    fun showSecurityErrorTip(code: Int) {
        try {
            // 40003: security check failed, show the tip dialog
            if (code == 40003) {
                val context: Activity? = GlobalApp.getTopActivity()
                if (context == null || context.isDestroyed || securityConfig == null || TextUtils.isEmpty(
                        securityConfig!!.messageText
                    ) || TextUtils.isEmpty(
                        securityConfig!!.btnText
                    )
                ) {
                    Log.d("ResponseDecodeManager", "context == null : " + (context == null))
                    Log.d(
                        "ResponseDecodeManager",
                        "context.isDestroyed : " + context?.isDestroyed
                    )
                    Log.d("ResponseDecodeManager", "securityConfig == null : " + (securityConfig == null))
                    Log.d(
                        "ResponseDecodeManager",
                        "securityConfig!!.messageText == null : " + TextUtils.isEmpty(
                            securityConfig?.messageText
                        )
                    )
                    Log.d(
                        "ResponseDecodeManager",
                        "securityConfig!!.btnText == null : " + TextUtils.isEmpty(
                            securityConfig?.btnText
                        )
                    )
                } else {
                    UIHandlerUtils.getInstance().post {
                        showErrorDialog(context)
                    }
                }
            }
        } catch (t: Throwable) {
            Log.d("ResponseDecodeManager", "showSecurityErrorTip error ... ")
        }
    }

    /**
     * The dialog cannot be cancelled by the back key or by an outside touch and has no cancel
     * button, so its confirm button, which opens jumpUrl, is the only action it offers. A dialog
     * that is already showing is left as it is.
     */
    private fun showErrorDialog(context: Activity) {
        if (errorDialog == null) {
            errorDialog = TipsDialog(context).apply {
                setTitleText("温馨提示")
                setContentText(securityConfig!!.messageText)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                showCancelButton(false)
                setConfirmText(securityConfig!!.btnText)
                setOnDialogListener { _ ->
                    CommonUtils.openUrl(context, securityConfig!!.jumpUrl)
                }
            }
        }
        if (errorDialog?.isShowing == true) {
            Log.d("ResponseDecodeManager", "errorDialog?.isShowing : " + (errorDialog?.isShowing == true))
        } else {
            Log.d("ResponseDecodeManager", "errorDialog show .... ")
            errorDialog?.show()
        }
    }

    /**
     * Dropping the keys forces initSafeCode on the next encrypt or decrypt. Dropping the dialog
     * lets the next tip build a new one for the current top activity with the current config
     * texts.
     */
    fun dismissDialog() {
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismiss()
        }
        errorDialog = null
        safeSecretKey = null
        safeCode = null
    }

}
