package com.qualador.ahsbase.fingerprint

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import com.qualador.phonechecksystem.service.InspectionCore

/**
 * The phone's fingerprint reader and lock screen, for the fingerprint test (the app context).
 */
object FingerprintUtil {

    private val context: Context get() = InspectionCore.getContext()

    /** The system's fingerprint service; throws when the phone has none (callers catch it). */
    @JvmStatic
    fun getFingerprintManager(): FingerprintManager =
        context.getSystemService(FingerprintManager::class.java)
            ?: throw IllegalStateException("no fingerprint service")

    /** Whether a lock screen password/pattern/PIN is set (fingerprints need one). */
    @JvmStatic
    fun isKeyguardSecure(): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardSecure == true

    /** Whether the reader is there and at least one finger is enrolled. */
    @JvmStatic
    fun hasEnrolledFingerprints(): Boolean = try {
        val manager = getFingerprintManager()
        manager.isHardwareDetected && manager.hasEnrolledFingerprints()
    } catch (e: Exception) {
        false
    }
}
