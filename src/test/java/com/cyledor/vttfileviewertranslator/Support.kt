package com.cyledor.vttfileviewertranslator

import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File

/**
 * Test helpers: files on the emulated external storage, the rows a list shows, and waiting for
 * what the app does on other threads.
 */
object Support {
    const val TWO_CUES = "WEBVTT\n\n00:00:01.000 --> 00:00:02.000\nHello there, how are you today?\n\n" +
        "00:00:03.000 --> 00:00:04.000\nI am fine, thank you very much.\n"

    /** AsyncTasks run at execute(), on the calling thread, so their results are there at once. */
    fun directTasks() = ShadowPausedAsyncTask.overrideExecutor(Runnable::run)

    fun vtt(name: String, text: String = TWO_CUES): File =
        File(Environment.getExternalStorageDirectory(), name).apply { parentFile!!.mkdirs(); writeText(text) }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (CheckInternet answers from its own thread). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /** Each row of the list as its adapter binds it, with its click listeners. */
    fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter ?: return emptyList()
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /** The files that a folder of the external storage holds. */
    fun saved(folder: String): List<File> =
        File(Environment.getExternalStorageDirectory(), folder).listFiles()?.toList() ?: emptyList()
}
