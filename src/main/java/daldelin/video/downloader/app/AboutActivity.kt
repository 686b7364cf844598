/*
 * Shows the about screen and fills about_version with the browser_version string, formatted with
 * the versionName that PackageManager reports for this app's own package.
 */
package daldelin.video.downloader.app

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.about_version).text =
            getString(R.string.browser_version, packageManager.getPackageInfo(packageName, 0).versionName)
    }
}
