/*
 * A dialog with no title bar that shows the disclosure text; tapping agree stores pref_mainstart
 * as true in TinyDB and then closes the dialog.
 */
package daldelin.video.downloader.app.PopUpsKot

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.sharedpref.TinyDB

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button

class DemoDisclousre(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_disclosure)
        findViewById<Button>(R.id.btn_disclosure_agree).setOnClickListener {
            // The flag is written before dismiss; closing the dialog any other way writes nothing
            // here.
            TinyDB(context).putBoolean("pref_mainstart", true)
            dismiss()
        }
    }
}
