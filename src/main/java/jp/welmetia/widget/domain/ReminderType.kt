/*
 * The strings a Reminder's type field holds for each kind.
 */
package jp.welmetia.widget.domain

enum class ReminderType(val value: String) {
    TASK("task"),
    ACADEMIC("academic"),
    NORMAL("normal")
}
