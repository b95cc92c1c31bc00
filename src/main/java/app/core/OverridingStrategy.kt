/*
 * Callbacks used while resolving overrides. They report fake overrides and override or inheritance
 * conflicts.
 */
package app.core

abstract class OverridingStrategy {
    /** 添加伪重写 */
    abstract fun addFakeOverride(fakeOverride: CallableMemberDescriptor)

    /** 重写成员冲突 */
    abstract fun overrideConflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor)

    /** 继承成员冲突 */
    abstract fun inheritanceConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor)

    /** 使用重写成员 */
    open fun setOverriddenDescriptors(member: CallableMemberDescriptor, overridden: Collection<CallableMemberDescriptor>) {
        // By default the overridden members are stored on the member itself, and subclasses may
        // intercept this.
        member.setOverriddenDescriptors(overridden)
    }
}
