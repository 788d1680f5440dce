package jp.welmetia.widget.domain

/**
 * [type] is a [ReminderType] value. [startTime] and [endTime] are epoch milliseconds; a task's
 * deadline is its [startTime].
 */
data class Reminder(
    val type: String,
    val title: String,
    val colorHex: String,
    val startTime: Long,
    val endTime: Long,
    val isAllDay: Boolean,
    val place: String?,
    val memo: String?
)
