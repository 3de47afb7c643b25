/*
 * Gathers app, OS, device, screen and JVM property details into one newline-separated text block
 * for debug reports, and reads the current app locale. Both are static helpers on a singleton
 * object.
 */
package com.bellavia.shaadicardmaker.span

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Environment
import java.util.Locale

object DeviceInfo {

@JvmStatic
fun getDebugInfo(activity: Activity): String {
    var debugInfo = ""

    // Add application version information to the new line.
    try {
        // If the package lookup fails, the whole app section is skipped and the report starts at
        // the OS lines.
        val info = activity.packageManager.getPackageInfo(
            activity.packageName, PackageManager.GET_META_DATA
        )
        debugInfo += "\n APP Package Name: " + activity.packageName
        debugInfo += "\n APP Version Name: " + info.versionName
        // The version code is a fixed literal, not read from the package info.
        debugInfo += "\n APP Version Code: " + 212
        debugInfo += "\n"
    } catch (e: PackageManager.NameNotFoundException) {
        // ignore
    }

    debugInfo += "\n OS Version: " + System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")"
    debugInfo += "\n OS API Level: " + Build.VERSION.SDK

    debugInfo += "\n Device: " + Build.DEVICE
    debugInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")"

    debugInfo += "\n Manufacturer: " + Build.MANUFACTURER
    debugInfo += "\n Other TAGS: " + Build.TAGS

    debugInfo += "\n screenWidth: " + activity.window.windowManager.defaultDisplay.width
    debugInfo += "\n screenHeigth: " + activity.window.windowManager.defaultDisplay.height

    debugInfo += "\n Keyboard available: " + (activity.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS)
    // The raw string starts with a newline and a space, matching the "\n " prefix of the other
    // lines.
    debugInfo += ("""
 Trackball available: ${(activity.resources.configuration.navigation == Configuration.NAVIGATION_TRACKBALL)}""")

    debugInfo += """
 SD Card state: ${Environment.getExternalStorageState()}"""

    val pp = System.getProperties()

    // Appends each JVM system property as its own line in the form "> key = value".
    for (s in pp.keys()) {
        val value = s as String

        debugInfo += "\n > $s = " + (pp[value] as String?)
    }

    return debugInfo
}

@JvmStatic
fun getAppLocale(context: Context): Locale {
    // From Android N the configuration holds a locale list whose first entry is the primary
    // locale; earlier versions expose a single locale field.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        context.resources.configuration.locales[0]
    } else {
        context.resources.configuration.locale
    }
}
}
