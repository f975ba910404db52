/*
 * The app's start: builds the session and starts it, creates the broadcast targets and registers
 * a receiver for each with the actions that it handles, and draws the screen through ActionLambda.
 * What the session emits and what the callback targets are told is kept in received.
 */
package app.model

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** An event of the screen that the session hands on. */
data class ScreenEvent(val name: String) : ControllerEvent

class MainActivity : Activity() {
    /**
     * One worker thread shared by the type 7 work and, through MeasurementWorker, by the
     * measurement host, so their tasks run one at a time in submission order.
     */
    val background = Executors.newSingleThreadExecutor()
    /**
     * Only the screen-on listener emits here; the 8 extra slots let its tryEmit succeed while the
     * session's collector lags, and once they are full tryEmit returns false and the event is
     * lost.
     */
    val sourceEvents = MutableSharedFlow<ControllerEvent>(extraBufferCapacity = 8)
    /**
     * Filled with session events prefixed "session: ", the package-install note, and the
     * time-change note, which is written from the background thread.
     */
    val received = mutableListOf<String>()
    /**
     * Order matters: register takes the charging, battery and storage trackers by index 0, 1 and
     * 2.
     */
    val trackers = listOf(ChargingStateTracker(), BatteryLevelTracker(), StorageStateTracker())
    val sms = SmsRetrieverController()
    val hmsSms = HmsSmsController()
    val measurement = MeasurementHost(MeasurementWorker(background), MeasurementFlags())
    lateinit var controller: SessionController
    lateinit var screen: LinearLayout
    lateinit var audio: AudioRouteMonitor
    lateinit var locale: LocaleHost
    lateinit var power: PowerStateWatcher
    private val receivers = mutableListOf<AppBroadcastReceiver>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = SessionController(
            SessionRepository(), SessionGateway(), SessionPreferences(), SessionAnalytics(),
            DispatcherProvider(Dispatchers.Main), SessionClock(), SessionConfig(), SessionLogger(), SessionSource(sourceEvents)
        )
        // On the main thread, Main.immediate starts this at once, so it subscribes before the
        // receivers exist. Collecting a shared flow never ends by itself, so it lasts until the
        // controller's scope is cancelled.
        ViewModelScopes.of(controller).launch { controller.eventChannel.flow.collect { received += "session: $it" } }
        screen = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(screen)
        draw()
        audio = AudioRouteMonitor(getSystemService(AUDIO_SERVICE) as AudioManager)
        locale = LocaleHost(LocaleManager(this, Locale.getDefault()))
        power = PowerStateWatcher(Handler(mainLooper))
        // It uses tryEmit, not emit, since the listener cannot suspend.
        register(BroadcastListener { sourceEvents.tryEmit(ScreenEvent("screen on")) }, 0, Intent.ACTION_SCREEN_ON)
        register(audio, 1, AudioManager.ACTION_HDMI_AUDIO_PLUG)
        register(locale, 2, "action_change_locale", Intent.ACTION_LOCALE_CHANGED)
        register(trackers[0], 3, "android.os.action.CHARGING", "android.os.action.DISCHARGING",
            Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED)
        register(trackers[1], 3, Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY)
        register(trackers[2], 3, Intent.ACTION_DEVICE_STORAGE_LOW, Intent.ACTION_DEVICE_STORAGE_OK)
        register(sms, 4, "com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        register(hmsSms, 5, "com.huawei.hms.auth.api.phone.SMS_RETRIEVED")
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state reaches this receiver as
        // soon as it is registered.
        register(power, 6, Intent.ACTION_BATTERY_CHANGED)
        register(ExecutorHost(background) { received += "time set in ${it.packageName}" }, 7, Intent.ACTION_TIME_CHANGED)
        register(PackageInstalledCallback { received += "package installed" }, 8, Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED)
        register(measurement, 9, "com.google.android.gms.measurement.BATCHES_AVAILABLE",
            "com.google.android.gms.measurement.TRIGGERS_AVAILABLE")
    }

    private fun register(target: Any, type: Int, vararg actions: String) {
        val filter = IntentFilter()
        actions.forEach(filter::addAction)
        // Package broadcasts carry a package: data URI, and a filter without a data scheme does
        // not match intents with data, so type 8 would never fire without this.
        if (type == 8) filter.addDataScheme("package")
        val receiver = AppBroadcastReceiver(target, type)
        receivers += receiver
        // The overload with an export flag exists from API 33; RECEIVER_EXPORTED lets broadcasts
        // sent by other apps reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_EXPORTED) else registerReceiver(receiver, filter)
    }

    /** Draws the money-limit tab's title, a team, a lucky-wheel prize, a game and its provider. */
    fun draw() {
        screen.removeAllViews()
        val composer = UiComposer(screen)
        val team = AddTeamUiItem(TeamModel("1", "Red Lions"))
        val prize = LuckyWheelPrizeUiItem(0, 3, WheelBonus(1, "Free spins"), "Three free spins", true)
        val game = GameToOpen(Game(7, "Roulette"), 2, "roulette-7")
        // The clicked CardItem is ignored; the event names the game, here "open Roulette".
        val open: (CardItem) -> Unit = { controller.dispatchEvent(ScreenEvent("open ${game.game.name}")) }
        listOf(
            ActionLambda(SectionModel(getString(MoneyLimits.INSTANCE.titleRes)), BaseModifier, false, 0),
            ActionLambda(BaseModifier, RowModel("${team.key}: ${team.model.name}"), false, 0, 16),
            ActionLambda(BaseModifier, TileModel("${prize.message} x${prize.count}"), prize.clickable, 0, 17),
            ActionLambda(CardItem(game.game.name), false, open, 0, 5),
            ActionLambda(false, LayoutDir.Ltr, ProviderItem("Evolution"), 7)
        ).forEach { it.invoke(composer, 1) }
    }

    override fun onDestroy() {
        // Receivers go first so that no broadcast reaches a target or queues work while the
        // activity is torn down.
        receivers.forEach(::unregisterReceiver)
        ViewModelScopes.of(controller).launch { controller.awaitCompletion() }
        // shutdown lets tasks already queued finish but rejects any submitted later.
        background.shutdown()
        super.onDestroy()
    }
}
