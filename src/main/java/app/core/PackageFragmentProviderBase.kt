/*
 * Base provider that builds each package fragment once per name through a memoized cache, then
 * initializes it with the shared deserialization components. Subclasses supply only the
 * construction step, and no subpackages are ever reported.
 */
package app.core

abstract class PackageFragmentProviderBase(
    protected val storageManager: StorageManager,
    protected val finder: PackageFinder,
    protected val moduleDescriptor: ModuleDescriptor
) : PackageFragmentProvider {
    /**
     * This must be set before the first lookup, because building a fragment reads it and an unset
     * lateinit throws.
     */
    protected lateinit var components: DeserializationComponents

    protected abstract fun createPackageFragment(fqName: FqName): DeserializedPackageFragment?

    private val packageCache =
        storageManager.createMemoizedFunctionWithNullableValues<FqName, PackageFragmentDescriptor> { fqName ->
            createPackageFragment(fqName)?.apply { initialize(components) }
        }

    override fun getPackageFragments(fqName: FqName): List<PackageFragmentDescriptor> {
        return listOfNotNull(packageCache(fqName))
    }

    override fun getSubPackagesOf(
        fqName: FqName,
        nameFilter: (Name) -> Boolean
    ): Collection<FqName> {
        return emptySet()
    }
}
