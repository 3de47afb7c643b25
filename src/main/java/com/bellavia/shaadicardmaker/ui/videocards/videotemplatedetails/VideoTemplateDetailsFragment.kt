/*
 * Plays one template's video in an ExoPlayer view, reading it through the app's shared SimpleCache
 * with an HTTP upstream. The template arrives as a serialized argument that newInstance stores and
 * onCreate reads back. onViewCreated prepares a player when the URL is non-empty. onResume sets it
 * playing, and rebuilds it first if onStop has released it. onPause stops playback and rewinds,
 * and onStop releases the player and clears the field, so onStop and onResume form the
 * create-and-release cycle.
 */
package com.bellavia.shaadicardmaker.ui.videocards.videotemplatedetails

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.application.BaseApplication
import com.bellavia.shaadicardmaker.ui.video.templates.model.VideoTemplate
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import kotlinx.android.synthetic.main.item_template_exoplayer.*

class VideoTemplateDetailsFragment : Fragment() {


    private var templateDetails: VideoTemplate? = null

    // newInstance stores the template under "videoDetail", the same key onCreate reads back.
    companion object Factory {
        @JvmStatic
        fun newInstance(
            videoDetail:  VideoTemplate
        ): VideoTemplateDetailsFragment {

            return VideoTemplateDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("videoDetail", videoDetail)
                }
            }
        }
    }

    private var dataSourceFactory: CacheDataSource.Factory? = null
    private var cache: SimpleCache? = null
    private var player: SimpleExoPlayer? = null


    // Each call builds a new player and media source. It writes player_view through the synthetic
    // view accessor, so it may only run after onCreateView has inflated the layout, as it does
    // from onViewCreated and onResume.
    private fun preparePlayer(videoUrl: String) {
        player = context?.let { SimpleExoPlayer.Builder(it).build() }
        cache = BaseApplication.getCache()
        // Reads are served from the application-wide cache first and otherwise fetched by an HTTP
        // source whose user agent is built from the app name. FLAG_IGNORE_CACHE_ON_ERROR makes a
        // failing cache read fall through to the network.
        dataSourceFactory = CacheDataSource.Factory().setCache(
            cache!!).setUpstreamDataSourceFactory(
            DefaultHttpDataSourceFactory(context?.let {
                Util.getUserAgent(
                    it, getString(
                        R.string.app_name
                    )
                )
            })).setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        val videoSource =
            ProgressiveMediaSource.Factory(dataSourceFactory!!)
                .createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)))
        player_view.player = player
        // Playback starts at position 0 of window 0 and plays once. prepare then resets the
        // position (true) but keeps other player state (false).
        player?.seekTo(0, 0)
        player?.setRepeatMode(Player.REPEAT_MODE_OFF)
        player?.prepare(videoSource, true, false)
    }

    fun pausePlayer() {
        // Releasing and pausing both go through setPlayWhenReady(false) first, and resumePlayer
        // undoes it with setPlayWhenReady(true).
        player?.setPlayWhenReady(false)
        // Because of this rewind, a later resumePlayer plays the video again from the start.
        player?.seekTo(0, 0);
    }

    fun releasePlayer() {
        player?.setPlayWhenReady(false)
        player?.release();
        // Clearing the field is what makes onResume prepare a fresh player after onStop.
        player = null
    }

    fun resumePlayer() {
        player?.setPlayWhenReady(true)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The non-null cast requires the argument set by newInstance. A bundle without
            // "videoDetail" throws here.
            templateDetails = it.getSerializable("videoDetail") as VideoTemplate
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.item_template_exoplayer, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
       println("VideoStatus = onPause")

        pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        println("VideoStatus = onResume")
        // On the first resume the player from onViewCreated already exists, so only playback is
        // switched on. After onStop has released it, a new one is prepared here first.
        if(player==null) {
            val videoUrl = templateDetails!!.videoUrl


            preparePlayer(videoUrl)
        }


        resumePlayer()

    }

    override fun onStop() {
        super.onStop()
        println("VideoStatus = onStop")

        releasePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty URL skips preparation here.
        if(!templateDetails!!.videoUrl.isNullOrEmpty()) {
            val videoUrl = templateDetails!!.videoUrl


            preparePlayer(videoUrl)
        }


    }


}
