package daldelin.video.downloader.app

interface WebInterface {

    /**
     * Receives a matched link with its position and type.
     */
    fun patternMatchUrl(position: Int, link: String, type: String)

    /*To get the URL details when page starts loading*/
    fun patternMatchUrlStart(urlpagestart: String)
}
