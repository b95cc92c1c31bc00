package com.qualador.phonechecksystem.business.task

import android.content.Context
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The app's WorkManager in a Robolectric test (the app starts it on its first use). */
object Work {
    /**
     * Ends this test's WorkManager, as the app's process ends: the instance is static, so the next test's
     * application gets its own.
     */
    fun end() {
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        WorkManagerImpl.setDelegate(null)
    }

    /** Waits until the work has finished (succeeded, failed or cancelled). */
    fun await(context: Context, id: UUID, timeoutMs: Long = 60000): WorkInfo {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = WorkManager.getInstance(context).getWorkInfoById(id).get()
            if (info != null && info.state.isFinished) return info
            check(System.currentTimeMillis() < end) { "work $id not finished: ${info?.state}" }
            Thread.sleep(50)
        }
    }
}
