package app.core

/** The value, its supertypes and the module that gives its built-ins are handed in when it is built. */
class IntegerValueType(
    private val value: Long,
    private val builtIns: ModuleDescriptor,
    private val supertypes: ArrayList<KotlinType>
) : TypeConstructor {

    override fun getSupertypes(): Collection<KotlinType> {
        return supertypes
    }

    /**
     * No declaration backs this constructor, matching isDenotable returning false.
     */
    override fun getDeclarationDescriptor(): Nothing? {
        return null
    }

    override fun getParameters(): List<TypeParameterDescriptor> {
        return emptyList()
    }

    override fun getBuiltIns(): KotlinBuiltIns {
        return builtIns.getBuiltIns()
    }

    override fun toString(): String {
        return "IntegerValueType($value)"
    }

    override fun isDenotable(): Boolean {
        return false
    }

    /**
     * Holds no refinable state, so refinement returns this instance.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor {
        return this
    }
}
