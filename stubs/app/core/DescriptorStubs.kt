// Stand-ins for small kotlin-reflect descriptor types that the renamed copies in app.core name
// (ValueRecorder, Visitable, EnhancementResult, NullabilityQualifierWithMigrationStatus).
// Only what those files use.
package app.core

/** Stand-in for kotlin-reflect's name.Name: an identifier, or a special name like "<init>". */
class Name private constructor(private val name: String, val isSpecial: Boolean) : Comparable<Name> {
    fun asString(): String = name

    val identifier: String
        get() {
            check(!isSpecial) { "not an identifier: $name" }
            return name
        }

    override fun compareTo(other: Name): Int = name.compareTo(other.name)
    override fun equals(other: Any?): Boolean = other is Name && other.name == name && other.isSpecial == isSpecial
    override fun hashCode(): Int = name.hashCode() * 31 + isSpecial.hashCode()
    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): Name = Name(name, false)

        @JvmStatic
        fun special(name: String): Name {
            require(name.startsWith("<")) { "special name must start with '<': $name" }
            return Name(name, true)
        }
    }
}

/** Stand-in for a visitor type accepted by Visitable.accept (kotlin-reflect style visitor). */
interface Visitor<out T>

/** Stand-in for kotlin-reflect's annotations.Annotations: the annotations of an element. */
interface Annotations : Iterable<Any> {
    fun isEmpty(): Boolean
}

/** Stand-in for kotlin-reflect's load.java.typeEnhancement.NullabilityQualifier. */
enum class NullabilityQualifier {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}

/**
 * Stand-in for kotlin-reflect's descriptors.CallableMemberDescriptor, as OverridingStrategy and
 * DeserializedCallableMember use it.
 */
interface CallableMemberDescriptor {
    fun setOverriddenDescriptors(overriddenDescriptors: Collection<CallableMemberDescriptor>)
}

/** Stand-in for kotlin-reflect's serialization.deserialization.descriptors.DeserializedMemberDescriptor marker. */
interface DeserializedMember

/** Stand-in for kotlin-reflect's types.SimpleType, as TypeUtils.isDynamic uses it. */
interface SimpleType {
    /** The type with its wrappers (e.g. lazy or delegating types) removed. */
    fun unwrap(): Any
}

/** Stand-in for kotlin-reflect's types.DynamicType marker. */
interface DynamicType

/** Stand-in for kotlin-reflect's load.java.structure.JavaElement marker (base of ClassDescriptor). */
interface JavaElement

/** Stand-in for kotlin-reflect's name.FqName as ClassDescriptor.getPropertyByName takes it. */
interface QualifiedName {
    fun asString(): String
}

/** Stand-in for kotlin-reflect's load.java.structure.JavaMember as ClassDescriptor returns it. */
interface ClassMember

/** Stand-in for the attribute type of Attribute (kotlin-reflect's JavaType marker). */
interface AttributeType

/** Stand-in for kotlin-reflect's type-nullability marker that ExtendedNullabilityType extends. */
interface NullableTypeInfo

/** Stand-ins for kotlin-reflect's KotlinClassFinder side: class finder, Java class, class proto, binary class. */
interface BinaryClassFinder

interface JavaClass : JavaElement

interface ClassProto

interface KotlinJvmBinaryClass
