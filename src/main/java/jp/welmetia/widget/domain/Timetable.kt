package jp.welmetia.widget.domain

/**
 * A timetable as the app stores it, read by Gson from the JSON in SharedPreferences "widget_data".
 */
data class Timetable(
    val lectures: List<Lecture>?,
    val numberOfPeriods: Int
)
