/*
 * Renders a one-day timetable widget: timetable and lecture-time JSON arrive either from shared
 * preferences in onUpdate or from intent extras in onReceive, which also saves them there. The
 * companion fields hold that JSON between calls, so one of those callbacks must set them before
 * updateAppWidget parses them. updateAppWidget keeps only today's lectures and appends one row per
 * period: a lecture cell with a color background and a tap that opens MainActivity with the
 * lecture id, or an empty cell showing just the period. The finished views are pushed to every
 * placed instance of this provider at once.
 */
package jp.welmetia.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews

import com.google.gson.Gson

import java.util.Calendar

import jp.welmetia.MainActivity
import jp.welmetia.R
import jp.welmetia.widget.domain.Lecture
import jp.welmetia.widget.domain.LectureTimes
import jp.welmetia.widget.domain.Timetable

/**
 * Implementation of App Widget functionality.
 */
class WelmetiaOneDayWidgetProvider : AppWidgetProvider() {
    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-first index that matches
     * dayNames, e.g. Wednesday 4 gives 2 and Sunday 1 gives 6.
     */
    private fun convertCalendarToWelmetiaDay(calendarDay: Int): Int {
        return if (calendarDay == Calendar.SUNDAY) {
            6
        } else {
            calendarDay - 2
        }
    }

    /**
     * Returns period to lecture for today's weekday; null lecture or slot lists count as empty,
     * slots past numberOfPeriods are dropped, and when two lectures share a period today the one
     * later in timetable.lectures overwrites the earlier.
     */
    private fun getTodayLectures(timetable: Timetable): MutableMap<Int, Lecture> {
        val today = Calendar.getInstance()
        val day = convertCalendarToWelmetiaDay(today.get(Calendar.DAY_OF_WEEK))
        val lectures = mutableMapOf<Int, Lecture>()

        for (lecture in timetable.lectures ?: listOf()) {
            for (dayAndPeriod in lecture.dayAndPeriodTimes ?: listOf()) {
                if (dayAndPeriod.periodTime <= timetable.numberOfPeriods && dayAndPeriod.day == day) {
                    lectures[dayAndPeriod.periodTime] = lecture
                }
            }
        }
        return lectures
    }

