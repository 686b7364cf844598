/*
 * A dialog with no title bar that shows dialog_you_no; its close button only dismisses it and
 * stores nothing.
 */
package daldelin.video.downloader.app.PopUpsKot

import daldelin.video.downloader.app.R

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button

class DialogYouNo(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title must be dropped before setContentView, which Android requires of window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_you_no)
        findViewById<Button>(R.id.btn_you_no_close).setOnClickListener { dismiss() }
    }
}
