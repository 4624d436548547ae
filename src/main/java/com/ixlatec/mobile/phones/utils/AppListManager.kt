/*
 * Holds shared lock state and builds the app list. modeLiveData carries lock commands to
 * observers, and statusBarHeight is a cached number for the overlay. getLaunchableApps builds the
 * apps not yet whitelisted from the launcher activities that PackageManager reports.
 */
package com.ixlatec.mobile.phones.utils

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.ixlatec.mobile.phones.App
import com.ixlatec.mobile.phones.entity.AppModel
import com.ixlatec.mobile.phones.entity.WhiteModel
import com.ixlatec.mobile.phones.util.BitmapUtils

object AppListManager {
    /**
     * Lock state: 1 start, 2 hide the overlay and keep counting, 3 show it again, 4 silence, 5 unlock,
     * anything else ends the lock.
     */
    val modeLiveData = MutableLiveData<Int>()

    /**
     * The status bar height, which the lock overlay uses as its top padding.
     */
    var statusBarHeight = 0

    fun setState(state: Int) {
        // value= is LiveData's main-thread setter, so setState must be called on the main thread.
        modeLiveData.value = state
    }

    /**
     * The apps the launcher can open, with icon and name, less those already on the whitelist.
     */
    fun getLaunchableApps(whiteList: List<WhiteModel>): ArrayList<AppModel> {
        val packageManager = App.getContext().packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val whitePackages = whiteList.map { it.packageName }
        val apps = ArrayList<AppModel>()
        // One entry per launcher activity, so a package with two of them is listed twice.
        for (info in packageManager.queryIntentActivities(intent, 0)) {
            // Filtering is by package name only, with a linear lookup in the list for each app.
            if (info.activityInfo.packageName in whitePackages) continue
            apps.add(AppModel().apply {
                packageName = info.activityInfo.packageName
                name = info.loadLabel(packageManager).toString()
                // Each icon is rendered to a bitmap here, once per app on every call.
                logo = BitmapUtils.drawableToBitmap(info.loadIcon(packageManager))
            })
        }
        return apps
    }
}
