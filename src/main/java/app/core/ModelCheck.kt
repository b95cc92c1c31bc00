package app.core

object ModelCheck {
    /**
     * True when Build.MODEL names no particular model (blank, "unknown", or only the brand name),
     * so the device code name should be used instead.
     */
    fun shouldUseDevice(model: String?): Boolean =
        model.isNullOrBlank() || model.equals("unknown", true) ||
            model.equals("xiaomi", true) || model.equals("redmi", true)
}

typealias ModelFilter = ModelCheck
