package jp.welmetia.widget.domain

/**
 * The time slot of one period, in minutes since midnight.
 */
data class LectureTime(
    val period: Int,
    val startTimeInMinutes: Int,
    val endTimeInMinutes: Int
) {
    /** The slot's start above its end, for the narrow period column of the one-day widget. */
    fun showForWidget(): String =
        minutesToDisplayDate(startTimeInMinutes) + "\n" + minutesToDisplayDate(endTimeInMinutes)

    /**
     * Hours do not wrap at 24 and are not padded, so 1500 gives "25:00"; the minutes always take
     * two digits.
     */
    companion object {
        /** "H:mm": 630 gives "10:30", 540 gives "9:00". */
        fun minutesToDisplayDate(minutes: Int): String =
            "${minutes / 60}:${(minutes % 60).toString().padStart(2, '0')}"
    }
}
