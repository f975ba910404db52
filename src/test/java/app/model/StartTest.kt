/*
 * Runs the app end to end. It starts MainActivity and checks the five texts drawn on its screen.
 * It then sends a fixed list of broadcasts one at a time, clicks the card text, destroys the
 * activity, and prints and checks what each receiving component recorded. The measurement flags
 * property is set first, so the trigger broadcast is acted on. The locale manager is set to
 * Germany before the locale broadcast, so the change shows in the app's resources.
 */
package app.model

import android.content.Intent
import android.media.AudioFormat
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.common.api.Status
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.huawei.hms.support.api.client.Status as HmsStatus

/**
 * The README's start: starts the app, sends one broadcast of each kind, clicks the game and closes
 * the app, printing what the screen shows and what each target received.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun start() {
        System.setProperty("measurement.flags", MeasurementFlags.TRIGGERS)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = controller.get()
        // Captured once after setup; index 3 is the card text that is clicked later.
        val screen = with(app.screen) { (0 until childCount).map { getChildAt(it) as TextView } }
        screen.forEach { println("screen: ${it.text}") }
        assertEquals(
            listOf("== Money limit ==", "KEY_ADD_TEAM: Red Lions", "Tile: Three free spins x3", "Card: Roulette", "Evolution"),
            screen.map { it.text.toString() })

        app.locale.localeManager().locale = Locale.GERMANY
        // Builds an SMS retriever broadcast for either provider; status is cast to Parcelable
        // because both Status classes implement it and putExtra needs a typed overload.
        val sms = { action: String, prefix: String, status: Any ->
            Intent(action).putExtra("$prefix.EXTRA_STATUS", status as android.os.Parcelable).putExtra("$prefix.EXTRA_SMS_MESSAGE", "code 1234")
        }
        listOf(
            Intent(Intent.ACTION_SCREEN_ON),
            Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
                .putExtra(AudioManager.EXTRA_ENCODINGS, intArrayOf(AudioFormat.ENCODING_AC3)).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 6),
            Intent("action_change_locale"),
            Intent(Intent.ACTION_POWER_CONNECTED),
            Intent(Intent.ACTION_BATTERY_LOW),
            Intent(Intent.ACTION_DEVICE_STORAGE_OK),
            sms("com.google.android.gms.auth.api.phone.SMS_RETRIEVED", "com.google.android.gms.auth.api.phone", Status(0)),
            sms("com.huawei.hms.auth.api.phone.SMS_RETRIEVED", "com.huawei.hms.auth.api.phone", HmsStatus(0)),
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0),
            Intent(Intent.ACTION_TIME_CHANGED),
            Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")),
            Intent("com.google.android.gms.measurement.BATCHES_AVAILABLE"),
            Intent("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")
        ).forEach {
            // One at a time, so that the executor's work lands in order.
            app.sendBroadcast(it)
            shadowOf(Looper.getMainLooper()).idle()
            // Blocking on an empty task returns once the executor reaches it, so the next
            // broadcast waits for this one's work.
            app.background.submit {}.get()
        }
        // The click is expected to add the open event to received, and the destroy the two
        // completion events after it.
        screen[3].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        controller.destroy()

        // Each result is paired with a label for the printout; the assertion compares only the
        // values, in this order.
        val results = listOf(
            "audio capabilities" to app.audio.capabilities,
            "locale" to app.resources.configuration.locales[0],
            "charging, battery, storage met" to app.trackers.map { it.met },
            "sms" to app.sms.smsEvents.flow.replayCache,
            "huawei sms" to app.hmsSms.smsEvents.flow.replayCache,
            "unplugged" to app.power.unplugged,
            "measurement uploads, trigger fetches" to listOf(app.measurement.batchUploads, app.measurement.triggerFetches),
            "received" to app.received
        )
        // The printout lists every label with its value; the next line resets the default locale
        // before the assertion.
        results.forEach { (name, value) -> println("$name: $value") }
        // Resets the JVM default locale to US so that later tests in the same process do not
        // inherit a locale from this run.
        Locale.setDefault(Locale.US)
        // The received list holds the screen-on, time-change and package events in broadcast
        // order, then the open event and the two completion events; the power flag is true after
        // the battery broadcast with plugged 0.
        assertEquals(
            listOf(
                AudioCapabilities(listOf(AudioFormat.ENCODING_AC3), 6), Locale.GERMANY, listOf(true, false, true),
                listOf("code 1234"), listOf("code 1234"), true, listOf(1, 1),
                listOf(
                    "session: ScreenEvent(name=screen on)", "time set in org.xparibet.vac", "package installed",
                    "session: ScreenEvent(name=open Roulette)", "session: CompletionStartedEvent", "session: CompletionEvent(completed=true)"
                )
            ),
            results.map { it.second })
    }
}
