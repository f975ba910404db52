/*
 * The measurement side that AppBroadcastReceiver notifies of batches and triggers: a stand-in for
 * an analytics service's upload, which counts what it was asked to do.
 */
package app.model

import android.util.Log
import java.util.concurrent.Executor

class MeasurementHost(val worker: MeasurementWorker, val settings: MeasurementFlags) {
    val eventLog = EventLog()
    var batchUploads = 0
        private set
    var triggerFetches = 0
        private set

    fun uploadBatches() {
        batchUploads++
    }

    fun fetchTriggers() {
        triggerFetches++
    }

    companion object {
        /** Fails where the part was never created. */
        fun ensureInitialized(part: Any?) {
            checkNotNull(part) { "Measurement component not created" }
        }
    }
}

class EventLog {
    val warn = LogWriter(Log.WARN)
    val verbose = LogWriter(Log.VERBOSE)
}

class LogWriter(private val priority: Int) {
    fun write(message: String) {
        Log.println(priority, "Measurement", message)
    }
}

/** Runs the measurement's work off the receiving thread. */
class MeasurementWorker(private val executor: Executor) {
    fun runOnWorker(task: Runnable) = executor.execute(task)
}

/** Kind 16 uploads the batches of the receiver's host, kind 17 fetches the triggers of the host. */
class DeferredTask(private val owner: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 16) ((owner as AppBroadcastReceiver).target as MeasurementHost).uploadBatches()
        else (owner as MeasurementHost).fetchTriggers()
    }
}

/** The measurement flags: a flag is on when its name is among those that FlagSupplier loaded. */
class MeasurementFlags {
    fun isFlagEnabled(appId: String?, flag: String) = flag in FlagSupplier.enabled

    companion object {
        const val TRIGGERS = "measurement.triggers"
    }
}

/** Loads the names of the flags that are on from the system property measurement.flags, comma-separated. */
object FlagSupplier {
    @Volatile
    var enabled = emptySet<String>()
        private set

    fun load() {
        enabled = System.getProperty("measurement.flags", "").split(',').toSet()
    }
}
