package jp.welmetia.stubs

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.widget.RemoteViews
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * Stand-in for the home screen's part of AppWidgetManager under Robolectric: its shadow has no
 * updateAppWidget(ComponentName, RemoteViews), the call every provider here makes, so this one
 * applies the views to each placed instance of that provider.
 */
@Implements(AppWidgetManager::class)
class HomeScreenAppWidgetManager : ShadowAppWidgetManager() {
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
        updateAppWidget(getAppWidgetIds(provider), views)
    }
}
