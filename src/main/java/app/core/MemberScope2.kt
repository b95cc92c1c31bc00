/*
 * Declares name-based lookup of variables and functions plus the sets of known names, with a
 * shared empty scope and an accept-all name filter.
 */
package app.core

interface MemberScope2 : BaseScope {
    /**
     * 通过名称来获取上下文信息
     * [name] 变量名称
     */
    fun getContributedVariables(name: DeclarationName, location: LookupSite): Collection<VariableDeclaration>

    /**
     * 根据[name]来获得指定名称的函数
     * [name] 函数名称
     */
    fun getContributedFunctions(name: DeclarationName, location: LookupSite): Collection<FunctionDeclaration>

    /**
     * 获得所有变量名称的集合
     */
    fun getVariableNames(): Set<DeclarationName>
    /**
     * 获得所有函数名称的集合
     */
    fun getFunctionNames(): Set<DeclarationName>

    /**
     * 获得所有的类型名称
     */
    fun getClassifierNames(): Set<DeclarationName>?

    object EmptyMemberScope : MemberScopeBase() {
        // Returns non-null empty sets here although the interface allows null for classifier
        // names; the lookup functions are inherited from MemberScopeBase.
        override fun getClassifierNames(): Set<DeclarationName> = emptySet()

        override fun getFunctionNames(): Set<DeclarationName> = emptySet()

        override fun getVariableNames(): Set<DeclarationName> = emptySet()
    }

    companion object MemberScopeCompanion {
        /**
         * Each call hands back the same shared lambda, which accepts every name.
         */
        fun getAcceptAllFilter(): (DeclarationName) -> Boolean = ACCEPT_ALL

        private val ACCEPT_ALL: (DeclarationName) -> Boolean = { true }
    }
}
