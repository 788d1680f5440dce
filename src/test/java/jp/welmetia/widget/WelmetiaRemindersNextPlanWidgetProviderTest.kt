/*
 * Drives the next-plan widget. Each test stores reminders in widget_data, places a widget, sends a
 * plain update broadcast and reads the views and the tap target. The widget drops all-day and past
 * reminders and shows whichever comes first, the next task deadline or the next plan, with a
 * countdown; it also counts tasks already due earlier today. With nothing ahead it shows a no-plan
 * layout with today's date. Icons follow the reminder type, and the mark follows the exact colour.
 */
package jp.welmetia.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import java.util.Calendar
import jp.welmetia.MainActivity
import jp.welmetia.R
import jp.welmetia.widget.domain.Reminder
import jp.welmetia.widget.domain.ReminderType
import jp.welmetia.widget.domain.Reminders
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WelmetiaRemindersNextPlanWidgetProviderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Fixed when the test instance is built; reminder times are offsets from it.
     */
    private val now = System.currentTimeMillis()
    private val minute = 60 * 1000L
    private val hour = 60 * minute

    /**
     * typeValue lets a test store a type string outside ReminderType; every reminder ends an hour
     * after it starts, at Hall, with memo Chapter 3.
     */
    private fun reminder(type: ReminderType, title: String, startTime: Long, colorHex: String = "#A7C7E7", isAllDay: Boolean = false, typeValue: String = type.value) =
        Reminder(typeValue, title, colorHex, startTime, startTime + hour, isAllDay, "Hall", "Chapter 3")

    /**
     * Stores the reminders ordered by startTime; with none given it writes nothing, so the
     * preferences keep whatever an earlier call in the same test stored.
     */
    private fun shownFor(vararg reminders: Reminder): View {
        if (reminders.isNotEmpty()) {
            app.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit()
                .putString("reminders", Gson().toJson(Reminders(reminders.sortedBy { it.startTime })))
                .commit()
        }
        val widgetId = manager.createWidget(WelmetiaRemindersNextPlanWidgetProvider::class.java, R.layout.welmetia_reminders_next_plan_widget)
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(app, WelmetiaRemindersNextPlanWidgetProvider::class.java))
        )
        ShadowLooper.idleMainLooper()
        return manager.getViewFor(widgetId)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.visibilityOf(id: Int) = findViewById<View>(id)!!.visibility

    private fun View.markOf(id: Int) = shadowOf(findViewById<ImageView>(id)!!.drawable).createdFromResId

    /**
     * The icon is the first compound drawable, the one drawn at the start of the text.
     */
    private fun View.iconOf(id: Int) = shadowOf(findViewById<TextView>(id)!!.compoundDrawables[0]).createdFromResId

    /**
     * Formats H:mm in the default time zone, matching the times the widget shows.
     */
    private fun hourMinute(time: Long): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE).toString().padStart(2, '0')}"
    }

    @Test
    fun showsTheNextPlanWithTheTimeLeftAndItsTapOpensTheCalendar() {
        // 90 minutes and 30 seconds ahead, so the countdown shows hours as 01, padded to two
        // digits, and minutes as 30.
        val start = now + 90 * minute + 30 * 1000
        val view = shownFor(reminder(ReminderType.NORMAL, "Seminar", start))

        assertEquals("次の予定", view.text(R.id.reminders_next_plan_title))
        assertEquals("Seminar", view.text(R.id.reminders_next_plan_text))
        assertEquals(hourMinute(start) + " - " + hourMinute(start + hour), view.text(R.id.reminders_next_plan_time))
        assertEquals("Hall", view.text(R.id.reminders_next_plan_text2))
        assertEquals("01", view.text(R.id.reminders_next_plan_timer_hour_or_days_after))
        assertEquals("時間", view.text(R.id.reminders_next_plan_timer_hour_or_days_after_unit))
        assertEquals("30", view.text(R.id.reminders_next_plan_timer_minute_after))
        // NORMAL plans get the people icon and #A7C7E7 the bright blue mark; the root tap opens
        // the main screen with show-calendar set.
        assertEquals(R.drawable.people_black, view.iconOf(R.id.reminders_next_plan_text))
        assertEquals(R.drawable.circle_bright_blue, view.markOf(R.id.reminders_next_plan_mark))
        view.findViewById<View>(R.id.reminders_next_plan_parent)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals(true, intent.getBooleanExtra("show-calendar", false))
    }

    @Test
    fun showsTheEarlierOfTaskAndPlanWithTasksDueAtTheSameMoment() {
        // A plan an hour away beats a task two hours away, and the same-deadline count stays
        // hidden. With three tasks sharing the earliest deadline, the first stored task is shown
        // and +2 counts the other two; its memo appears as the subject.
        val planFirst = shownFor(reminder(ReminderType.NORMAL, "Seminar", now + hour), reminder(ReminderType.TASK, "Report", now + 2 * hour))
        assertEquals("次の予定", planFirst.text(R.id.reminders_next_plan_title))
        assertEquals(View.GONE, planFirst.visibilityOf(R.id.reminders_next_plan_same_deadline_num))

        val deadline = now + hour
        val taskFirst = shownFor(
            reminder(ReminderType.TASK, "Report", deadline), reminder(ReminderType.TASK, "Essay", deadline),
            reminder(ReminderType.TASK, "Quiz", deadline), reminder(ReminderType.NORMAL, "Seminar", deadline + hour)
        )
        assertEquals("次の締め切りの課題", taskFirst.text(R.id.reminders_next_plan_title))
        assertEquals("+2", taskFirst.text(R.id.reminders_next_plan_same_deadline_num))
        assertEquals("Report", taskFirst.text(R.id.reminders_next_plan_task_text))
        assertEquals(hourMinute(deadline), taskFirst.text(R.id.reminders_next_plan_task_expired_time))
        assertEquals("Chapter 3", taskFirst.text(R.id.reminders_next_plan_task_subject))
        assertEquals(R.drawable.assignment_black, taskFirst.iconOf(R.id.reminders_next_plan_task_text))
    }

    @Test
    fun countsTodaysTasksAlreadyPastDue() {
        // Start of today in local time: a task due between it and now counts as expired and one
        // due yesterday does not, giving +1.
        val todayStart = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        val view = shownFor(
            reminder(ReminderType.TASK, "Yesterday", todayStart - hour),
            reminder(ReminderType.TASK, "Overdue", todayStart + (now - todayStart) / 2),
            reminder(ReminderType.NORMAL, "Seminar", now + hour)
        )

        assertEquals("+1", view.text(R.id.reminders_next_plan_expired_task_num))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.reminders_next_plan_spacer))
    }

    @Test
    fun showsWholeDaysBeyondADay() {
        // Three days and an hour ahead, the countdown switches to whole days, showing 03 with the
        // days unit, and hides both minute fields.
        val view = shownFor(reminder(ReminderType.NORMAL, "Trip", now + 3 * 24 * hour + hour))

        assertEquals("03", view.text(R.id.reminders_next_plan_timer_hour_or_days_after))
        assertEquals("日 後", view.text(R.id.reminders_next_plan_timer_hour_or_days_after_unit))
        assertEquals(View.GONE, view.visibilityOf(R.id.reminders_next_plan_timer_minute_after))
        assertEquals(View.GONE, view.visibilityOf(R.id.reminders_next_plan_timer_minute_after_unit))
    }

    @Test
    fun dropsAllDayRemindersAndShowsNoPlanWithoutFutureOnes() {
        val allDay = reminder(ReminderType.NORMAL, "Holiday", now + hour, isAllDay = true)
        // An all-day reminder is skipped even when it is the earliest, so the later Seminar is
        // shown.
        assertEquals("Seminar", shownFor(allDay, reminder(ReminderType.NORMAL, "Seminar", now + 2 * hour)).text(R.id.reminders_next_plan_text))

        // Each view here must hide the plan and timer layouts and show the no_plan string with
        // today's day of month and Sunday-first weekday.
        for (view in listOf(shownFor(), shownFor(allDay), shownFor(reminder(ReminderType.NORMAL, "Lunch", now - hour)))) {
            assertEquals(View.GONE, view.visibilityOf(R.id.reminders_next_plan_text_title_layout))
            assertEquals(View.GONE, view.visibilityOf(R.id.reminders_next_plan_timer_layout))
            val noPlan = view.findViewById<ViewGroup>(R.id.reminders_next_plan_no_plan_layout)!!.getChildAt(0) as TextView
            assertEquals(app.getString(R.string.no_plan), noPlan.text.toString())
            val today = Calendar.getInstance()
            assertEquals(today.get(Calendar.DAY_OF_MONTH).toString(), view.text(R.id.reminders_next_plan_date))
            assertEquals(listOf("日", "月", "火", "水", "木", "金", "土")[today.get(Calendar.DAY_OF_WEEK) - 1], view.text(R.id.reminders_next_plan_day_of_the_week))
        }
    }

    @Test
    fun picksThePlanIconByTypeAndTheMarkByExactColour() {
        // ACADEMIC gets the exam icon and #FFF4F4F4 the wild-sand mark; the unknown type "other"
        // gets the generic event icon, and #010203, which matches no listed colour, gets the soft
        // violet mark.
        val academic = shownFor(reminder(ReminderType.ACADEMIC, "Exam", now + hour, colorHex = "#FFF4F4F4"))
        assertEquals(R.drawable.exam_black, academic.iconOf(R.id.reminders_next_plan_text))
        assertEquals(R.drawable.circle_wild_sand, academic.markOf(R.id.reminders_next_plan_mark))

        val other = shownFor(reminder(ReminderType.NORMAL, "Party", now + hour, colorHex = "#010203", typeValue = "other"))
        assertEquals(R.drawable._15948_event_black, other.iconOf(R.id.reminders_next_plan_text))
        assertEquals(R.drawable.circle_soft_violet, other.markOf(R.id.reminders_next_plan_mark))
    }
}
