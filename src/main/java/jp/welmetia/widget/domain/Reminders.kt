/*
 * Wraps the reminder list so Gson stores it as one JSON object.
 */
package jp.welmetia.widget.domain

data class Reminders(
    val reminders: List<Reminder>
)
