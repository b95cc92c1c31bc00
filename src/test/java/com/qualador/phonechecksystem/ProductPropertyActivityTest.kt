package com.qualador.phonechecksystem

import android.content.Intent
import android.os.Looper
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.qualador.aihuishoulibrary.model.ProductProperty
import com.qualador.aihuishoulibrary.util.BaseConfig
import com.qualador.aihuishoulibrary.util.GsonUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The v1 price-property screen, started by intent as the main screen's automatic run starts it: one property per
 * screen, a tap chooses a value and opens the next property; SKU values no SKU allows with the earlier choices
 * cannot be chosen.
 */
@RunWith(RobolectricTestRunner::class)
class ProductPropertyActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var properties: List<ProductProperty>

    @Before
    fun setUp() {
        val product = JsonParser.parseString(File("stubs/v1server/data/products.json").readText())
            .asJsonObject.getAsJsonArray("products")[0].asJsonObject
        properties = GsonUtils.getInstance().fromJson(product.get("properties").toString(),
            object : TypeToken<List<ProductProperty>>() {}.type)
        PhoneCheckSystemApplication.updateProductProperties(properties)
        BaseConfig.savePropertyString("sku_list", product.get("skus").toString())
    }

    private fun start(index: Int) = Robolectric.buildActivity(ProductPropertyActivity::class.java,
        Intent(app, ProductPropertyActivity::class.java).putExtra("auto_test", true).putExtra("index", index)).setup().get()

    @Test
    fun aTapChoosesTheValueAndOpensTheNextPropertyWhereOnlyAllowedSkusCanBeChosen() {
        val storage = start(0)
        storage.findViewById<android.view.View>(1102).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(listOf(1102), PhoneCheckSystemApplication.getProductProperties()[0].selectedPropertyValues)
        val next = shadowOf(storage).nextStartedActivity
        assertEquals(1, next.getIntExtra("index", -1))
        assertTrue(storage.isFinishing)

        val colour = Robolectric.buildActivity(ProductPropertyActivity::class.java, next).setup().get()
        // 128G exists only in black
        assertTrue(colour.findViewById<android.view.View>(1201).isClickable)
        assertFalse(colour.findViewById<android.view.View>(1202).isClickable)
    }
}
