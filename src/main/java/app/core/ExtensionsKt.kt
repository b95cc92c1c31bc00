package app.core

/**
 * Returns the value of the given extension if the extension is set, otherwise null.
 */
fun <M : ProtoMessage.ExtendableMessage<M>, T> ProtoMessage.ExtendableMessage<M>.getExtensionOrNull(extension: ProtoMessage.GeneratedExtension<M, T>): T? {
    return when {
        // Checks hasExtension first, so an unset extension yields null instead of what
        // getExtension returns for it.
        this.hasExtension(extension) -> this.getExtension(extension)
        else -> null
    }
}

/**
 * Returns the value of the index-th extension in the given list if the index is in bounds, otherwise null.
 */
fun <M : ProtoMessage.ExtendableMessage<M>, T> ProtoMessage.ExtendableMessage<M>.getRepeatedExtensionOrNull(extension: ProtoMessage.GeneratedExtension<M, List<T>?>, index: Int): T? {
    return when {
        // An index at or past the count yields null, e.g. count 2 with index 2.
        index < this.getExtensionCount(extension) -> this.getExtension(extension, index)
        else -> null
    }
}
