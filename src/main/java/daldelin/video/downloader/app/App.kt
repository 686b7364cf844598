/*
 * Application subclass whose onCreate does nothing beyond the framework's default startup.
 */
package daldelin.video.downloader.app

import android.app.Application

class App : Application() {
    val TAG = "App"
    var instance: App? = null

    private companion object {}

    override fun onCreate() {
        super.onCreate()

    }

}
