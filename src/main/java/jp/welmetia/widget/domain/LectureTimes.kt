/*
 * Wraps the period slots so Gson reads them as one JSON object.
 */
package jp.welmetia.widget.domain

data class LectureTimes(
    val items: List<LectureTime>
)
