package app.core

class IntegerValueType : TypeConstructor {
    /**
     * Must be assigned before getSupertypes runs, or access throws
     * UninitializedPropertyAccessException; builtIns likewise.
     */
    private lateinit var supertypes: ArrayList<KotlinType>

    private var value: Long = 0L

    private lateinit var builtIns: ModuleDescriptor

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
