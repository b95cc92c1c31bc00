/*
 * Keeps one process-wide instance that wraps an erasing engine and a data-deletion helper.
 * initialize must run first, because it stores the application context that both lazily built
 * objects read. The engine is fetched on demand and dropped by release, so the next use builds a
 * new one. doDeepClean turns the engine's listener callbacks into one suspending result.
 */
package app.core

import android.content.Context
import com.qualador.aicleancore.algo.AiCleanManager
import com.qualador.aicleancore.algo.ClearUtils
import com.qualador.creative.eraser.getAppContext
import com.qualador.creative.eraser.logInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CleanUtil private constructor() {
    /**
     * Set only by initialize; reading it earlier throws, so clearUtils and the engine cannot be
     * built until then.
     */
    lateinit var context: Context
    private var cleanManager: AiCleanManager? = null
    /**
     * Built once from the context on first use and kept even after release.
     */
    private val clearUtils by lazy { ClearUtils(context) }

    companion object {
        @Synchronized
        fun initialize(context: Context): CleanUtil = instance.apply {
            this.context = context.applicationContext
        }
        private val instance by lazy { CleanUtil() }
    }

    // Creates the clean manager on first use and caches it until release()
    private fun requireCleanManager(): AiCleanManager {
        var manager = cleanManager
        if (manager == null) {
            manager = AiCleanManager.getInstance(context)
            cleanManager = manager
            checkNotNull(manager)
        }
        return manager
    }

    /** Removes the fill files an earlier overwrite left behind (the engine's prepare step). */
    fun prepare() = requireCleanManager().onlyPrePareCleanWork()

    fun clearCalendars(){
        clearUtils.deleteAllCalendars()
    }

    fun clearCallLog(){
        clearUtils.deleteAllCallLog()
    }

    /**
     * Images and videos are deleted first, then caches, then the app data for the given context.
     */
    fun clearAllData(context: Context = getAppContext()){
        clearUtils.deleteAllImg()
        clearUtils.deleteAllVideos()
        CleanHelper.clearCaches()
        CleanHelper.clearAppData(context)
    }

    fun clearSms(){
        // 删除所有短信
        clearUtils.deleteAllSms()
    }

    /**
     * 深度清理
     *  */
    suspend fun doDeepClean(callback: (suspend (CleanResult) -> Unit)?): CleanResult  = withContext(Dispatchers.IO) {
        // Suspends until a listener event resumes the continuation, which can be resumed only
        // once, so the first terminal event decides the result.
        return@withContext suspendCoroutine { continuation ->
            logInfo("start do deep clean")
            requireCleanManager().addStageChangeListener(object : AiCleanManager.IAiCleanManagerListener{
                override fun onError(errCode: Int) {
                    continuation.resume(CleanResult(false, errCode = errCode))
                }

                override fun onStageChanged(oldStage: Int, currentState: Int) {
                    when (currentState) {
                        // Stage 200 ends with success and progress 1.0, and stage 300 ends with
                        // failure; any other stage leaves the call suspended.
                        200 -> continuation.resume(CleanResult(true, 1.0f))
                        300 -> continuation.resume(CleanResult(false))
                    }
                }

                override fun onStageProgress(stage: Int, currentSize: Long, totalSize: Long) {
                    // Launched in the withContext scope, so doDeepClean returns only after pending
                    // progress callbacks finish; for example, 50 of 200 reports 0.25.
                    launch {
                        callback?.invoke(CleanResult(true, (currentSize.toFloat() / totalSize.toFloat())))
                    }
                }

            })
            // Started only after the listener is attached, so no stage event is missed.
            requireCleanManager().startCleanWork()
        }
    }

    fun removeContactGroups2(){
        clearUtils.removeContactGroups()
    }
    fun removeContacts2(){
        clearUtils.removeContacts()
    }
    fun removePhoneLookup2(){
        clearUtils.removePhoneLookup()
    }
    fun removeRawContactGroups2(){
        clearUtils.removeRawContactGroups()
    }
    fun removeRawContacts2(){
        clearUtils.removeRawContacts()
    }
    fun removeUserProfile2(){
        clearUtils.removeUserProfile()
    }



    fun release() {
        cleanManager = null
        AiCleanManager.release()
    }

    fun stopCleanWork2() {
        requireCleanManager().stopCleanWork()
    }
}
