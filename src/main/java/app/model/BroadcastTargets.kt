/*
 * The targets that AppBroadcastReceiver hands its broadcasts to, one kind per type code, and the
 * tasks and helpers that its branches use.
 */
package app.model

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.google.android.gms.common.api.Status
import java.util.Locale
import java.util.concurrent.Executor
import com.huawei.hms.support.api.client.Status as HmsStatus

/** Type 0: told of each broadcast. */
fun interface BroadcastListener {
    fun onBroadcast()
}

/** The attributes of the audio that is played. */
class AudioAttributesInfo(val attributes: AudioAttributes)

/** What the audio route can play: its encodings and its largest channel count. */
data class AudioCapabilities(val encodings: List<Int>, val maxChannels: Int)

/** Type 1: follows what the current audio output can play. */
class AudioRouteMonitor(private val audioManager: AudioManager) {
    var audioAttributes: AudioAttributesInfo? = null
    var routedDevice: AudioDeviceInfo? = null
    var capabilities: AudioCapabilities? = null
        private set

    fun currentDevices() = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList()

    fun onCapabilitiesChanged(capabilities: AudioCapabilities) {
        this.capabilities = capabilities
    }
}

object AudioCapabilityResolver {
    private val DEFAULT = AudioCapabilities(listOf(AudioFormat.ENCODING_PCM_16BIT), 2)

    /**
     * An HDMI plug broadcast that says plugged gives the encodings and channel count it names; else
     * the routed device, or the first current output, gives its own; else stereo 16-bit PCM.
     */
    fun resolve(
        context: Context,
        intent: Intent?,
        attributes: AudioAttributesInfo?,
        routedDevice: AudioDeviceInfo?,
        currentDevices: List<AudioDeviceInfo>
    ): AudioCapabilities {
        if (intent?.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            val encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS)?.toList() ?: DEFAULT.encodings
            return AudioCapabilities(encodings, intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, DEFAULT.maxChannels))
        }
        val device = routedDevice ?: currentDevices.firstOrNull() ?: return DEFAULT
        return AudioCapabilities(device.encodings.toList().ifEmpty { DEFAULT.encodings }, device.channelCounts.maxOrNull() ?: DEFAULT.maxChannels)
    }
}

/** Type 2: keeps the app's locale and the last other broadcast that it handled. */
class LocaleHost(private val manager: LocaleManager) {
    var handledAction: String? = null
        private set

    fun localeManager() = manager

    fun handleBroadcast(context: Context, intent: Intent) {
        handledAction = intent.action
    }
}

/** The locale that the app shows; applyLocale sets it as the default and on the app's resources. */
class LocaleManager(private val context: Context, var locale: Locale) {
    fun applyLocale() {
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration).also { it.setLocale(locale) }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}

/** Type 3: whether a constraint is met; kind 0 charging, 1 battery level, other storage. */
open class ConstraintStateTracker(val kind: Int) {
    var met: Boolean? = null
        private set

    fun setState(met: Boolean) {
        this.met = met
    }
}

class ChargingStateTracker : ConstraintStateTracker(0) {
    companion object {
        const val TAG = "ChargingStateTracker"
    }
}

class BatteryLevelTracker : ConstraintStateTracker(1) {
    companion object {
        const val TAG = "BatteryLevelTracker"
    }
}

class StorageStateTracker : ConstraintStateTracker(2) {
    companion object {
        const val TAG = "StorageStateTracker"
    }
}

/** The trackers' logger; it writes to Android's log. */
class TrackerLogger private constructor() {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        private val logger = TrackerLogger()

        fun get() = logger
    }
}

/** Type 4, and type 5 for Huawei: smsEvents replays the last SMS received; a timeout is kept. */
open class SmsRetrieverController {
    val smsEvents = EventStreams.create(1)
    var timedOut = false
        private set

    fun onSmsTimeout() {
        timedOut = true
    }
}

class HmsSmsController : SmsRetrieverController()

/** Typed reads of the SMS statuses, for API 34 and later. */
object ParcelableReader {
    fun readSmsStatus(extras: Bundle) =
        extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status::class.java)

    fun readHmsStatus(extras: Bundle) =
        extras.getParcelable("com.huawei.hms.auth.api.phone.EXTRA_STATUS", HmsStatus::class.java)
}

/** Type 6: whether the device runs on battery, set on its handler's thread. */
class PowerStateWatcher(val handler: Handler) {
    var unplugged: Boolean? = null
}

/** Work that a receiver posts; kind 4, the only one, hands the plug state to its PowerStateWatcher. */
class ReceiverTask(private val receiver: AppBroadcastReceiver, private val unplugged: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        (receiver.target as PowerStateWatcher).unplugged = unplugged
    }
}

/** Type 7: runs its work with the receiver's context on its executor. */
class ExecutorHost(val executor: Executor, private val work: (Context) -> Unit) {
    fun run(context: Context) = work(context)
}

/** A receiver's work for an executor; kind 3, the only one, runs the ExecutorHost's work. */
class ContextTask(private val kind: Int, private val receiver: AppBroadcastReceiver, private val context: Context) : Runnable {
    override fun run() = (receiver.target as ExecutorHost).run(context)
}

/** Type 8: called when the watched package is installed or updated. */
fun interface PackageInstalledCallback {
    fun invoke()
}
