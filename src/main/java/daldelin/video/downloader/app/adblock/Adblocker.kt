package daldelin.video.downloader.app.adblock

import android.content.Context

/**
 * Ad hosts read from the asset adblock.txt, one a line; a host's subdomains count as ads too.
 */
object Adblocker {
    private val hosts = HashSet<String>()

    fun init(context: Context) {
        context.assets.open("adblock.txt").bufferedReader().useLines { lines ->
            lines.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.forEach { hosts.add(it) }
        }
    }

    fun isAd(host: String?): Boolean {
        var h = host?.lowercase() ?: return false
        while (h !in hosts) {
            val dot = h.indexOf('.')
            if (dot < 0) return false
            h = h.substring(dot + 1)
        }
        return true
    }
}
