/*
 * Drives the one-day widget. Each test broadcasts a timetable and period times as JSON extras,
 * then reads one row per period from linearLayout: its lecture cell, time text, colour bar and the
 * activity its tap starts. The provider also keeps the received data in widget_data. A row shows a
 * lecture only when the lecture falls on today and within the timetable's numberOfPeriods.
 */
package jp.welmetia.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import java.util.Calendar
import jp.welmetia.MainActivity
import jp.welmetia.R
import jp.welmetia.widget.domain.DayAndPeriodTime
import jp.welmetia.widget.domain.Lecture
import jp.welmetia.widget.domain.LectureTime
import jp.welmetia.widget.domain.LectureTimes
import jp.welmetia.widget.domain.Timetable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WelmetiaOneDayWidgetProviderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Monday 0 to Sunday 6, as DayAndPeriodTime counts days.
     */
    private val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
    /**
     * Three slots in minutes since midnight: 9:00–10:30, 10:40–12:10 and 13:00–14:30.
     */
    private val times = LectureTimes(listOf(LectureTime(1, 540, 630), LectureTime(2, 640, 730), LectureTime(3, 780, 870)))

    private fun lecture(id: String, title: String, period: Int, colorHex: String = "#4A90D9", day: Int = today) =
        Lecture(id, title, colorHex, "Room $id", null, null, null, null, listOf(DayAndPeriodTime(day, period)))

    private fun placeWidget() = manager.createWidget(WelmetiaOneDayWidgetProvider::class.java, R.layout.welmetia_one_day_widget)

    /**
     * No className extra is needed here; the data rides in the timetableObject and lectureTimes
     * extras.
     */
    private fun sendData(timetable: Timetable, lectureTimes: LectureTimes) {
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(app, WelmetiaOneDayWidgetProvider::class.java))
                .putExtra("timetableObject", Gson().toJson(timetable))
                .putExtra("lectureTimes", Gson().toJson(lectureTimes))
        )
        ShadowLooper.idleMainLooper()
    }

    private fun rowsAfter(timetable: Timetable, lectureTimes: LectureTimes = times): List<View> {
        val widgetId = placeWidget()
        sendData(timetable, lectureTimes)
        return rowsOf(widgetId)
    }

    private fun rowsOf(widgetId: Int): List<View> {
        val rows = manager.getViewFor(widgetId).findViewById<ViewGroup>(R.id.linearLayout)!!
        return (0 until rows.childCount).map { rows.getChildAt(it) }
    }

    /**
     * Null when the row lacks that view, as rows do for time text when no slot times are known.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun View.isLecture() = findViewById<View>(R.id.lecture_cell_layout)?.visibility == View.VISIBLE

    /**
     * The resource id that the colour bar's background was made from.
     */
    private fun View.bar() = shadowOf(findViewById<View>(R.id.lecture_color)!!.background).createdFromResId

    private fun View.tapIntent(): Intent {
        performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun showsTodaysRowsFromTheDataBroadcastAndKeepsTheData() {
        val timetable = Timetable(listOf(lecture("lec-1", "Algebra", 1), lecture("lec-3", "Physics", 3)), 3)
        val widgetId = placeWidget()

        sendData(timetable, times)

        val view = manager.getViewFor(widgetId)
        assertEquals(listOf("月", "火", "水", "木", "金", "土", "日")[today], view.text(R.id.day_text))
        val rows = rowsOf(widgetId)
        assertEquals(listOf(true, false, true), rows.map { it.isLecture() })
        assertEquals(listOf("1", "2", "3"), rows.map { it.text(R.id.period_text) })
        assertEquals("Algebra", rows[0].text(R.id.lecture_text))
        assertEquals("Room lec-1", rows[0].text(R.id.classroom_text))
        assertEquals("9:00\n10:30", rows[0].text(R.id.lecture_time_text))
        assertEquals("10:40\n12:10", rows[1].text(R.id.lecture_time_text))
        assertEquals(R.drawable.round_rect_shape_blue, rows[0].bar())
        val prefs = app.getSharedPreferences("widget_data", Context.MODE_PRIVATE)
        assertEquals(timetable, Gson().fromJson(prefs.getString("timetable", ""), Timetable::class.java))
        assertEquals(times, Gson().fromJson(prefs.getString("lectureTimes", ""), LectureTimes::class.java))
        val intent = rows[2].tapIntent()
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("lec-3", intent.getStringExtra(Lecture.INTENT_LECTURE_ID_KEY))
    }

    @Test
    fun showsSlotTimesOnlyWhenLectureTimesAreKnown() {
        // Period 4 has no slot in times, so its row hides the time text; with an empty slot list,
        // the rows still follow numberOfPeriods but carry no time text view at all.
        val timetable = Timetable(listOf(lecture("lec-4", "Biology", 4)), 4)

        val withTimes = rowsAfter(timetable)
        assertEquals(View.GONE, withTimes[3].findViewById<View>(R.id.lecture_time_text)!!.visibility)

        val withoutTimes = rowsAfter(timetable, LectureTimes(emptyList()))
        assertEquals(listOf("1", "2", "3", "4"), withoutTimes.map { it.text(R.id.period_text) })
        assertEquals(listOf(null, null, null, null), withoutTimes.map { it.findViewById<View>(R.id.lecture_time_text) })
    }

    @Test
    fun showsSixEmptyRowsFromPreferencesWithoutATimetable() {
        // Nothing was broadcast and widget_data is empty, so the widget falls back to six periods
        // without lectures.
        val rows = rowsOf(placeWidget())

        assertEquals(listOf("1", "2", "3", "4", "5", "6"), rows.map { it.text(R.id.period_text) })
        assertEquals(6, rows.count { !it.isLecture() })
    }

    @Test
    fun leavesOutOtherDaysAndPeriodsBeyondTheTimetable() {
        // One lecture is on tomorrow and the other in period 5 of a three-period timetable, so
        // neither is shown.
        val rows = rowsAfter(Timetable(listOf(lecture("lec-1", "Algebra", 1, day = (today + 1) % 7), lecture("lec-5", "Music", 5)), 3))

        assertEquals(listOf(false, false, false), rows.map { it.isLecture() })
    }

    @Test
    fun picksTheBarByTheLecturesExactColour() {
        // #FFA8E6CF, with its alpha byte, matches blue-green; #010203 matches no listed colour and
        // gets gray.
        val rows = rowsAfter(Timetable(listOf(lecture("lec-1", "Algebra", 1, "#FFA8E6CF"), lecture("lec-2", "Art", 2, "#010203")), 2))

        assertEquals(R.drawable.round_rect_shape_blue_green, rows[0].bar())
        assertEquals(R.drawable.round_rect_shape_gray, rows[1].bar())
    }

    @Test
    fun tapsOpenWhatIsShownNowAndNotAnotherWidgetsTarget() {
        // After two broadcasts the row tap carries the later lecture's id. Placing a next-plan
        // widget, whose tap carries show-calendar, must not give this widget's root tap any
        // extras.
        val widgetId = placeWidget()
        sendData(Timetable(listOf(lecture("lec-1", "Algebra", 1)), 1), times)
        sendData(Timetable(listOf(lecture("lec-2", "Physics", 1)), 1), times)
        assertEquals("lec-2", rowsOf(widgetId)[0].tapIntent().getStringExtra(Lecture.INTENT_LECTURE_ID_KEY))

        val nextPlanId = manager.createWidget(WelmetiaRemindersNextPlanWidgetProvider::class.java, R.layout.welmetia_reminders_next_plan_widget)
        assertNull(manager.getViewFor(widgetId).tapIntent().extras)
        assertEquals(true, manager.getViewFor(nextPlanId).tapIntent().getBooleanExtra("show-calendar", false))
    }
}
