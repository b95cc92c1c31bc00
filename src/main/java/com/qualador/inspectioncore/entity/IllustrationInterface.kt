package com.qualador.inspectioncore.entity

/**
 * Something a property can show as its illustration (Illustration, InspectionStandardEntity); the
 * members default to empty for implementations that carry no such content.
 */
interface IllustrationInterface {
    var illustrationResources: List<IllustrationResource>?
        get() = null
        set(value) {}

    var illustrationText: String?
        get() = null
        set(value) {}

    var illustrationType: Int?
        get() = null
        set(value) {}

    var tittle: String?
        get() = null
        set(value) {}
}
