/*
 * Drives the lesson widget through Robolectric. Each test writes a timetable and period times into
 * widget_data, places a widget, sends it an update broadcast carrying className, and reads the
 * rendered views and the activity its tap starts. Slot times are built around the current clock,
 * so a slot is running, ended or upcoming when the provider runs. The widget shows the running
 * lecture, else today's next lecture, else a no-lectures layout with the weekday and date.
 */
package jp.welmetia.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WelmetiaLessonWidgetProviderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(AppWidgetManager.getInstance(app))
    private val now = Calendar.getInstance()
    private val nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
    /**
     * Maps Calendar's Sunday=1..Saturday=7 onto the Monday=0..Sunday=6 numbering of
     * DayAndPeriodTime: Monday gives (2+5)%7=0, Sunday gives (1+5)%7=6.
     */
    private val today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7
    private val pastelBlue = "#A7C7E7"

    /**
     * Each lecture has one weekly slot, today by default, and fixed counts (3 attended, 1 absence,
     * 2 late or left early) that the attendance fields must echo.
     */
    private fun lecture(id: String, title: String, period: Int, colorHex: String = pastelBlue, classroom: String? = "A101", teachers: String? = "Sato", day: Int = today) =
        Lecture(id, title, colorHex, classroom, teachers, 3, 1, 2, listOf(DayAndPeriodTime(day, period)))

    /**
     * Writes the JSON the provider reads, with six periods; commit makes it visible before the
     * broadcast that follows.
     */
    private fun store(lectures: List<Lecture>, times: List<LectureTime>) {
        app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit()
            .putString("timetable", Gson().toJson(Timetable(lectures, 6)))
            .putString("lectureTimes", Gson().toJson(LectureTimes(times)))
            .commit()
    }

    /**
     * Every call places a new widget that starts on the no-lectures layout.
     */
    private fun placeWidget() = manager.createWidget(WelmetiaLessonWidgetProvider::class.java, R.layout.no_today_lectures)

    /**
     * The provider redraws only when className is present; idling the main looper runs onReceive
     * before the method returns.
     */
    private fun sendUpdate(className: String? = "WelmetiaLessonWidgetProvider") {
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(app, WelmetiaLessonWidgetProvider::class.java))
                .putExtra("className", className)
        )
        ShadowLooper.idleMainLooper()
    }

    /**
     * Uses a fresh widget per call, so a test can store new data and read the result again without
     * earlier views in the way.
     */
    private fun shownAfterUpdate(): View {
        val widgetId = placeWidget()
        sendUpdate()
        return manager.getViewFor(widgetId)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.markOf(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    /**
     * Clicks the view and pops the activity intent Robolectric recorded for that click.
     */
    private fun View.tapIntent(id: Int): Intent {
        findViewById<View>(id)!!.performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun showsTheCurrentLectureAndItsTapOpensIt() {
        // Period 1 ended an hour ago and period 2 runs from now for 90 minutes, so the period-2
        // lecture is the current one. Its time reads start〜end from minutesToDisplayDate, and
        // #A7C7E7 picks the blue lesson mark.
        store(
            listOf(lecture("lec-1", "Algebra", 2)),
            listOf(LectureTime(1, nowMinutes - 120, nowMinutes - 60), LectureTime(2, nowMinutes, nowMinutes + 90))
        )

        val view = shownAfterUpdate()

        assertEquals("今の授業は", view.text(R.id.today_lecture_medium_label))
        assertEquals("Algebra", view.text(R.id.today_lecture_medium_title))
        assertEquals(now.get(Calendar.DATE).toString(), view.text(R.id.today_lecture_medium_date))
        assertEquals(
            LectureTime.minutesToDisplayDate(nowMinutes) + "〜" + LectureTime.minutesToDisplayDate(nowMinutes + 90),
            view.text(R.id.today_lecture_medium_time)
        )
        assertEquals("2限", view.text(R.id.today_lecture_medium_period))
        assertEquals("A101", view.text(R.id.today_lecture_medium_room))
        assertEquals("Sato", view.text(R.id.today_lecture_medium_teacher))
        assertEquals("3", view.text(R.id.today_lecture_medium_attend))
        assertEquals("1", view.text(R.id.today_lecture_medium_absence))
        assertEquals("2", view.text(R.id.today_lecture_medium_late_or_leave_early))
        assertEquals(R.drawable.round_rect_shape_lesson_blue, view.markOf(R.id.today_lecture_medium_mark))
        val intent = view.tapIntent(R.id.today_lecture_medium_parent)
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("lec-1", intent.getStringExtra(Lecture.INTENT_LECTURE_ID_KEY))
    }

    @Test
    fun showsTheNextLectureWhenNoneIsRunning() {
        // With no slot running and one starting in 30 minutes, the period-3 lecture is shown as
        // the next one.
        val later = LectureTime(3, nowMinutes + 30, nowMinutes + 60)
        store(listOf(lecture("lec-3", "Physics", 3)), listOf(later))
        assertEquals("次の授業は", shownAfterUpdate().text(R.id.today_lecture_medium_label))

        // The running slot has no lecture today, so the next one is shown.
        store(listOf(lecture("lec-3", "Physics", 3)), listOf(LectureTime(2, nowMinutes, nowMinutes + 20), later))
        val view = shownAfterUpdate()
        assertEquals("次の授業は", view.text(R.id.today_lecture_medium_label))
        assertEquals("Physics", view.text(R.id.today_lecture_medium_title))
        assertEquals("3限", view.text(R.id.today_lecture_medium_period))
    }

    @Test
    fun showsNoTodayLecturesWhenNoneIsLeftOrDataIsMissing() {
        // The no-lectures layout names the weekday from a Sunday-first list, since DAY_OF_WEEK
        // starts at Sunday=1.
        val dayOfWeek = listOf("日", "月", "火", "水", "木", "金", "土")[now.get(Calendar.DAY_OF_WEEK) - 1]
        val noData = shownAfterUpdate()
        assertEquals(dayOfWeek, noData.text(R.id.no_today_lectures_day_of_week))
        assertEquals(now.get(Calendar.DATE).toString(), noData.text(R.id.no_today_lectures_date))
        // The no-lectures tap opens the main screen with no lecture id.
        val intent = noData.tapIntent(R.id.no_today_lectures_parent)
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals(null, intent.getStringExtra(Lecture.INTENT_LECTURE_ID_KEY))

        // Each case below leaves nothing to show: the only slot has ended, the lecture sits on
        // tomorrow, or the slot times are gone.
        val ended = LectureTime(1, nowMinutes - 120, nowMinutes - 60)
        store(listOf(lecture("lec-1", "Algebra", 1)), listOf(ended))
        assertEquals(dayOfWeek, shownAfterUpdate().text(R.id.no_today_lectures_day_of_week))

        store(listOf(lecture("lec-1", "Algebra", 1, day = (today + 1) % 7)), listOf(LectureTime(1, nowMinutes, nowMinutes + 60)))
        assertEquals(dayOfWeek, shownAfterUpdate().text(R.id.no_today_lectures_day_of_week))

        // Only lectureTimes is removed; the timetable from the last store remains.
        app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit().remove("lectureTimes").commit()
        assertEquals(dayOfWeek, shownAfterUpdate().text(R.id.no_today_lectures_day_of_week))
    }

    @Test
    fun hidesABlankClassroomAndMissingTeachersWithTheirLines() {
        // A classroom of only spaces counts as blank, and each hidden field takes its divider line
        // with it.
        store(
            listOf(lecture("lec-1", "Algebra", 1, classroom = " ", teachers = null)),
            listOf(LectureTime(1, nowMinutes, nowMinutes + 60))
        )

        val view = shownAfterUpdate()

        for (id in listOf(
            R.id.today_lecture_medium_room, R.id.today_lecture_medium_line1,
            R.id.today_lecture_medium_teacher, R.id.today_lecture_medium_line2
        )) {
            assertEquals(View.GONE, view.findViewById<View>(id)!!.visibility)
        }
    }

    @Test
    fun picksTheMarkByTheLecturesExactColour() {
        val times = listOf(LectureTime(1, nowMinutes, nowMinutes + 60))
        store(listOf(lecture("lec-1", "Algebra", 1, colorHex = "#FFC3B1E1")), times)
        assertEquals(R.drawable.round_rect_shape_lesson_purple, shownAfterUpdate().markOf(R.id.today_lecture_medium_mark))

        store(listOf(lecture("lec-1", "Algebra", 1, colorHex = "#123456")), times)
        assertEquals(R.drawable.round_rect_shape_lesson_gray, shownAfterUpdate().markOf(R.id.today_lecture_medium_mark))
    }

    @Test
    fun ignoresAnUpdateBroadcastWithoutItsClassName() {
        // An update without className leaves the initial layout, which has no title view; the same
        // data shows once className is sent.
        val widgetId = placeWidget()
        store(listOf(lecture("lec-1", "Algebra", 1)), listOf(LectureTime(1, nowMinutes, nowMinutes + 60)))

        sendUpdate(className = null)
        assertEquals(null, manager.getViewFor(widgetId).findViewById<View>(R.id.today_lecture_medium_title))

        sendUpdate()
        assertEquals("Algebra", manager.getViewFor(widgetId).text(R.id.today_lecture_medium_title))
    }

    @Test
    fun aTapOpensTheLectureShownAfterTheTimetableChanges() {
        val times = listOf(LectureTime(2, nowMinutes, nowMinutes + 90))
        store(listOf(lecture("lec-1", "Algebra", 2)), times)
        val widgetId = placeWidget()
        store(listOf(lecture("lec-2", "Physics", 2)), times)
        sendUpdate()

        val view = manager.getViewFor(widgetId)
        assertEquals("Physics", view.text(R.id.today_lecture_medium_title))
        assertEquals("lec-2", view.tapIntent(R.id.today_lecture_medium_parent).getStringExtra(Lecture.INTENT_LECTURE_ID_KEY))
    }
}