    private fun updateAppWidget(
        context: Context,
        appWidgetId: Int
    ) {
        // Each refresh parses the cached strings again; the null checks below fall back to no
        // lectures and six periods when parsing yields nothing.
        val timetable = Gson().fromJson(timetableJson, Timetable::class.java)
        val lectureTimes = Gson().fromJson(lectureTimesJson, LectureTimes::class.java)
        val lectureTimeList = lectureTimes?.items ?: listOf()
        val timetableMap = if (timetable == null) emptyMap() else getTodayLectures(timetable)
        // Lecture order in this list decides each lecture's PendingIntent request code below.
        val timetableList = timetableMap.values.toList()
        val numberOfPeriods = if(timetable == null) 6 else timetable.numberOfPeriods
        val views = RemoteViews(context.packageName, R.layout.welmetia_one_day_widget).apply {
            val now = Calendar.getInstance()
            val day = convertCalendarToWelmetiaDay(now.get(Calendar.DAY_OF_WEEK))
            // The header label comes from dayNames through the same weekday conversion used to
            // select today's lectures.
            setTextViewText(R.id.day_text, dayNames[day])

            // Tapping the widget background opens MainActivity with no extras under request code
            // 100, below any per-lecture code.
            setOnClickPendingIntent(R.id.timetable_layout, PendingIntent.getActivity(context, defaultPendingIntentRequestCode, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE))

        }

        views.apply {
            // Clears the container before the per-period rows are appended, so only the rows added
            // below are shown.
            removeAllViews(R.id.linearLayout)
        }

        // When any period has times, every row uses the with-date period layout, even rows whose
        // own period has no time entry; the time text is only made visible when an entry exists.
        val hasTime = lectureTimeList.isNotEmpty()

        for (period in 1..numberOfPeriods) {
            // If several entries share the same period number, the last one in the list is used.
            val lectureTime = lectureTimeList.findLast { it.period == period }
            if (timetableMap.containsKey(period)) {
                val lecture = timetableMap[period]
                val rowView = RemoteViews(context.packageName, R.layout.one_day_lecture_cell).apply {
                    views.addView(R.id.linearLayout, this)
                    setViewVisibility(R.id.lecture_cell_layout, View.VISIBLE)
                    setTextViewText(R.id.lecture_text, lecture?.title)
                    setTextViewText(R.id.classroom_text, lecture?.classroom)
                }

                val periodView: RemoteViews
                if (hasTime) {
                    periodView = RemoteViews(context.packageName, R.layout.one_day_period_with_date).apply {
                        setTextViewText(R.id.period_text, period.toString())
                        if (lectureTime != null) {
                            setViewVisibility(R.id.lecture_time_text, View.VISIBLE)
                            setTextViewText(R.id.lecture_time_text, lectureTime.showForWidget())
                        }
                    }
                }
                else {
                    periodView = RemoteViews(context.packageName, R.layout.one_day_period_without_date).apply {
                        setTextViewText(R.id.period_text, period.toString())
                    }
                }
                // The period number and time sit in the row's period_frame, beside the lecture
                // title and classroom.
                rowView.addView(R.id.period_frame, periodView)

                if (lecture?.colorHex != null) {
                    // Compares the parsed ARGB value with the app's palette colors, and both
                    // palette sets map onto the same seven drawables, e.g. a hex equal to
                    // pastel_red gets the pink shape; any other value falls back to gray. A
                    // malformed hex makes Color.parseColor throw IllegalArgumentException.
                    val lectureColorId = when (Color.parseColor(lecture.colorHex)) {
                        context.resources.getColor(R.color.timetableBlue) -> R.drawable.round_rect_shape_blue
                        context.resources.getColor(R.color.timetableBlueGreen) -> R.drawable.round_rect_shape_blue_green
                        context.resources.getColor(R.color.timetablePurple) -> R.drawable.round_rect_shape_purple
                        context.resources.getColor(R.color.timetablePink) -> R.drawable.round_rect_shape_pink
                        context.resources.getColor(R.color.timetableOrange) -> R.drawable.round_rect_shape_orange
                        context.resources.getColor(R.color.timetableYellow) -> R.drawable.round_rect_shape_yellow
                        context.resources.getColor(R.color.timetableGreen) -> R.drawable.round_rect_shape_green
                        context.resources.getColor(R.color.timetableGray) -> R.drawable.round_rect_shape_gray
                        context.resources.getColor(R.color.pastel_blue) -> R.drawable.round_rect_shape_blue
                        context.resources.getColor(R.color.pastel_green) -> R.drawable.round_rect_shape_blue_green
                        context.resources.getColor(R.color.pastel_purple) -> R.drawable.round_rect_shape_purple
                        context.resources.getColor(R.color.pastel_red) -> R.drawable.round_rect_shape_pink
                        context.resources.getColor(R.color.pastel_orange) -> R.drawable.round_rect_shape_orange
                        context.resources.getColor(R.color.pastel_yellow) -> R.drawable.round_rect_shape_yellow
                        context.resources.getColor(R.color.platinum) -> R.drawable.round_rect_shape_gray
                        else -> R.drawable.round_rect_shape_gray
                    }
                    // Calls setBackgroundResource on the lecture_color view by name, since
                    // RemoteViews only offers generic setters for this.
                    rowView.setInt(R.id.lecture_color, "setBackgroundResource", lectureColorId)
                }

                // Only lecture rows get their own tap target; empty cells keep the background tap
                // that opens MainActivity without a lecture id.
                if (lecture != null) {
                    val intent = Intent(context, MainActivity::class.java).apply {
                        putExtra(Lecture.INTENT_LECTURE_ID_KEY, lecture.id ?: "")
                    }
                    // Request code is 100 plus the lecture's index plus 1, e.g. 103 for the third
                    // lecture, so each lecture gets its own PendingIntent and FLAG_UPDATE_CURRENT
                    // does not overwrite another lecture's id extra.
                    rowView.setOnClickPendingIntent(R.id.lecture_cell_layout, PendingIntent.getActivity(context, defaultPendingIntentRequestCode + timetableList.indexOf(lecture) + 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                }

            }
            else {
                // Empty periods still show the period number, and the time too when hasTime, using
                // the same period layouts as lecture rows.
                RemoteViews(context.packageName, R.layout.one_day_empty_cell).apply {
                    views.addView(R.id.linearLayout, this)
                    setViewVisibility(R.id.empty_cell_layout, View.VISIBLE)
                    setTextViewText(R.id.period_text, period.toString())
                    if (hasTime) {
                        val periodView = RemoteViews(context.packageName, R.layout.one_day_period_with_date).apply {
                            setTextViewText(R.id.period_text, period.toString())
                            if (lectureTime != null) {
                                setViewVisibility(R.id.lecture_time_text, View.VISIBLE)
                                setTextViewText(R.id.lecture_time_text, lectureTime.showForWidget())
                            }
                        }
                        addView(R.id.period_frame, periodView)
                    }
                    else {
                        val periodView = RemoteViews(context.packageName, R.layout.one_day_period_without_date).apply {
                            setTextViewText(R.id.period_text, period.toString())
                        }
                        addView(R.id.period_frame, periodView)
                    }
                }
            }

        }

        val componentName = ComponentName(context, WelmetiaOneDayWidgetProvider::class.java)
        // Updates by component, so every placed instance of this widget receives the same views,
        // not only the one named by appWidgetId.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Uses the same preference file and keys that onReceive writes, so a system update redraws
        // from the last data sent.
        val sharedPreferences = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE)
        timetableJson = sharedPreferences.getString("timetable", "")
        lectureTimesJson = sharedPreferences.getString("lectureTimes", "")

        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }
    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Accepts pushed data in the extras timetableObject and lectureTimes; each one present is
     * saved and triggers a redraw, so an intent carrying both redraws twice, the first time with
     * the previously cached lecture times.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val sharedPreferencesEditor = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE).edit()
        if(intent.getStringExtra("timetableObject") != null) {
            timetableJson = intent.getStringExtra("timetableObject")
            sharedPreferencesEditor.putString("timetable", timetableJson)
            sharedPreferencesEditor.apply()
            // The widget id defaults to 0 when the extra is absent; the redraw covers all
            // instances anyway.
            updateAppWidget(context, intent.extras!!.getInt("appWidgetId", 0))
        }
        if(intent.getStringExtra("lectureTimes") != null) {
            lectureTimesJson = intent.getStringExtra("lectureTimes")
            sharedPreferencesEditor.putString("lectureTimes", lectureTimesJson)
            sharedPreferencesEditor.apply()
            updateAppWidget(context, intent.extras!!.getInt("appWidgetId", 0))
        }
        // Passing the intent on lets the base class dispatch standard widget broadcasts such as
        // updates to onUpdate, which reloads both strings from preferences.
        super.onReceive(context, intent)
    }

    companion object {
        // From 100 up, so that these taps share no request code with the other widgets' taps
        // (0, 3 and 5 up), which open the same activity with other extras.
        private const val defaultPendingIntentRequestCode = 100

        /**
         * Kept in the companion object so the last JSON survives between receiver objects within
         * the same process; null or empty until onUpdate or onReceive sets it.
         */
        var lectureTimesJson: String? = null
        var timetableJson: String? = null
        /**
         * Monday-first weekday labels indexed by convertCalendarToWelmetiaDay, so index 6 is
         * Sunday.
         */
        var dayNames = arrayOf("月", "火", "水", "木", "金", "土", "日")
    }
}
