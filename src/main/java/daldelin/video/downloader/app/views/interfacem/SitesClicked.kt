/*
 * Declares callbacks that each receive a position and a string.
 */
package daldelin.video.downloader.app.views.interfacem

interface SitesClicked {
    fun linkclickes(position : Int,add : String)
    fun addclicked(position : Int,add : String)

    /**
     * The empty default body means implementers need not override this.
     */
    fun showadfront(){}
}
