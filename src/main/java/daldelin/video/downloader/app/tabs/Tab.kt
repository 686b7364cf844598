/*
 * Hosts a browser tab built around a WebView and drives a floating download button from what that
 * view reports. The constructor wires the WebView to this layout as its WebInterface. When
 * patternMatchUrl is called, the link and its type are stored and the button is highlighted and
 * armed. Each page start disarms it. Tapping an armed button builds a list of VideoFormat entries
 * by one of three routes (the online service, the Vimeo service, or a direct probe of the link)
 * and hands that list to downInterface.saveMyDialog, so downInterface must be assigned before any
 * page loads or taps.
 */
package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.DownInterface
import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.WebInterface
import daldelin.video.downloader.app.WebView
import daldelin.video.downloader.app.fetching.mapper.MainExample
import daldelin.video.downloader.app.fetching.mapper.VideoFormat
import daldelin.video.downloader.app.fetching.mapper.VideoInfo
import daldelin.video.downloader.app.paths.Coroutines
import daldelin.video.downloader.app.simpleModel.VimeoModel.MainVimeoModel
import daldelin.video.downloader.app.simpleModel.apiservice.ResponseChecker
import daldelin.video.downloader.app.simpleModel.apiservice.VimeoService
import daldelin.video.downloader.app.simpleModel.apiservice.WebServiceMain

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.util.ArrayList

class Tab:ConstraintLayout , WebInterface {

