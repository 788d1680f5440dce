/*
 * Places the three widgets and, if a JSON file is given, feeds them its data through the same
 * broadcasts and preferences the provider tests use. It then prints each widget's visible view
 * tree, taps its root and every one-day lecture row, and prints the activity and extras each tap
 * starts. Data is sent before any view is read, and each broadcast idles the main looper, so every
 * printout reflects the providers' finished updates.
 */
package jp.welmetia

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import jp.welmetia.widget.WelmetiaLessonWidgetProvider
import jp.welmetia.widget.WelmetiaOneDayWidgetProvider
import jp.welmetia.widget.WelmetiaRemindersNextPlanWidgetProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Runs the three widgets as the home screen places them and the app feeds them, on the JSON file
 * named by the widget.data property, and prints what each shows and what its taps start. It is
 * not part of the default test run and asserts nothing:
 * mvn -q test -Dtest=WidgetsExample -Dwidget.data=<file>
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsExample {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(AppWidgetManager.getInstance(app))

    @Test
    fun run() {
        val lesson = manager.createWidget(WelmetiaLessonWidgetProvider::class.java, R.layout.no_today_lectures)
        val oneDay = manager.createWidget(WelmetiaOneDayWidgetProvider::class.java, R.layout.welmetia_one_day_widget)
        val nextPlan = manager.createWidget(WelmetiaRemindersNextPlanWidgetProvider::class.java, R.layout.welmetia_reminders_next_plan_widget)
        // Without the property no data is sent, and the printout shows the widgets as placed.
        System.getProperty("widget.data")?.let { sendData(JsonParser.parseString(File(it).readText()).asJsonObject) }

        for ((title, widgetId) in listOf("Lesson widget" to lesson, "One-day widget" to oneDay, "Next-plan widget" to nextPlan)) {
            println("== $title")
            val view = manager.getViewFor(widgetId)
            printShown(view)
            tap("widget", view)
        }
        println("== One-day widget's lecture rows")
        // Only rows with a visible lecture cell are tapped, each labelled by its period number;
        // empty periods are skipped.
        val rows = manager.getViewFor(oneDay).findViewById<ViewGroup>(R.id.linearLayout)!!
        for (row in (0 until rows.childCount).map { rows.getChildAt(it) }) {
            if (row.findViewById<View>(R.id.lecture_cell_layout)?.visibility == View.VISIBLE) {
                tap("period " + row.findViewById<TextView>(R.id.period_text)?.text, row)
            }
        }
    }

    private fun sendData(data: JsonObject) {
        // Timetable and slot times go as extras to the one-day widget, which keeps them in
        // widget_data; the lesson widget reads them from there, so its update must come second,
        // and it carries the className extra its provider requires before redrawing.
        if (data.has("timetable") || data.has("lectureTimes")) {
            broadcast(WelmetiaOneDayWidgetProvider::class.java) {
                data.get("timetable")?.let { putExtra("timetableObject", it.toString()) }
                data.get("lectureTimes")?.let { putExtra("lectureTimes", it.toString()) }
            }
            broadcast(WelmetiaLessonWidgetProvider::class.java) {
                putExtra("className", WelmetiaLessonWidgetProvider::class.java.simpleName)
            }
        }
        data.get("reminders")?.let {
            // commit writes the reminders before the broadcast, which carries no extras and makes
            // the next-plan provider read them.
            app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit().putString("reminders", it.toString()).commit()
            broadcast(WelmetiaRemindersNextPlanWidgetProvider::class.java) {}
        }
    }

    /**
     * Addresses the provider by component, then idles the main looper so its onReceive has
     * finished before the caller reads any view.
     */
    private fun broadcast(provider: Class<out AppWidgetProvider>, extras: Intent.() -> Unit) {
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, provider)).apply(extras))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Prints depth-first and skips any view that is not VISIBLE, along with its children; views
     * without an id print as (text), and line breaks become slashes so each view stays on one
     * line.
     */
    private fun printShown(view: View) {
        if (view.visibility != View.VISIBLE) return
        val name = if (view.id == View.NO_ID) "(text)" else app.resources.getResourceEntryName(view.id)
        if (view is TextView) {
            if (view.text.isNotEmpty()) println("  $name: " + view.text.toString().replace("\n", " / "))
            view.compoundDrawables.mapNotNull { resourceName(it) }.forEach { println("  $name icon: $it") }
        }
        if (view is ImageView) resourceName(view.drawable)?.let { println("  $name: $it") }
        resourceName(view.background)?.let { println("  $name background: $it") }
        if (view is ViewGroup) (0 until view.childCount).forEach { printShown(view.getChildAt(it)) }
    }

    /**
     * Null when there is no drawable or Robolectric recorded no resource id for it.
     */
    private fun resourceName(drawable: Drawable?): String? =
        drawable?.let { shadowOf(it).createdFromResId }?.takeIf { it > 0 }?.let { app.resources.getResourceEntryName(it) }

    private fun tap(label: String, view: View) {
        view.performClick()
        val intent = shadowOf(app).nextStartedActivity
        // Keys are sorted so repeated runs print identically; when no activity was started, the
        // line prints nothing.
        val extras = intent?.extras?.let { bundle -> bundle.keySet().sorted().joinToString { "$it=${bundle.get(it)}" } }
        println("  tap $label -> ${intent?.component?.className ?: "nothing"} {${extras ?: ""}}")
    }
}
