/*
 * Indexes the fields and methods of a Java class that pass a filter supplied by the caller, and
 * answers a member scope's lookups by name. Fields and methods are grouped into maps once, at
 * construction, so lookups are map reads. The name-set getters rescan the class on each call
 * instead.
 */
package app.core

open class ClassMemberIndex(private val javaClass: JavaClass, private val memberFilter: (JavaMember) -> Boolean) : MemberScope {
    private val propertiesByName: Map<Name, JavaField> =
            javaClass.fields.asSequence().filter(memberFilter).associateBy { it.name }

    /**
     * A method must pass the member filter and must also not be an Object method.
     */
    private val methodFilter: (JavaMethod) -> Boolean = { memberFilter(it) && !it.isObjectMethod }
    private val methodsByName: Map<Name, List<JavaMethod>> =
            javaClass.methods.asSequence().filter(methodFilter).groupBy { it.name }

    override fun getProperty(name: Name): JavaField? = propertiesByName[name]
    override fun getPropertyNames(): Set<Name> =
        javaClass.fields.asSequence().filter(memberFilter).map { it.name }.toSet()

    override fun getMethods(name: Name): Collection<JavaMethod> =
            methodsByName[name] ?: emptyList()

    override fun getMethodNames(): Set<Name> =
            javaClass.methods.asSequence().filter(methodFilter).map { it.name }.toSet()
}
