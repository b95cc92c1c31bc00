package app.core

object BuildInfo {
    /** Source revision this build was made from (the GIT id AppLog writes in its device banner). */
    const val GIT = "d3d4cd9"

    fun getBuildTag(): String = GIT
}
