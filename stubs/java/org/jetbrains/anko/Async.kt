/*
 * Stand-in for Anko's doAsync (no registry serves Anko): runs the block on a background thread.
 * An exception thrown by the block is printed and goes no further, as in Anko.
 */
package org.jetbrains.anko

import java.util.concurrent.Executors

private val executor = Executors.newCachedThreadPool { r -> Thread(r, "doAsync").apply { isDaemon = true } }

fun <T> T.doAsync(task: T.() -> Unit) {
    executor.execute {
        try {
            task()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
