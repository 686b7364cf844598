/*
 * Decides whether a throwable counts as a known network error, and whether the device has an
 * active Wi-Fi, cellular or Ethernet connection.
 */
package daldelin.video.downloader.app.simpleModel.networks

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class NetworkUtility {

    companion object {

    }

    /**
     * Returns true for any IOException, which includes the three subtypes named before it. A null
     * argument returns false.
     */
    fun isKnownException(t: Throwable?): Boolean {
        return ((t is ConnectException) || (t is UnknownHostException) || (t is SocketTimeoutException) || (t is IOException)
                )
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 (M), the active network's capabilities are read. Only Wi-Fi, cellular or
        // Ethernet transports count as available, and a missing network or missing capabilities
        // gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
            return when {
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            // Before API 23, the deprecated NetworkInfo type is checked against the same three
            // kinds of connection instead.
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            return when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> true
                ConnectivityManager.TYPE_MOBILE -> true
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

}
