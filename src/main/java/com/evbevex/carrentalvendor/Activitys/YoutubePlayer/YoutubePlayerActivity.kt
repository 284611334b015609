package com.evbevex.carrentalvendor.Activitys.YoutubePlayer

import android.content.Context
import android.content.Intent
import com.evbevex.carrentalvendor.Activitys.play_video.VideoViewActivity

/**
 * Plays a training video by its YouTube id in the app's own player, VideoViewActivity: Back is
 * refused until the video has been watched to the end, which records the training.
 */
class YoutubePlayerActivity : VideoViewActivity() {

    companion object {
        fun intent(context: Context, videoId: String): Intent {
            val intent = Intent(context, YoutubePlayerActivity::class.java)
            intent.putExtra("VideoUrl", "https://youtu.be/$videoId")
            return intent
        }
    }
}
