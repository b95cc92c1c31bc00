// Stand-ins for kotlinx.coroutines members under the obfuscated names ReportActivity calls (kotlinx-coroutines is
// served, but not under these names): `x2.d(ms) { }` = withTimeoutOrNull, `Dispatchers.b()` = Dispatchers.IO,
// `Dispatchers.c()` = Dispatchers.Main (the getters getDefault/getIO/getMain renamed a/b/c in order). Each hands on
// to the real kotlinx.coroutines.
package kotlinx.coroutines

object x2 {
    suspend fun <T> d(timeMillis: Long, block: suspend CoroutineScope.() -> T): T? = withTimeoutOrNull(timeMillis, block)

    suspend fun <T> d(timeMillis: Int, block: suspend CoroutineScope.() -> T): T? = withTimeoutOrNull(timeMillis.toLong(), block)
}

fun Dispatchers.b(): CoroutineDispatcher = Dispatchers.IO

fun Dispatchers.c(): CoroutineDispatcher = Dispatchers.Main
