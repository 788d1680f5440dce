package jp.welmetia.widget.domain

/**
 * [day] runs from Monday (0) to Sunday (6); [periodTime] is the period number, from 1.
 */
data class DayAndPeriodTime(
    val day: Int,
    val periodTime: Int
)
