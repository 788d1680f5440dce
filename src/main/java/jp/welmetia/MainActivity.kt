package jp.welmetia

import android.app.Activity

/**
 * Stands in for the app's main screen, which is not part of this code base. Every widget tap
 * opens it, with the extras Lecture.INTENT_LECTURE_ID_KEY or "show-calendar"; the screens that
 * read them live elsewhere.
 */
class MainActivity : Activity()
