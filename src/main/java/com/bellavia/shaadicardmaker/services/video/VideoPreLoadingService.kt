/*
 * Downloads the first 2 MB of each video URL in the intent's "VIDEO_LIST" extra into the
 * application's SimpleCache, one URL after another. onHandleIntent reads the list and starts
 * preCacheVideo. preCacheVideo takes the head URL off the list and launches an IO coroutine that
 * runs cacheVideo, then calls preCacheVideo again with the shortened list. The ArrayList works as
 * a shared queue consumed from the front. cacheJob holds the most recently launched job, which
 * onHandleIntent joins until none is active and onDestroy cancels.
 */
package com.bellavia.shaadicardmaker.services.video

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.bellavia.shaadicardmaker.R
import com.bellavia.shaadicardmaker.application.BaseApplication
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.IOException

class VideoPreLoadingService :
    IntentService(VideoPreLoadingService::class.java.simpleName) {
    /**
     * Set from BaseApplication at the start of every intent; cacheVideo dereferences it with !!,
     * so it must be non-null before the first job runs.
     */
    private var videoCache: SimpleCache? = null

    private lateinit var mContext: Context
    /**
     * This is the extra's own list object, and each preCacheVideo call shrinks it in place.
     */
    private var videoList: ArrayList<String>? = null
    private var cacheJob: Job? = null

    /**
     * The caching itself runs in GlobalScope coroutines; this method waits until they finish.
     */
    override fun onHandleIntent(intent: Intent?) {
        mContext = applicationContext
        videoCache = BaseApplication.getVideoCache()
        if (null != intent) {
            videoList = intent.extras?.getStringArrayList("VIDEO_LIST")

            if (videoList != null && videoList!!.isNotEmpty()) {
                preCacheVideo(videoList)
                // Each job sets the next cacheJob before it completes, so wait for the whole chain.
                while (cacheJob?.isActive == true) {
                    runBlocking { cacheJob?.join() }
                }
            }
        }
    }

    private fun preCacheVideo(list: ArrayList<String>?) {

        // Pops the head URL. For a list [a, b, c], the first call caches a and leaves [b, c], and
        // a's job then calls again with that list.
        val videoUrl = if (list != null && list.isNotEmpty()) {
            val url = list[0]
            list.removeAt(0)
            url
        } else {
            // A null or emptied list ends the chain: no job is launched and the service is asked
            // to stop.
            stopSelf()
            null
        }

        // A null or blank URL also launches no job, so any entries still in the list are not
        // reached.
        if (!videoUrl.isNullOrBlank()) {
            Log.d("Home_Adapter", "inside Service")

            // Cache only the first 2 MB of the video.
            val dataSpec = DataSpec(
                Uri.parse(videoUrl),
                0L,
                (2 * 1024 * 1024).toLong(),
                null
            )
            // The default factory keys entries by DataSpec.key, which is null here, so entries are
            // keyed by the URI string.
            val cacheKeyFactory: CacheKeyFactory = CacheKeyFactory.DEFAULT
            val progressListener: CacheWriter.ProgressListener =
                CacheWriter.ProgressListener { requestLength, bytesCached, newBytesCached ->
                    onProgress(
                        requestLength, bytesCached, newBytesCached
                    )
                }

            val upstreamDataSource = DefaultDataSourceFactory(
                mContext,
                Util.getUserAgent(this, getString(R.string.app_name))
            ).createDataSource()

            // Cache this video, then continue with the rest of the list
            cacheJob = GlobalScope.launch(Dispatchers.IO) {
                // An IOException for one URL is only logged, so the chain still moves on to the
                // next URL.
                try {
                    cacheVideo(dataSpec, cacheKeyFactory, upstreamDataSource, progressListener)
                } catch (e: IOException) {
                    Log.d("Home_Adapter", "cache failed", e)
                }
                preCacheVideo(list)
            }
        }
    }

    private fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {

    }

    /**
     * Blocks its IO thread until the requested range is cached. CacheDataSource serves cached
     * spans from videoCache through FileDataSource, fetches missing spans from upstream and writes
     * them through CacheDataSink. CacheWriter.cache() drives this and can throw IOException.
     */
    private fun cacheVideo(
        dataSpec: DataSpec,
        cacheKeyFactory: CacheKeyFactory,
        upstreamDataSource: DataSource,
        progressListener: CacheWriter.ProgressListener,
    ) {
        Log.d("Home_Adapter", "insidestartPreLoadingService_cache")
        CacheWriter(
            CacheDataSource(videoCache!!, upstreamDataSource, FileDataSource(),
                CacheDataSink(videoCache!!, CacheDataSink.DEFAULT_FRAGMENT_SIZE), 0, null, cacheKeyFactory),
            dataSpec,
            null,
            progressListener
        ).cache()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Home_Adapter", "Destroy")
        cacheJob?.cancel()
    }
}
