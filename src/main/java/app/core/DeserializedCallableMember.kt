/*
 * Combines a callable member descriptor and a deserialized member into one type.
 */
package app.core

interface DeserializedCallableMember : CallableMemberDescriptor, DeserializedMember
