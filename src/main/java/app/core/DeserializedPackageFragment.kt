/*
 * Abstract base that passes its module and name to m14 and leaves X and Q0 to subclasses.
 */
package app.core

abstract class DeserializedPackageFragment(
    fqName: wb4,
    private val storageManager: cj4,
    module: ry3
) : m14(module, fqName) {
    abstract fun X(): bh4

    abstract fun Q0(consumer: eh4)

    open fun k0(name: ac4): Boolean {
        // k0 is true only when r() is an ii4 whose z() contains name, and any other r() gives
        // false.
        val containsNames = (this.r() as? ii4)?.z()
        return containsNames?.contains(name) ?: false
    }
}
