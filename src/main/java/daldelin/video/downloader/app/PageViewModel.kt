/*
 * ViewModel that serves stored site lists from the repository and fetches a web page for the set
 * url and type off the main thread. The caller sets url, type and callback first, then calls
 * onFetchClicked. That method reports the start, downloads the page with Jsoup through
 * Coroutines.io, keeps it in mainDoc and passes it to the callback's success method. For the
 * Instagram type it also reads the raw HTML to pull out the og:video value. Failures and missing
 * input go to onFailureDial.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.db.repo.SiteRepository
import daldelin.video.downloader.app.paths.Coroutines
import daldelin.video.downloader.app.sites.IconsPlusEntity
import daldelin.video.downloader.app.tabs.response.ResponceListenerDialog

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class PageViewModel(private val repository: SiteRepository) : ViewModel() {


    /**
     * Holds the value from setIndex, and text re-emits it as a string, so 3 becomes "3".
     */
    private val _index = MutableLiveData<Int>()
    val text: LiveData<String> = Transformations.map(_index) {
        "$it"
    }

    /**
     * Read by onFetchClicked, which needs both url and type to be non-empty before it starts any
     * network work.
     */
    var url: String? = null
    var type: String? = null
    /**
     * May be null: the start and failure calls skip it, while the success calls use !! inside a
     * try that catches the resulting exception.
     */
    var callback: ResponceListenerDialog? = null


    /**
     * Taken once from the repository at construction, and findByExt hands back this same LiveData.
     */
    var allSites = repository.allSites
        private set
    fun refresh(){
        repository.allSites
    }

    val getHistoryInUser = repository.historyInUser

    fun setIndex(index: Int) {
        _index.value = index
    }
    fun findByExt(): LiveData<List<IconsPlusEntity>> {
        return allSites
    }
    /**
     * onStartedDial fires first, even when the input check then fails.
     */
    fun onFetchClicked() {
        callback?.onStartedDial()
        if (!type.isNullOrEmpty() && !url.isNullOrEmpty()) {
            Coroutines.io {
                // Types match ignoring case, so "tiktok" works. A type outside the four gets no
                // success or failure callback at all.
                if (type.equals("Tiktok", ignoreCase = true)) {
                    try {
                        // A failed fetch reports the failure and ends the task, so no earlier or
                        // unset document reaches the success callback.
                        mainDoc = Jsoup.connect(url!!).get()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.d("TAG", "doInBackground: Error")
                        callback?.onFailureDial(e.toString())
                        return@io
                    }
                    try {
                        callback!!.onSuccessDial(mainDoc, type!!, "")
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                } else if (type.equals("Like", ignoreCase = true)) {
                    try {
                        mainDoc = Jsoup.connect(url!!).get()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.d("TAG", "doInBackground: Error")
                        callback?.onFailureDial(e.toString())
                        return@io
                    }
                    // Unlike the other branches, this catches any Exception, not only
                    // NullPointerException.
                    try {
                        callback!!.onSuccessDial(mainDoc, type!!, "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (type.equals("Facebook", ignoreCase = true)) {
                    try {
                        mainDoc = Jsoup.connect(url!!).get()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.d("TAG", "doInBackground: Error")
                        callback?.onFailureDial(e.toString())
                        return@io
                    }
                    try {
                        callback!!.onSuccessDial(mainDoc, type!!, "")
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }
                } else if (type.equals("Instagram", ignoreCase = true)
                ) {
                    try {
                        mainDoc = Jsoup.connect(url!!).get()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.d("TAG", "doInBackground: Error")
                        callback?.onFailureDial(e.toString())
                        return@io
                    }
                    try {
                        // Stays "No URL" when no line holds og:video or when the read fails.
                        var videoUrl = "No URL"
                        try {
                            // A second request, separate from the Jsoup one, so the raw lines can
                            // be scanned one at a time.
                            val conn = URL(url).openConnection() as HttpURLConnection
                            conn.connect()
                            val bin = BufferedReader(InputStreamReader(conn.inputStream))
                            var ndata: String? = bin.readLine()
                            while (ndata != null) {
                                // Only the first line with og:video is used, and the loop breaks
                                // right after.
                                if (ndata.contains("og:video")) {
                                    videoUrl = ndata.substring(ndata.indexOf("og:video"))
                                    // the value sits between the second and third quote after the tag name
                                    val sidx: Int = ordinalIndexOf(videoUrl, "\"", 1) + 1
                                    val lidx: Int = ordinalIndexOf(videoUrl, "\"", 2)
                                    videoUrl = videoUrl.substring(sidx, lidx)
                                    // Drops the HTML escape, turning &amp; back into &.
                                    if (videoUrl.contains("amp;")) {
                                        videoUrl = videoUrl.replace("amp;", "")
                                    }
                                    if (!videoUrl.contains("https")) {
                                        videoUrl = videoUrl.replace("http", "https")
                                    }
                                    Log.e("Hello1", videoUrl)
                                    break
                                } else {
                                    ndata = bin.readLine()
                                }
                            }
                            conn.disconnect()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            videoUrl = "No URL"
                        }
                        // Sends the page along with either the extracted link or "No URL".
                        callback!!.onSuccessDial(mainDoc, type!!, videoUrl)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // Sent when url or type is null or empty, with no network call made.
            callback?.onFailureDial("Fill Data Properly")
        }
    }

    // index of the occurrence of substr counted from zero, or -1
    private fun ordinalIndexOf(str: String, substr: String, n: Int): Int {
        var pos = -1
        var n = n
        // With str a"b"c, substr " and n 1, the first pass finds 1 and the second finds 3. A miss
        // returns -1 at once.
        do {
            pos = str.indexOf(substr, pos + 1)
        } while (n-- > 0 && pos != -1)
        return pos
    }

    /**
     * Written by the background task before each success callback and replaced on every fetch.
     * Reading it before the first successful fetch throws UninitializedPropertyAccessException.
     */
    lateinit var mainDoc: Document
}
