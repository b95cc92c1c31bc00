package com.qualador.phonechecksystem.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.app.KeyguardManager
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.qualador.phonechecksystem.R
import com.qualador.phonechecksystem.TestPhone
import com.qualador.phonechecksystem.business.test.TestManager
import com.qualador.phonechecksystem.service.AppConfig
import gateway.InspectionGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The property test: the fingerprint item (TouchId) of the start-up data, started by the test
 * engine; the tester answers it by choosing one of its values, the fingerprint reader is Robolectric's
 * shadowed FingerprintManager.
 */
@RunWith(RobolectricTestRunner::class)
class PropertyTestActivityTest {

    private lateinit var gateway: InspectionGateway
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        if (Security.getProvider(HostKeyStore.name) == null) Security.addProvider(HostKeyStore)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        gateway = TestPhone.startGateway()
        TestPhone.loadStartupData()
        TestManager.prepare()
    }

    @After
    fun tearDown() {
        TestManager.release()
        gateway.stop()
    }

    /** Starts the item as the main list does and opens the screen the engine asked for. */
    private fun open(secure: Boolean = true): PropertyTestActivity {
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(secure)
        fingerprints().setDefaultFingerprints(1)
        val item = AppConfig.appProperty.first { it.jsonKey == "TouchId" }
        TestManager.startTest(item.id, item.jsonKey, item.propertyName)
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(PropertyTestActivity::class.java, intent).setup().get()
        TestPhone.await { values(screen).childCount > 0 }
        return screen
    }

    private fun fingerprints(): ShadowFingerprintManager = Shadow.extract(app.getSystemService(FingerprintManager::class.java))

    private fun values(screen: PropertyTestActivity) = screen.findViewById<RecyclerView>(R.id.ppvRecyclerView)

    private fun choose(screen: PropertyTestActivity, name: String) {
        val list = values(screen)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text == name }.performClick()
        TestPhone.await { screen.isFinishing }
    }

    @Test
    fun aRecognisedFingerprintAndTheNormalValuePassTheItem() {
        val screen = open()
        fingerprints().authenticationSucceeds()
        TestPhone.await { ShadowToast.getLatestToast() != null }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()
        assertEquals(app.getString(R.string.fingerprint_rec_success), toast)

        choose(screen, "Normal")

        assertTrue(screen.isFinishing)
        val item = AppConfig.appProperty.first { it.jsonKey == "TouchId" }
        assertEquals(1, item.testResult)
        assertEquals(201, item.selectedId)
    }

    @Test
    fun anyOtherValueFailsTheItemWithItsName() {
        val screen = open()
        choose(screen, "Not recognised")

        val item = AppConfig.appProperty.first { it.jsonKey == "TouchId" }
        assertEquals(2, item.testResult)
        assertEquals("Not recognised", item.statusName)
    }

    @Test
    fun withoutALockScreenTheFingerprintButtonSendsTheTesterToSettings() {
        val screen = open(secure = false)
        val menu = screen.findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.not_found_password_set_so_fingerprint_useless), shadowOf(dialog).message.toString())

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestPhone.await { shadowOf(screen).peekNextStartedActivity() != null }

        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }
}

/**
 * The host JVM has no "AndroidKeyStore" (the phone's key store that holds the fingerprint-bound key):
 * this provider keeps the keys made by its AES key generator in memory under their alias.
 */
object HostKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory key store for the host") {
    private fun readResolve(): Any = HostKeyStore
    val stored = mutableMapOf<String, Key>()

    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { stored[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        override fun engineAliases() = Collections.enumeration(stored.keys)
        override fun engineContainsAlias(alias: String) = stored.containsKey(alias)
        override fun engineSize() = stored.size
        override fun engineIsKeyEntry(alias: String) = stored.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey = KeyGenerator.getInstance("AES", "SunJCE").generateKey().also { stored[alias] = it }
    }
}
