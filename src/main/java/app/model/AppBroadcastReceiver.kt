/*
 * Dispatches every broadcast by the type code fixed at construction and casts target to the class
 * that code expects, so a mismatched pair fails with ClassCastException. The codes cover audio
 * routing, locale changes, charging, battery and storage constraints, SMS retrieval through Google
 * and Huawei services, plug state, package installs and measurement notifications. Simple cases
 * call the target directly on the receiving thread. The plug-state, executor and measurement
 * branches hand their work to a handler, executor or worker. Most branches dereference intent with
 * !!, so they require a non-null intent; only the last branch checks it for null.
 */
package app.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.common.api.Status
import com.huawei.hms.support.api.client.Status as HmsStatus

class AppBroadcastReceiver(val target: Any, val type: Int) : BroadcastReceiver() {

    constructor(target: Any, type: Int, flag: Boolean) : this(target, type)

    // Each type routes the broadcast to a different kind of target.
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                (target as BroadcastListener).onBroadcast()
            }
            1 -> {
                val monitor = target as AudioRouteMonitor
                // isInitialStickyBroadcast is true for the sticky intent replayed on registration;
                // skipping it means the monitor reacts only to changes that arrive afterwards.
                if (!isInitialStickyBroadcast) {
                    // The monitor's current devices are read fresh each time and passed to the
                    // resolver along with its stored attributes and routed device.
                    val currentState =
                        monitor.currentDevices()
                    monitor.onCapabilitiesChanged(
                        AudioCapabilityResolver.resolve(
                            context,
                            intent,
                            monitor.audioAttributes,
                            monitor.routedDevice,
                            currentState
                        )
                    )
                }
            }
            2 -> {
                val host = target as LocaleHost
                // The custom locale action re-applies the locale; any other action, including a
                // null one, goes to the host's generic handler.
                when (intent!!.action) {
                    "action_change_locale" -> host.localeManager().applyLocale()
                    else -> host.handleBroadcast(context, intent)

                }
            }
            3 -> {
                val tracker = target as ConstraintStateTracker
                // kind picks the action set: 0 for charging, 1 for battery level, and anything
                // else for storage. Actions outside the set are logged and ignored.
                when (tracker.kind) {
                    0 -> {
                        val action = intent!!.action
                        if (action != null) {
                            TrackerLogger.get().debug(ChargingStateTracker.TAG, "Received $action")
                            // Both the charging/discharging pair and the power
                            // connected/disconnected pair drive the same state, so either source
                            // can flip it.
                            when (action) {
                                "android.os.action.CHARGING" -> tracker.setState(true)
                                "android.os.action.DISCHARGING" -> tracker.setState(false)
                                "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.setState(true)
                                "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.setState(false)
                            }
                        }
                    }
                    1 -> {
                        val action = intent!!.action
                        if (action != null) {
                            TrackerLogger.get().debug(BatteryLevelTracker.TAG, "Received $action")
                            when (action) {
                                "android.intent.action.BATTERY_LOW" -> tracker.setState(false)
                                "android.intent.action.BATTERY_OKAY" -> tracker.setState(true)
                            }
                        }
                    }
                    else -> {
                        val action = intent!!.action
                        if (action != null) {
                            TrackerLogger.get().debug(StorageStateTracker.TAG, "Received $action")
                            when (action) {
                                "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.setState(false)
                                "android.intent.action.DEVICE_STORAGE_OK" -> tracker.setState(true)
                            }
                        }
                    }
                }
            }
            4 -> {
                val controller = target as SmsRetrieverController
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" == intent!!.action) {
                    val extras = intent.extras ?: return
                    // Up to API 33 the extra is read with the untyped getParcelable; later
                    // versions read it through ParcelableReader.
                    val status = if (Build.VERSION.SDK_INT <= 33) {
                        extras.getParcelable<Status>("com.google.android.gms.auth.api.phone.EXTRA_STATUS")
                    } else {
                        ParcelableReader.readSmsStatus(extras)
                    }
                    // 0: message received, 15: timed out
                    when (status?.statusCode) {
                        0 -> {
                            val message =
                                extras.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                            controller.smsEvents.tryEmit(message ?: "")
                        }
                        15 -> controller.onSmsTimeout()
                    }
                }
            }
            5 -> {
                val controller = target as HmsSmsController
                val extras = intent!!.extras ?: return
                // Unlike the Google branch, a missing status returns early, and a missing message
                // emits nothing instead of an empty string.
                val status = (if (Build.VERSION.SDK_INT <= 33)
                    extras.getParcelable<HmsStatus>("com.huawei.hms.auth.api.phone.EXTRA_STATUS")
                else
                    ParcelableReader.readHmsStatus(extras)) ?: return
                when (status.statusCode) {
                    0 -> extras.getString("com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE", null)?.let {
                        controller.smsEvents.tryEmit(it)
                    }
                    15 -> controller.onSmsTimeout()
                }
            }
            6 -> {
                if ("android.intent.action.BATTERY_CHANGED" == intent!!.action) {
                    // plugged is 0 on battery, and the -1 default covers a missing extra, so both
                    // count as unplugged; for example, 1 for AC power gives false.
                    val unplugged = intent.getIntExtra("plugged", -1) <= 0
                    (target as PowerStateWatcher).handler.post(ReceiverTask(this, unplugged, 4))
                }
            }
            7 -> {
                val executor = (target as ExecutorHost).executor
                // Only the context reaches the task; the intent's contents are not read.
                executor.execute(ContextTask(3, this, context))
            }
            8 -> {
                if (intent!!.action == "android.intent.action.PACKAGE_ADDED" ||
                    intent.action == "android.intent.action.PACKAGE_REPLACED") {
                    // For package broadcasts the data URI's scheme-specific part is the package
                    // name; without it the receiver returns.
                    val packageName = intent.data?.schemeSpecificPart ?: return
                    // Only an install or update of this one package invokes the callback.
                    if (packageName == "com.example.app") {
                        (target as PackageInstalledCallback).invoke()
                    }
                }
            }
            else -> {
                val host = target as MeasurementHost
                // A null intent or a null action only logs a warning and schedules nothing.
                if (intent == null) {
                    MeasurementHost.ensureInitialized(host.eventLog)
                    host.eventLog.warn.write("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        MeasurementHost.ensureInitialized(host.eventLog)
                        host.eventLog.warn.write("App receiver called with null action")
                    } else {
                        when (action) {
                            "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                                MeasurementHost.ensureInitialized(host.eventLog)
                                host.eventLog.verbose.write("[sgtm] App Receiver notified batches are available")
                                MeasurementHost.ensureInitialized(host.worker)
                                // The batches task is built around this receiver, whereas the
                                // triggers task below gets the host.
                                host.worker.runOnWorker(DeferredTask(this, 16))
                            }
                            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                                // Triggers are acted on only when the TRIGGERS flag is enabled;
                                // otherwise the broadcast is dropped without logging.
                                FlagSupplier.load()
                                if (host.settings.isFlagEnabled(null, MeasurementFlags.TRIGGERS)) {
                                    MeasurementHost.ensureInitialized(host.eventLog)
                                    host.eventLog.verbose.write("App receiver notified triggers are available")
                                    MeasurementHost.ensureInitialized(host.worker)
                                    host.worker.runOnWorker(DeferredTask(host, 17))
                                }
                            }
                            else -> {
                                MeasurementHost.ensureInitialized(host.eventLog)
                                host.eventLog.warn.write("App receiver called with unknown action")
                            }
                        }
                    }
                }
            }
        }
    }
}
