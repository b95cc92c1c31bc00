package com.qualador.phonechecksystem.service.utils

import android.text.TextUtils
import android.util.Base64
import com.qualador.phonechecksystem.service.AppConfig
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object ApiUtils {

    /**
     * Adds the auth token (AppConfig.token) to the url's query when one is set; otherwise the url is
     * returned unchanged.
     */
    fun appendAuthInfoToUrl(url: String): String {
        val token = AppConfig.token
        if (TextUtils.isEmpty(token)) return url
        return if (url.contains("?")) "$url&token=$token" else "$url?token=$token"
    }

    /** AES-128 (ECB, PKCS5 padding) of text with a 16-byte key, Base64 without line breaks. */
    fun encrypt128(text: String, key: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
