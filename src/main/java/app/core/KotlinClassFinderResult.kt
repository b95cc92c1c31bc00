package app.core

interface KotlinClassFinderResult : BinaryClassFinder {

    /**
     * Looks up the class file for the given Java class.
     */
    fun findKotlinClass(javaClass: JavaClass): Result

    /**
     * Looks up the class file for the given ClassProto.
     */
    fun findByProto(proto: ClassProto): Result

    /**
     * Sealed, so every result is one of the two nested classes.
     */
    sealed class Result {
        // Returns the binary class when this result is a KotlinClassResult, otherwise null.
        val kotlinClass: KotlinJvmBinaryClass?
            inline get() = (this as? KotlinClassResult)?.kotlinJvmBinaryClass

        class KotlinClassResult(val kotlinJvmBinaryClass: KotlinJvmBinaryClass) : Result() {
            /**
             * Two results are equal when they wrap equal binary classes, and hashCode uses the
             * same class so it agrees with equals.
             */
            override fun equals(other: Any?): Boolean = this === other || other is KotlinClassResult &&
                    this.kotlinJvmBinaryClass == other.kotlinJvmBinaryClass

            override fun hashCode(): Int = kotlinJvmBinaryClass.hashCode()

            override fun toString(): String = "KotlinClass(kotlinJvmBinaryClass=$kotlinJvmBinaryClass)"
        }

        class ClassFileContentResult protected constructor() : Result() {
            /**
             * Only this class can assign it, so it stays null unless set here.
             */
            var content: ByteArray? = null; private set

            override fun equals(other: Any?): Boolean =
                this === other || other is ClassFileContentResult &&
                        this.content == other.content

            /**
             * A null content hashes to 0.
             */
            override fun hashCode(): Int = content?.contentHashCode() ?: 0

            override fun toString(): String = "ClassFileContent(content=${content?.contentToString()})"
        }
    }
}
