/*
 * Plays the video at once when the screen is created, with the controls attached to the video
 * view.
 */
package daldelin.video.downloader.app.media.player

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.fetching.mapper.VideoFormat

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the "model" extra, a VideoFormat, from its url with the platform's playback controls.
 */
class VideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // If the extra is missing, the !! on model stops onCreate with a NullPointerException
        // before playback.
        @Suppress("DEPRECATION")
        val model = intent.getParcelableExtra<VideoFormat>("model")
        val videoView = findViewById<VideoView>(R.id.video_player_view)!!
        val controller = MediaController(this)
        // Anchoring places the controller's bar over the video view.
        controller.setAnchorView(videoView)
        videoView.setMediaController(controller)
        videoView.setVideoURI(Uri.parse(model!!.url))
        videoView.start()
    }
}
