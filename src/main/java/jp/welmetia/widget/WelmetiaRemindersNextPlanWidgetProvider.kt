/*
 * Renders an app widget showing today's date and weekday plus the nearest upcoming timed reminder,
 * read as Gson JSON from the "reminders" key of the "widget_data" SharedPreferences. Each rebuild
 * runs through the single-argument updateAppWidget. That method either falls back to
 * createAndAddNoPlan or fills the main layout with a countdown, badges and one child view from
 * createTaskView or createPlanView. Both paths end in the two-argument updateAppWidget, which
 * pushes one RemoteViews to all instances of this provider at once. Nothing is cached between
 * calls, so each rebuild rereads the preferences and the clock.
 */
package jp.welmetia.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import jp.welmetia.MainActivity
import jp.welmetia.R
import jp.welmetia.widget.domain.Reminder
import jp.welmetia.widget.domain.ReminderType
import jp.welmetia.widget.domain.Reminders

/**
 * Implementation of App Widget functionality.
 */
class WelmetiaRemindersNextPlanWidgetProvider : AppWidgetProvider() {
    /**
     * Ignores appWidgetIds because the rebuild ends in a ComponentName-based update, so every
     * instance of this provider receives the same RemoteViews.
     */
    @SuppressLint("ResourceType")
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        updateAppWidget(context)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Any broadcast delivered here triggers a full rebuild after super.onReceive, not only widget
     * updates. For an update broadcast, super may already have routed it to onUpdate, so the
     * widget can be rebuilt twice. A null context skips the rebuild.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        context?.let { updateAppWidget(it) }
    }

    /**
     * Reads the stored JSON, drops all-day reminders, counts today's overdue tasks, picks the next
     * reminder after now, then fills the countdown and badges. Blank JSON, no timed reminders, or
     * nothing after now each end in the no-plan layout instead.
     */
    private fun updateAppWidget(context: Context) {
        val sharedPref = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE)
        val remindersJson = sharedPref.getString("reminders", "")

        val calendar = Calendar.getInstance()
        // Day of month without padding, e.g. "7" on the 7th.
        val today = calendar.get(Calendar.DAY_OF_MONTH).toString()
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // Sunday-first DAY_OF_WEEK list; a Wednesday gives 4 - 1 = 3.
        val dayOfWeek = DAY_OF_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]

        // Covers both a missing key, which yields the default, and JSON that is blank.
        if (remindersJson.isNullOrBlank()) {
            createAndAddNoPlan(context, today, dayOfWeek)
            return
        }

        // All-day reminders are dropped here, so neither the overdue count nor the next-reminder
        // search ever sees them.
        val reminders = Gson().fromJson(remindersJson, Reminders::class.java)
            .reminders.filter { !it.isAllDay }

        if (reminders.isEmpty()) {
            createAndAddNoPlan(context, today, dayOfWeek)
            return
        }

        // now comes from the same Calendar that produced today and dayOfWeek, so the date labels
        // and the countdown use one instant.
        val now = calendar.timeInMillis
        val todayStartCal = calendar.clone() as Calendar
        // Works on a clone so calendar, and the now value already read from it, stay unchanged;
        // the result is local midnight of the current day.
        todayStartCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        // The six-argument set leaves MILLISECOND alone, so without this todayStart would keep the
        // current millisecond fraction and a task exactly at midnight would fall outside today's
        // overdue count.
        todayStartCal.set(Calendar.MILLISECOND, 0)
        val todayStart = todayStartCal.timeInMillis

        // 現在時刻を過ぎている今日の未消化タスク数を取得する。
        val expiredTaskNum = reminders.filter { reminder ->
            reminder.type == ReminderType.TASK.value &&
                    reminder.startTime >= todayStart &&
                    reminder.startTime < now
        }.size

        // The search walks future reminders in their stored order, and nothing here sorts them, so
        // "next" means first after now in that order. deadLine stays 0 until a task is taken; this
        // works as a sentinel because every candidate starts after now.
        var nextReminder: Reminder? = null
        var sameTimeDeadLineNum = 0
        var deadLine = 0L
        // 未来の締め切りを検索
        for (reminder in reminders.filter { reminder ->
            reminder.startTime > now
        }) {
            // A non-task reminder wins only as the first candidate. Once a task has set deadLine,
            // any non-task reminder falls to the final else and ends the search.
            if (deadLine == 0L && reminder.type != ReminderType.TASK.value) {
                // 直近のプランが見つかったら終了
                nextReminder = reminder
                break
            }

            // The first candidate that is a task becomes the result and fixes deadLine for
            // counting ties. Example: tasks at 10:00, 10:00 and 10:00 followed by a plan at 11:00
            // give the first task as nextReminder and sameTimeDeadLineNum = 2.
            if (deadLine == 0L) {
                deadLine = reminder.startTime
                nextReminder = reminder
            } else if (reminder.type == ReminderType.TASK.value && reminder.startTime <= deadLine) {
                // Later tasks starting exactly at deadLine are counted. A task starting before it
                // is passed over without being counted and without replacing nextReminder.
                if (reminder.startTime == deadLine) sameTimeDeadLineNum += 1
            } else {
                // A task later than deadLine, or any non-task reminder, ends the search.
                break
            }
        }

        // Reaching here with nothing found means no reminder lies after now, so the no-plan layout
        // replaces whatever an earlier update showed.
        if (nextReminder == null) {
            createAndAddNoPlan(context, today, dayOfWeek)
            return
        }

        // This is a fresh RemoteViews from the main layout, so every view state this path depends
        // on is set explicitly below.
        val nextPlanRemindersViews = RemoteViews(context.packageName, R.layout.welmetia_reminders_next_plan_widget)

        // 「次のタスク」または「次の予定」をタップするとメインのカレンダー画面に遷移させる。
        nextPlanRemindersViews.setOnClickPendingIntent(
            R.id.reminders_next_plan_parent,
            PendingIntent.getActivity(
                context, DEFAULT_PENDING_INTENT_REQUEST_CODE, Intent(context, MainActivity::class.java).apply {
                    // Both this path and createAndAddNoPlan build an equal intent with the same
                    // request code and flag, so they resolve to the same PendingIntent.
                    putExtra("show-calendar", true)
                }, PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Both containers are cleared before createAndAddNextPlan adds its child. The plan
        // container then holds only that one view, and no no-plan view is shown alongside it.
        nextPlanRemindersViews.removeAllViews(R.id.reminders_next_plan_no_plan_layout)
        nextPlanRemindersViews.removeAllViews(R.id.reminders_next_plan_plan_layout)
        nextPlanRemindersViews.setTextViewText(
            R.id.reminders_next_plan_day_of_the_week, dayOfWeek
        )
        nextPlanRemindersViews.setTextViewText(
            R.id.reminders_next_plan_date, today
        )

        // Task reminders get the deadline heading; every other type gets the plan heading.
        nextPlanRemindersViews.setTextViewText(
            R.id.reminders_next_plan_title,
            if (nextReminder.type == ReminderType.TASK.value) "次の締め切りの課題" else "次の予定"
        )

        // Each branch sets visibility explicitly, so the badge never depends on the layout
        // default; with the three-task example above it reads "+2".
        if (sameTimeDeadLineNum > 0) {
            nextPlanRemindersViews.setTextViewText(
                R.id.reminders_next_plan_same_deadline_num,
                "+$sameTimeDeadLineNum"
            )
            nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_same_deadline_num, View.VISIBLE)
        } else {
            nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_same_deadline_num, View.GONE)
        }

        // Re-shows the title row that createAndAddNoPlan hides.
        nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_text_title_layout, View.VISIBLE)

        // 「次のタスク」または「次の予定」までの時間差
        val diffTime = nextReminder.startTime - now

        // Gives whole hours within 24 hours and whole days beyond, both truncated; diffTime is
        // positive because candidates start after now. Example: 90 minutes is 5,400,000 ms, giving
        // 1 hour, and 50 hours is 180,000,000 ms, giving 180,000,000 / 86,400,000 = 2 days. The
        // Int product 86,400,000 is added to the Long now, so it cannot overflow.
        val hourOrHoursAfter = if (now <= nextReminder.startTime && nextReminder.startTime < now + 1000 * 60 * 60 * 24) {
            diffTime / (1000 * 60 * 60)
        } else {
            diffTime / (1000 * 60 * 60 * 24)
        }

        // Gives the minutes left after whole hours, and only in the under-24-hour case. For
        // 5,400,000 ms it is (5,400,000 - 3,600,000) / 60,000 = 30, so the timer reads 01 時間 30.
        val minuteAfter = if (now <= nextReminder.startTime && nextReminder.startTime < now + 1000 * 60 * 60 * 24) {
            (diffTime - (hourOrHoursAfter * 1000 * 60 * 60)) / (1000 * 60)
        } else {
            null
        }

        // 「次のタスク」または「次の予定」までの時間差を表示する。
        // 24時間未満は時間:分，以降はX日後で表示する。
        nextPlanRemindersViews.setTextViewText(R.id.reminders_next_plan_timer_hour_or_days_after, hourOrHoursAfter.toString().padStart(2, '0'))
        // The condition that picks the unit repeats the one used for hourOrHoursAfter and must stay
        // identical, or the number and its unit will disagree.
        nextPlanRemindersViews.setTextViewText(R.id.reminders_next_plan_timer_hour_or_days_after_unit, if (now <= nextReminder.startTime && nextReminder.startTime < now + 1000 * 60 * 60 * 24) { "時間"} else { "日 後" })
        // When the reminder is a day or more away, the minute text keeps its layout value and both
        // minute views are hidden below.
        if (minuteAfter != null) {
            // padStart pads to at least two digits, so 5 shows as "05"; the hour-or-day value uses
            // the same padding, and 123 days stays "123".
            nextPlanRemindersViews.setTextViewText(R.id.reminders_next_plan_timer_minute_after, minuteAfter.toString().padStart(2, '0'))
        }
        nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_timer_minute_after, if (minuteAfter != null) View.VISIBLE else View.GONE)
        nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_timer_minute_after_unit, if (minuteAfter != null) View.VISIBLE else View.GONE)
        nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_timer_layout, View.VISIBLE)

        // Re-shows the plan container that the no-plan path hides; createAndAddNextPlan adds its
        // child.
        nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_plan_layout, View.VISIBLE)

        // 現在時刻を過ぎている今日の未消化タスクがある場合はその数を表示する。
        if (expiredTaskNum > 0) {
            nextPlanRemindersViews.setTextViewText(R.id.reminders_next_plan_expired_task_num, "+$expiredTaskNum")
            nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_expired_task_num, View.VISIBLE)
        } else {
            nextPlanRemindersViews.setViewVisibility(R.id.reminders_next_plan_expired_task_num, View.GONE)
        }

        // hasExpiredTask lets the plan layout show its spacer whenever the overdue badge is
        // visible; the task layout does not use it.
        createAndAddNextPlan(context, nextPlanRemindersViews, nextReminder, expiredTaskNum > 0)
        // Pushes the finished views to every instance of this provider.
        updateAppWidget(context, nextPlanRemindersViews)
    }

    /**
     * 需要なアイコンを選択して、指定されたマークに追加します。
     *
     * @param context The context to access resources.
     * @param views The RemoteViews to set the image resource for.
     * @param viewId The ID of the view to set the image resource for.
     * @param colorHex The hex color code used to determine which icon to select.
     */
    private fun addMark(context: Context, views: RemoteViews, viewId: Int, colorHex: String) {

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which
        // aborts the whole rebuild. Branches compare the exact ARGB int against each resource
        // color in order, resolving one resource per branch until a match. A hex without alpha
        // parses as fully opaque. Any unmatched color falls back to the violet circle.
        val icon = when (Color.parseColor(colorHex)) {
            getColorExt(context, R.color.pastel_purple) -> R.drawable.circle_soft_violet
            getColorExt(context, R.color.pastel_blue) -> R.drawable.circle_bright_blue
            getColorExt(context, R.color.pastel_green) -> R.drawable.circle_strong_cyan
            getColorExt(context, R.color.pastel_yellow) -> R.drawable.circle_soft_yellow
            getColorExt(context, R.color.pastel_orange) -> R.drawable.circle_soft_orange
            getColorExt(context, R.color.pastel_red) -> R.drawable.circle_soft_red
            getColorExt(context, R.color.light_grayish_blue) -> R.drawable.circle_soft_blue
            getColorExt(context, R.color.light_grayish_cyan) -> R.drawable.circle_soft_cyan
            getColorExt(context, R.color.very_pale_blue) -> R.drawable.circle_very_soft_blue
            getColorExt(context, R.color.light_grayish_pink) -> R.drawable.circle_very_soft_pink
            getColorExt(context, R.color.light_grayish_orange) -> R.drawable.circle_soft_orange2
            getColorExt(context, R.color.light_grayish_yellow) -> R.drawable.circle_soft_yellow2
            getColorExt(context, R.color.light_grayish_green) -> R.drawable.circle_soft_green
            getColorExt(context, R.color.very_light_gray) -> R.drawable.circle_light_gray
            getColorExt(context, R.color.wild_sand) -> R.drawable.circle_wild_sand
            else -> R.drawable.circle_soft_violet
        }

        views.setImageViewResource(viewId, icon)
    }

    private fun addPlanIcon(views: RemoteViews, type: String) {
        // Defaults to the event icon, and ACADEMIC and NORMAL override it; at most one check can
        // match. The drawable goes in the left slot of reminders_next_plan_text, and 0 leaves the
        // other three slots empty.
        var drawableResId = R.drawable._15948_event_black
        if (type == ReminderType.ACADEMIC.value) {
            drawableResId = R.drawable.exam_black
        }
        if (type == ReminderType.NORMAL.value) {
            drawableResId = R.drawable.people_black
        }
        views.setTextViewCompoundDrawables(R.id.reminders_next_plan_text, drawableResId, 0, 0, 0)
    }

    /**
     * Chooses the task or plan layout by type, matching the heading chosen in updateAppWidget, and
     * appends it to the plan container cleared earlier.
     */
    private fun createAndAddNextPlan(context: Context, nextPlanRemindersViews: RemoteViews, nextPlanReminder: Reminder, hasExpiredTask: Boolean) {
        val nextPlanView = if (nextPlanReminder.type == ReminderType.TASK.value) {
            createTaskView(context, nextPlanReminder)
        } else {
            createPlanView(context, nextPlanReminder, hasExpiredTask)
        }

        nextPlanRemindersViews.addView(R.id.reminders_next_plan_plan_layout, nextPlanView)
    }

    private fun createPlanView(context: Context, reminder: Reminder, hasExpiredTask: Boolean): RemoteViews {
        val planView = RemoteViews(context.packageName, R.layout.reminders_next_plan)
        addMark(context, planView, R.id.reminders_next_plan_mark, reminder.colorHex)
        planView.setTextViewText(R.id.reminders_next_plan_text, reminder.title)
        addPlanIcon(planView, reminder.type)
        // All-day reminders show a fixed full-day range; the others show start and end as H:mm,
        // e.g. "9:00 - 10:30".
        planView.setTextViewText(R.id.reminders_next_plan_time,
            if (reminder.isAllDay) "0:00 - 24:00" else formatTime(reminder.startTime) + " - " + formatTime(reminder.endTime))
        planView.setTextViewText(R.id.reminders_next_plan_text2, reminder.place)
        // The spacer is visible only when the overdue-task badge is shown.
        planView.setViewVisibility(R.id.reminders_next_plan_spacer, if (hasExpiredTask) View.VISIBLE else View.GONE)

        return planView
    }

    /**
     * Tasks carry one time, so startTime is shown as the deadline and memo fills the subject line.
     */
    private fun createTaskView(context: Context, reminder: Reminder): RemoteViews {
        val taskView = RemoteViews(context.packageName, R.layout.reminders_next_plan_task)
        addMark(context, taskView, R.id.reminders_next_plan_task_mark, reminder.colorHex)
        taskView.setTextViewText(R.id.reminders_next_plan_task_text, reminder.title)
        taskView.setTextViewText(R.id.reminders_next_plan_task_expired_time, formatTime(reminder.startTime))
        taskView.setTextViewText(R.id.reminders_next_plan_task_subject, reminder.memo)
        taskView.setTextViewCompoundDrawables(R.id.reminders_next_plan_task_text, R.drawable.assignment_black, 0, 0, 0)

        return taskView
    }

    /**
     * Builds the whole widget for the empty state. It hides the title, timer, plan container and
     * overdue badge, clears both containers, adds one no-plan child and pushes the result itself,
     * so callers just return afterwards.
     */
    private fun createAndAddNoPlan(context: Context, today: String, dayOfWeek: String): RemoteViews {
        val remindersNextPlanWidget = RemoteViews(context.packageName, R.layout.welmetia_reminders_next_plan_widget)

        remindersNextPlanWidget.setTextViewText(R.id.reminders_next_plan_day_of_the_week, dayOfWeek)
        remindersNextPlanWidget.setTextViewText(R.id.reminders_next_plan_date, today)
        remindersNextPlanWidget.setViewVisibility(R.id.reminders_next_plan_text_title_layout, View.GONE)
        remindersNextPlanWidget.setViewVisibility(R.id.reminders_next_plan_timer_layout, View.GONE)
        remindersNextPlanWidget.setViewVisibility(R.id.reminders_next_plan_plan_layout, View.GONE)
        remindersNextPlanWidget.setViewVisibility(R.id.reminders_next_plan_expired_task_num, View.GONE)
        remindersNextPlanWidget.removeAllViews(R.id.reminders_next_plan_no_plan_layout)
        remindersNextPlanWidget.removeAllViews(R.id.reminders_next_plan_plan_layout)

        val noPlanView = createNoPlan(context)
        remindersNextPlanWidget.setViewVisibility(R.id.reminders_next_plan_no_plan_layout, View.VISIBLE)
        remindersNextPlanWidget.addView(R.id.reminders_next_plan_no_plan_layout, noPlanView)

        // 「次のタスク」または「次の予定」をタップするとメインのカレンダー画面に遷移させる。
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtra("show-calendar", true)
        }
        remindersNextPlanWidget.setOnClickPendingIntent(R.id.reminders_next_plan_parent, PendingIntent.getActivity(
            context, DEFAULT_PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE))
        // The update is sent here rather than by the caller, and the returned views are the same
        // object already pushed.
        updateAppWidget(context, remindersNextPlanWidget)

        return remindersNextPlanWidget
    }

    private fun createNoPlan(context: Context): RemoteViews {
        return RemoteViews(context.packageName, R.layout.reminders_next_plan_no_plan)
    }

    private fun formatTime(timeInMillis: Long): String {
        // Formats in the default time zone and locale with a 24-hour, unpadded hour, e.g. 9:05 or
        // 13:30. Each call creates a new formatter.
        return SimpleDateFormat("H:mm").format(Date(timeInMillis))
    }

    private fun getColorExt(context: Context, colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    // ウィジェットを更新する処理と，ウィジェットのレイアウトを適用する処理を行う。
    private fun updateAppWidget(context: Context, remindersNextPlanWidget: RemoteViews) {
        // Updating by ComponentName replaces the views of every instance of this provider at once,
        // so onUpdate needs no appWidgetIds.
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetName = ComponentName(context, WelmetiaRemindersNextPlanWidgetProvider::class.java)

        appWidgetManager.updateAppWidget(widgetName, remindersNextPlanWidget)
    }

    companion object {
        private const val DEFAULT_PENDING_INTENT_REQUEST_CODE = 0

        /**
         * The Sunday-first order matches Calendar.DAY_OF_WEEK minus one.
         */
        private val DAY_OF_WEEK =  listOf("日", "月", "火", "水", "木", "金", "土")
    }
}
