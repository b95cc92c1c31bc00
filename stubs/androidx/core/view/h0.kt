/*
 * Stand-in for androidx.core's WindowInsetsCompat under its shrunk name h0, as ScreenColorAutoChangeTestActivity
 * calls it: h0.m.b() is WindowInsetsCompat.Type.systemBars().
 */
package androidx.core.view

class h0 private constructor() {
    object m {
        fun b(): Int = WindowInsetsCompat.Type.systemBars()
    }
}
