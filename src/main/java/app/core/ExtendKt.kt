/*
 * Small helpers: quote stripping, a retrying suspend request that returns null on final failure,
 * timing of a suspend block, and wrappers turning exceptions into values.
 */
package app.core

import com.qualador.niubi007.LogUtil
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen

fun String.stripQuotes(): String {
    // Removes every double quote, including ones in the middle, not just those at the ends.
    return this.replace("\"", "")
}

/**
 * 请求失败时按 retryLimit 重试（0 不重试），最终失败返回 null
 */
suspend fun <T> safeRequest(retryLimit: Long, request: suspend () -> T): T? {
    return flow<T?> {
        emit(request())
    }.retryWhen { cause, attempt ->
        cause.printStackTrace()
        LogUtil.getLogger2().log("重试异常", cause = cause)
        // Attempt counts from 0, so retryLimit 2 retries after attempts 0 and 1, making three
        // calls; a limit of 0 or less stops at the first failure, and the catch then emits null.
        retryLimit != 0L && attempt < retryLimit
    }.catch { emit(null) }.first()
}

suspend fun timeUseOfSuspend(block: suspend() -> Unit): Long {
    val startTime = System.currentTimeMillis()
    block.invoke()
    return System.currentTimeMillis() - startTime
}

/**
 * 无抛出异常默认值
 */
fun <T> tryOrNull(tryCatchBlock: () -> T): T? {
    return try {
        tryCatchBlock()
    } catch (e: Exception) {
        null
    }
}

/**
 * 处理异常
 */
fun <T> tryOrElse(tryCatchBlock: () -> T, errorBlock: (e: Exception) -> T): T {
    return try {
        tryCatchBlock()
    } catch (e: Exception) {
        errorBlock(e)
    }

}
