/*
 * Joins ClassDescriptor and NullableTypeInfo into one type without adding members.
 */
package app.core

interface ExtendedNullabilityType : ClassDescriptor, NullableTypeInfo
