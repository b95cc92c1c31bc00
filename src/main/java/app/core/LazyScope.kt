/*
 * Wraps a descriptor scope that is built on first use through the storage manager's lazy value,
 * with no locking by default. If the built scope is itself an adapter, its underlying scope is
 * stored instead, so wrappers do not nest.
 */
package app.core

class LazyScope @JvmOverloads constructor(
        storageManager: StorageManager = LockBasedStorageManager.NO_LOCKS,
        createScope: () -> DescriptorScope
) : AbstractScopeAdapter() {
    private val lazyScope = storageManager.createLazyValue {
        createScope().let { scope ->
            if (scope is AbstractScopeAdapter) scope.getActualScope() else scope
        }
    }

    override val scope: DescriptorScope
        get() = lazyScope()
}