    var img_view_main: ImageView?=null
    /**
     * True only after changeColorFloat has accepted a link, and reset to false on every page
     * start; the click handler checks it before starting any download route.
     */
    var is_float_condition=false

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors, so layout inflation
     * and code can both build this view.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0):super(context, attrs, defStyleAttr){
        // Inflating with this as the root attaches the view_tab children directly to this layout,
        // so view.findViewById and findViewById search the same tree.
        var view = LayoutInflater.from(context).inflate(R.layout.view_tab,this)
        findViewById<WebView>(com.crustabrowser.android.R.id.web_view).setImg_view_main_web(view.findViewById<ImageView>(R.id.img_view_main))
        img_down=view.findViewById<ImageView>(R.id.img_down)
        rel_down=view.findViewById<RelativeLayout>(R.id.rel_down)
        // The list is created once here and reused for every request; each route clears it in
        // place rather than replacing it.
        videoFormats= ArrayList()
        // The cast throws ClassCastException unless the hosting context is a TabActivity.
        findViewById<WebView>(com.crustabrowser.android.R.id.web_view).setActivity(context as TabActivity)
        findViewById<WebView>(com.crustabrowser.android.R.id.web_view).setWebInterface(this)
        findViewById<WebView>(com.crustabrowser.android.R.id.web_view).setProgressBar(findViewById<ProgressBar>(com.crustabrowser.android.R.id.progress_bar))
        rel_down!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(is_float_condition){
                    // The same list instance is cleared and sent empty first, then sent again once
                    // the chosen route has filled it.
                    videoFormats!!.clear()
                    downInterface!!.saveMyDialog(videoFormats)
                    if (type.equals("online")){
                        getdownloadlink(url)
                    }
                    else if(type.equals("vimeo")){
                        getmyvimeimodel(url)
                    }
                    else{
                        try{
                            // Direct link: read name, type and size from the server response
                            Coroutines.io(){
                                val vf = VideoFormat()
                                val url1 =url
                                // guessFileName derives a name from the URL path alone, since no
                                // content disposition or MIME type is passed.
                                val filename = URLUtil.guessFileName(url1, null, null)
                                val url = URL(url)
                                val conn = url.openConnection()
                                conn.connect()
                                val fileType = conn.contentType
                                // URLConnection reports -1 when the server sends no length header,
                                // and that value is passed on unchanged as the size.
                                val length = conn.contentLength.toLong()
                                (conn as? HttpURLConnection)?.disconnect()
                                vf.filesize_in_mb=getStringSizeLengthFile(length)
                                vf.title = filename
                                // The extension is fixed to mp4 whatever the server reports, while
                                // format carries the server's content type.
                                vf.ext="mp4"
                                vf.format = fileType
                                vf.webpageUrlBasename = url1
                                vf.thumnail=""
                                vf.url=url1
                                vf.filesize = length
                                vf.duration = 0
                                videoFormats!!.add(vf)
                                downInterface!!.saveMyDialog(videoFormats)
                            }
                        }
                        catch (e:IOException){
                            e.printStackTrace()
                        }
                    }
                }
                else{
                    // Reached when no link has been accepted since the last page start.
                    Toast.makeText(context,"Invalid Url / Empty Url",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
    /**
     * The position argument is ignored; only the link and its type are forwarded.
     */
    override fun patternMatchUrl(position: Int, link: String, type: String) {
        changeColorFloat(link,type)
    }

    /**
     * Each page start notifies downInterface, reverts the button to its unselected background and
     * disarms it, so a link from the previous page cannot be downloaded from the new one.
     */
    override fun patternMatchUrlStart(urlpagestart: String) {
        downInterface!!.updatedonPagestart(urlpagestart)
        is_float_condition=false
        rel_down!!.setBackgroundResource(R.drawable.down_back_unselector)
        // Case-sensitive substring test, so any URL containing youtube anywhere hides the button
        // until the next page start.
        if (urlpagestart.contains("youtube")){
            rel_down!!.visibility=View.INVISIBLE
        }
        else{
            rel_down!!.visibility=View.VISIBLE
        }
    }
    var img_down:ImageView?=null
    var rel_down:RelativeLayout?=null
// change color
    fun changeColorFloat( url: String,  type: String) {

        try {

                // Links containing jpg, jpeg or png anywhere are ignored, so a link such as
                // .../thumb.jpg?x=1 leaves the button unchanged; the test is case-sensitive.
                if (((!url.contains("jpg") && !url.contains("jpeg")) && !url.contains("png"))){

                    // All three branches do the same steps; the stored type only selects the
                    // download route later, when the button is tapped.
                    if (type.equals("online")) {
                        this.type=type
                        this.url=url
                        rel_down!!.setBackgroundResource(R.drawable.down_back_selector)
                        val myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)
                        rel_down!!.startAnimation(myAnim)
                        is_float_condition=true
                    } else if (type.equals("vimeo")) {
                        this.type=type
                        this.url=url
                        rel_down!!.setBackgroundResource(R.drawable.down_back_selector)
                        val myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce)
                        rel_down!!.startAnimation(myAnim)
                        is_float_condition=true
                    } else {
                        this.type=type
                        this.url=url
                        rel_down!!.setBackgroundResource(R.drawable.down_back_selector)
                        val myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce)
                        rel_down!!.startAnimation(myAnim)
                        is_float_condition=true
                    }
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Uses binary units with Float division. For example, 5,242,880 bytes is not below 1024² =
     * 1,048,576 but is below 1024³, so it becomes 5242880 / 1048576 = "5.00 Mb". Sizes at or above
     * 1024⁴ return an empty string.
     */
    fun getStringSizeLengthFile(size: Long): String {
        val df = DecimalFormat("0.00")
        val sizeKb = 1024.0f
        val sizeMb = sizeKb * sizeKb
        val sizeGb = sizeMb * sizeKb
        val sizeTerra = sizeGb * sizeKb
        if (size < sizeMb) return df.format(size / sizeKb) + " Kb" else if (size < sizeGb) return df.format(size / sizeMb) + " Mb" else if (size < sizeTerra) return df.format(size / sizeGb) + " Gb"
        return ""
    }



    /**
     * Vimeo route. It keeps only the progressive entries whose URL contains .mp4, using the
     * quality label as the format. Size is left as 0 and "" because the model gives none.
     */
    fun getmyvimeimodel(urlget: String?) {
        VimeoService.getInstance().getmyvimeimodel(context, urlget, object : ResponseChecker {
            override fun onSuccess(myobject: Any) {
                videoFormats!!.clear()
                val mvm = myobject as MainVimeoModel
                val model_url = mvm.vimeoUrl
                val video = mvm.video
                val thumb_model = video.thumbs
                val request = mvm.request
                val main_files = request.files
                val progressive = main_files.getProgressive()
                Log.i("size", "prog " + progressive.size)
                val videotitle = video.title
                val thumb_base = thumb_model.base
                for (p in progressive.indices) {
                    val url = progressive[p].url
                    if (url.contains(".mp4")) {
                        val vf = VideoFormat()
                        vf.title = videotitle
                        vf.thumnail = thumb_base
                        vf.webpageUrlBasename = model_url
                        vf.duration = 0
                        vf.ext = "mp4"
                        vf.format = progressive[p].quality
                        vf.url = progressive[p].url
                        vf.filesize = 0
                        vf.filesize_in_mb = ""
                        videoFormats!!.add(vf)

                    }
                }

                // When no entry qualifies, saveMyDialog is not called again, so the receiver is
                // left with only the empty list sent at the tap.
                if (videoFormats!!.size!=0){
                    try {
                        downInterface!!.saveMyDialog(videoFormats)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }
                Log.i("size", "stri " + videoFormats!!.size)
            }

            override fun onFail(`object`: Any?) {
                // Any failure from the Vimeo service produces the same fixed message.
                Toast.makeText(context,"Something is Wrong.. Check you Connection",Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * One list instance, passed to saveMyDialog on every call and mutated in place by each route.
     */
    private var videoFormats:ArrayList<VideoFormat>?=null
    /**
     * url and type are written only by changeColorFloat and read by the click handler. They keep
     * their last values after a page start, but the disarmed flag stops them from being used.
     */
    var url:String?=null
    var type:String?=null

    /**
     * Must be assigned by the owner; page starts and taps dereference it with !!, so a null value
     * throws.
     */
    var downInterface: DownInterface?=null


    /**
     * Forwards pause to the WebView, stopping its activity and timers; any exception is logged and
     * swallowed.
     */
    fun pausetheweb(){
        try{
            findViewById<WebView>(com.crustabrowser.android.R.id.web_view)!!.onPause()
            findViewById<WebView>(com.crustabrowser.android.R.id.web_view)!!.pauseTimers()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun resumetheweb(){
        try{
            findViewById<WebView>(com.crustabrowser.android.R.id.web_view).onResume()
            findViewById<WebView>(com.crustabrowser.android.R.id.web_view).resumeTimers()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Online route. The service returns a MainExample whose formats are filtered and updated in
     * place before being collected into videoFormats.
     */
    fun getdownloadlink(urlget: String?) {
        try {
            videoFormats!!.clear()
            WebServiceMain.getInstance().getmymainmodel(context, urlget, object:ResponseChecker{
                override fun onSuccess(myobject: Any) {
                    val medata: MainExample = myobject as MainExample
                    val all_video_data: VideoInfo? = medata.allVideoData

                    try {

                        val title: String? = all_video_data!!.title
                        // Strips everything but ASCII letters, digits and spaces, so "My Video:
                        // Part #2!" becomes "My Video Part 2".
                        val f_title: String = title!!.replace("[^A-Za-z0-9 ]".toRegex(), "")
                        val formatlist = all_video_data.formats
                        for (i in formatlist!!.indices) {

                            val vf: VideoFormat? = formatlist[i]
                            val fexts = vf!!.ext
                            // Keeps a format when its extension contains mp4 and its format name
                            // does not start with hls in any letter case.
                            if (fexts.contains("mp4")) {
                                val formatswithid: String = vf.format!!
                                if (!formatswithid.startsWith("hls", true)) {
                                    // The response's own VideoFormat objects are modified and
                                    // added, so each kept entry carries the shared title,
                                    // thumbnail, manifest URL and duration.
                                    vf.title = f_title
                                    vf.thumnail = all_video_data.thumbnail
                                    vf.webpageUrlBasename =
                                        all_video_data.manifestUrl
                                    vf.duration = all_video_data.duration
                                    vf.filesize_in_mb = ""
                                    // Headers are copied only when present; otherwise the format
                                    // keeps whatever headers it already had.
                                    if (all_video_data.getHttpHeaders() != null) {
                                        vf.httpHeadersMain = all_video_data.getHttpHeaders()
                                    }
                                    videoFormats!!.add(vf)
                                }
                            }
                        }
                        // Called even when no format passed the filter, in which case the list is
                        // empty.
                        downInterface!!.saveMyDialog(videoFormats)


                    }
                    catch (e:Exception){
                        e.printStackTrace()
                    }

                }

                override fun onFail(myobject: Any?) {
                    // String concatenation turns a null failure object into the text null rather
                    // than throwing.
                    Toast.makeText(context, "" + myobject, Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
