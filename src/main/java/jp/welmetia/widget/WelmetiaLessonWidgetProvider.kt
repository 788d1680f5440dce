/*
 * Home-screen widget provider that shows today's lecture in progress, else the next lecture later
 * today, else a "no lectures" card. Each refresh, whether from the system's onUpdate or from a
 * tagged update broadcast, rereads the timetable and lecture-time JSON from shared preferences and
 * parses it with Gson. It then builds a period-to-lecture map for today and compares the current
 * minute of day against the lecture time slots. The chosen RemoteViews layout is pushed to every
 * instance at once. No state is kept between refreshes, and tapping either card opens
 * MainActivity.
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
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import java.util.Calendar
import jp.welmetia.MainActivity
import jp.welmetia.R
import jp.welmetia.widget.domain.Lecture
import jp.welmetia.widget.domain.LectureTime
import jp.welmetia.widget.domain.LectureTimes
import jp.welmetia.widget.domain.Timetable

/**
 * Implementation of App Widget functionality.
 */
class WelmetiaLessonWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Request code for the "no lectures" tap intent. Lecture cards use this value plus period
         * plus one, so period 2 gives 6, and they stay apart from 3 for any period of zero or
         * more.
         */
        private const val DEFAULT_PENDING_INTENT_REQUEST_CODE = 3

        /**
         * Sunday-first labels, indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers
         * Sunday as 1.
         */
        private val DAY_OF_WEEK = listOf("日", "月", "火", "水", "木", "金", "土")
    }

    /**
     * The base class still dispatches standard widget broadcasts. The extra refresh below runs
     * only for update broadcasts whose "className" extra equals this class's simple name, and it
     * does not depend on widget IDs.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != AppWidgetManager.ACTION_APPWIDGET_UPDATE) return
        if (intent.getStringExtra("className") != WelmetiaLessonWidgetProvider::class.java.simpleName) return

        updateAppWidget(context)
    }

    /**
     * appWidgetIds is ignored: the refresh targets the provider's ComponentName, so every instance
     * gets identical views.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // There may be multiple widgets active, so update all of them
        updateAppWidget(context)
    }

    // region for AppWidget

    private fun updateAppWidget(context: Context) {
        // Missing keys come back as the "" default and are treated like blank data below.
        val sharedPref = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE)
        val timeTableJson = sharedPref.getString("timetable", "")
        val lectureTimesJson = sharedPref.getString("lectureTimes", "")
        val nowCalendar = Calendar.getInstance()
        // Only the day of the month is shown, e.g. "15", with no month or year.
        val date = nowCalendar.get(Calendar.DATE).toString()
        val dayOfWeek = DAY_OF_WEEK[nowCalendar.get(Calendar.DAY_OF_WEEK) - 1]
        // Without both JSON blobs there is nothing to match against, so the empty card is shown
        // instead.
        if (timeTableJson.isNullOrBlank() ||
            lectureTimesJson.isNullOrBlank()) {
            createAndAddNoTodayLectures(
                context = context,
                date = date,
                dayOfWeek = dayOfWeek
            )
            return
        }
        val timeTable = Gson().fromJson(timeTableJson, Timetable::class.java)
        val lectureTimes = Gson().fromJson(lectureTimesJson, LectureTimes::class.java)
        // A null parse result for the timetable is treated as having no lectures today.
        val todayLectures = if (timeTable == null) {
            emptyMap()
        } else {
            getTodayLectures(
                todayCalendar = nowCalendar,
                timetable = timeTable
            )
        }
        val numberPeriods = timeTable?.numberOfPeriods ?: 0
        // Any of these three empties means no slot or lecture can be paired, so the empty card is
        // shown.
        if (todayLectures.isEmpty() || lectureTimes.items.isEmpty() || numberPeriods == 0) {
            createAndAddNoTodayLectures(
                context = context,
                date = date,
                dayOfWeek = dayOfWeek
            )
        } else {
            // The order of checks is: a lecture in the slot covering now, then the first later
            // slot that has a lecture, then the empty card. Example: with slots 540–630 and
            // 640–730 and a time of 10:35 (635), no slot covers now, so the period of slot 640 is
            // looked up as the next lecture.
            val lectureTime = getCurrentLectureTime(
                nowCalendar = nowCalendar,
                lectureTimes = lectureTimes
            )
            if (lectureTime == null) {
                val nextLecture = getNextLecture(
                    nowCalendar = nowCalendar,
                    lectureTimes = lectureTimes,
                    lectureMap = todayLectures
                )
                if (nextLecture != null) {
                    updateAppWidget(
                        context = context,
                        views = createTodayLecture(
                            context = context,
                            date = date,
                            dayOfWeek = dayOfWeek,
                            todayLecture = nextLecture.second,
                            todayLectureTime = nextLecture.first,
                            isToday = false
                        )
                    )
                    return
                }
            } else {
                // The map is keyed by the timetable's periodTime, so a slot matches only if its
                // period number uses the same numbering.
                val lecture = todayLectures[lectureTime.period]
                if (lecture != null) {
                    updateAppWidget(
                        context = context,
                        views = createTodayLecture(
                            context = context,
                            date = date,
                            dayOfWeek = dayOfWeek,
                            todayLecture = lecture,
                            todayLectureTime = lectureTime,
                            isToday = true
                        )
                    )
                    return
                }
                // A time slot is running but today has no lecture in it, so the widget falls back
                // to the next lecture.
                val nextLecture = getNextLecture(
                    nowCalendar = nowCalendar,
                    lectureTimes = lectureTimes,
                    lectureMap = todayLectures
                )
                if (nextLecture != null) {
                    updateAppWidget(
                        context = context,
                        views = createTodayLecture(
                            context = context,
                            date = date,
                            dayOfWeek = dayOfWeek,
                            todayLecture = nextLecture.second,
                            todayLectureTime = nextLecture.first,
                            isToday = false
                        )
                    )
                    return
                }
            }
            // Reached when no current or later lecture exists, e.g. after the last slot of the
            // day.
            createAndAddNoTodayLectures(
                context = context,
                date = date,
                dayOfWeek = dayOfWeek
            )
        }
    }

    /**
     * This overload renders; the no-argument-views overload above decides what to render.
     */
    private fun updateAppWidget(context: Context, views: RemoteViews) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, WelmetiaLessonWidgetProvider::class.java)
        appWidgetManager.updateAppWidget(componentName, views)
    }

    /**
     * The day of the week is shown bare here, while the lecture card wraps it in parentheses.
     */
    private fun createAndAddNoTodayLectures(context: Context, date: String, dayOfWeek: String) {
        val noTodayLectures = createNoTodayLectures(context).apply {
            setTextViewText(R.id.no_today_lectures_day_of_week, dayOfWeek)
            setTextViewText(R.id.no_today_lectures_date, date)
        }
        updateAppWidget(context, noTodayLectures)
    }

    private fun createNoTodayLectures(context: Context): RemoteViews {
        val views =
            RemoteViews(context.packageName, R.layout.no_today_lectures)

        // The tap opens MainActivity with no extras; FLAG_IMMUTABLE keeps the intent from being
        // changed by the receiver.
        views.setOnClickPendingIntent(
            R.id.no_today_lectures_parent,
            PendingIntent.getActivity(
                context,
                DEFAULT_PENDING_INTENT_REQUEST_CODE,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
        )

        return views
    }

    private fun createTodayLecture(
        context: Context,
        date: String,
        dayOfWeek: String,
        todayLecture: Lecture,
        todayLectureTime: LectureTime,
        isToday: Boolean
    ): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.today_lecture_medium).apply {
            setTextViewText(R.id.today_lecture_medium_date, date)
            setTextViewText(R.id.today_lecture_medium_day_of_week, "($dayOfWeek)")
            // isToday is true only when a slot covering now holds a lecture, and false when the
            // card shows the next lecture.
            setTextViewText(
                R.id.today_lecture_medium_label,
                if (isToday) "今の授業は" else "次の授業は"
            )
            addMark(context, this, todayLecture.colorHex)
            setTextViewText(R.id.today_lecture_medium_title, todayLecture.title)
            // The range reads start, "〜", end, each formatted from minutes since midnight by
            // LectureTime.
            setTextViewText(
                R.id.today_lecture_medium_time,
                LectureTime.minutesToDisplayDate(todayLectureTime.startTimeInMinutes) +
                        "〜" +
                        LectureTime.minutesToDisplayDate(todayLectureTime.endTimeInMinutes)
            )
            setTextViewText(
                R.id.today_lecture_medium_period,
                todayLectureTime.period.toString() + "限"
            )
            // A blank classroom hides both its text and the separator line next to it, so no empty
            // gap or dangling divider remains; teachers below follow the same rule.
            if (todayLecture.classroom.isNullOrBlank()) {
                setTextViewText(R.id.today_lecture_medium_room, "")
                setViewVisibility(R.id.today_lecture_medium_room, View.GONE)
                setViewVisibility(R.id.today_lecture_medium_line1, View.GONE)
            } else {
                setTextViewText(R.id.today_lecture_medium_room, todayLecture.classroom)
                setViewVisibility(R.id.today_lecture_medium_room, View.VISIBLE)
                setViewVisibility(R.id.today_lecture_medium_line1, View.VISIBLE)
            }
            if (todayLecture.teachers.isNullOrBlank()) {
                setTextViewText(R.id.today_lecture_medium_teacher, "")
                setViewVisibility(R.id.today_lecture_medium_teacher, View.GONE)
                setViewVisibility(R.id.today_lecture_medium_line2, View.GONE)
            } else {
                setTextViewText(R.id.today_lecture_medium_teacher, todayLecture.teachers)
                setViewVisibility(R.id.today_lecture_medium_teacher, View.VISIBLE)
                setViewVisibility(R.id.today_lecture_medium_line2, View.VISIBLE)
            }
            // Null attendance counts are shown as "0".
            setTextViewText(R.id.today_lecture_medium_attend, (todayLecture.attend ?: 0).toString())
            setTextViewText(R.id.today_lecture_medium_absence, (todayLecture.absence ?: 0).toString())
            setTextViewText(R.id.today_lecture_medium_late_or_leave_early, (todayLecture.lateOrLeaveEarly ?: 0).toString())

            val destIntent = Intent(context, MainActivity::class.java)
            // The lecture id travels as an extra so MainActivity can find the lecture; a null id
            // is sent as "".
            destIntent.putExtra(Lecture.INTENT_LECTURE_ID_KEY, todayLecture.id ?: "")
            // Intents differing only in extras would match one PendingIntent. A per-period request
            // code keeps the periods apart, and FLAG_UPDATE_CURRENT replaces the stored extras
            // when the same period is reused for a different lecture.
            setOnClickPendingIntent(
                R.id.today_lecture_medium_parent,
                PendingIntent.getActivity(
                    context,
                    DEFAULT_PENDING_INTENT_REQUEST_CODE + todayLectureTime.period + 1,
                    destIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        return views
    }

    private fun addMark(
        context: Context,
        views: RemoteViews,
        colorHex: String
    ) {
        // Color.parseColor throws IllegalArgumentException for an unparseable string. A six-digit
        // hex gets full alpha, and the match below compares exact ARGB ints, so the resources must
        // match including alpha.
        val colorInt = Color.parseColor(colorHex)
        views.setImageViewResource(
            R.id.today_lecture_medium_mark,
            if (colorInt == getColorExt(context, R.color.pastel_blue)) {
                R.drawable.round_rect_shape_lesson_blue
            } else if (colorInt == getColorExt(context, R.color.pastel_green)) {
                R.drawable.round_rect_shape_lesson_lightgreen
            } else if (colorInt == getColorExt(context, R.color.pastel_purple)) {
                R.drawable.round_rect_shape_lesson_purple
            } else if (colorInt == getColorExt(context, R.color.pastel_red)) {
                R.drawable.round_rect_shape_lesson_pink
            } else if (colorInt == getColorExt(context, R.color.pastel_orange)) {
                R.drawable.round_rect_shape_lesson_orange
            } else if (colorInt == getColorExt(context, R.color.pastel_yellow)) {
                R.drawable.round_rect_shape_lesson_yellow
            } else if (colorInt == getColorExt(context, R.color.platinum)) {
                R.drawable.round_rect_shape_lesson_gray
            } else {
                R.drawable.round_rect_shape_lesson_gray
            }
        )
    }

    // endregion

    // region function for domain

    private fun getCurrentLectureTime(
        nowCalendar: Calendar,
        lectureTimes: LectureTimes
    ): LectureTime? {
        // Minutes since midnight, e.g. 13:05 gives 785, in the same units as startTimeInMinutes.
        val now =
            nowCalendar.get(Calendar.HOUR_OF_DAY) * 60 + nowCalendar.get(Calendar.MINUTE)
        // The range is start-inclusive and end-exclusive, so at the end minute the slot no longer
        // counts as current. When slots overlap, the first in list order wins.
        lectureTimes.items.forEach { lectureTime ->
            if (lectureTime.startTimeInMinutes <= now && now < lectureTime.endTimeInMinutes) {
                return lectureTime
            }
        }
        return null
    }

    private fun getNextLecture(
        nowCalendar: Calendar,
        lectureTimes: LectureTimes,
        lectureMap: Map<Int, Lecture>
    ): Pair<LectureTime, Lecture>? {
        // The strict comparison skips a slot starting exactly now; that case is caught first by
        // getCurrentLectureTime, whose range includes the start.
        val now =
            nowCalendar.get(Calendar.HOUR_OF_DAY) * 60 + nowCalendar.get(Calendar.MINUTE)
        // The first match in list order is returned. It is the earliest upcoming lecture only when
        // items are listed in start-time order, and slots with no lecture today are skipped.
        lectureTimes.items.forEach { time ->
            if (now < time.startTimeInMinutes) {
                val lecture = lectureMap[time.period]
                if (lecture != null) {
                    return Pair(time, lecture)
                }
            }
        }
        return null
    }

    /**
     * Resolves a color resource to an ARGB int for the current theme, in the same form as
     * parseColor's result.
     */
    private fun getColorExt(context: Context, @ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    /**
     * Calendar の曜日 (日曜 = 1) を月曜 = 0、日曜 = 6 の曜日に変換する
     */
    private fun convertCalendarToWelmetiaDay(day: Int): Int {
        // Sunday maps to 6; every other Calendar value shifts down by two.
        return if (day == Calendar.SUNDAY) 6 else day - 2
    }

    private fun getTodayLectures(
        todayCalendar: Calendar,
        timetable: Timetable
    ): Map<Int, Lecture> {
        // For example, Wednesday is Calendar value 4 and becomes day 2 in the timetable's
        // Monday-first numbering.
        val day = convertCalendarToWelmetiaDay(todayCalendar.get(Calendar.DAY_OF_WEEK))

        val todayLectureObjects = mutableMapOf<Int, Lecture>()
        // Entries for periods above numberOfPeriods are dropped. If two lectures claim the same
        // period today, the one later in the list overwrites the earlier.
        timetable.lectures?.forEach { lecture ->
            lecture.dayAndPeriodTimes?.forEach { dayAndPeriodTime ->
                if (dayAndPeriodTime.day == day &&
                    dayAndPeriodTime.periodTime <= timetable.numberOfPeriods
                ) {
                    todayLectureObjects[dayAndPeriodTime.periodTime] = lecture
                }
            }
        }

        return todayLectureObjects
    }

    // endregion
}
