/*
 * One timetable lecture with its colour, room, attendance counts and weekly slots;
 * INTENT_LECTURE_ID_KEY names the extra a widget tap puts its id under.
 */
package jp.welmetia.widget.domain

data class Lecture(
    val id: String?,
    val title: String,
    /** "#RRGGBB" or "#AARRGGBB". */
    val colorHex: String,
    val classroom: String?,
    val teachers: String?,
    val attend: Int?,
    val absence: Int?,
    val lateOrLeaveEarly: Int?,
    val dayAndPeriodTimes: List<DayAndPeriodTime>?
) {
    companion object {
        const val INTENT_LECTURE_ID_KEY = "lecture_id"
    }
}
