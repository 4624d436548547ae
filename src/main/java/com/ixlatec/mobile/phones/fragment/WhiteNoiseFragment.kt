/*
 * Plays looping white-noise tracks from app assets, picked from a horizontally paged list split
 * into three category tabs, with an optional sleep timer that stops playback. lazyLoad wires the
 * tabs, list and timer button, then loads the saved timer. A play tap sets selectedIndex and
 * reaches startPlayback through onAccessGranted. A main-thread handler counts down remainingMillis
 * in one-second ticks. switchTimer, startPlayback and releasePlayer share playingMusic,
 * mediaPlayer, timerDuration and remainingMillis, and each cancels or restarts the pending tick,
 * so at most one countdown is queued.
 */
package com.ixlatec.mobile.phones.fragment

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper

import com.ixlatec.mobile.phones.R
import com.ixlatec.mobile.phones.ads.AdFragment
import com.ixlatec.mobile.phones.adapter.WhiteNoiseAdapter
import com.ixlatec.mobile.phones.utils.PrefsHelper
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener

import me.relex.circleindicator.CircleIndicator2

/**
 * Description: 白噪音页面
 */
class WhiteNoiseFragment : AdFragment() {

    /**
     * Built on the first open and reused afterwards, so the wheels keep their listeners and data.
     */
    private var timeDialog: BottomSheetDialog? = null

    private lateinit var spUtils: PrefsHelper
    /**
     * Configured timer length in milliseconds; zero or less means no timer.
     */
    private var timerDuration = 0L
    /**
     * Countdown for the current playback. releasePlayer resets it to timerDuration, so each new
     * track gets the full timer.
     */
    private var remainingMillis = 0L
    /**
     * Non-null only between startPlayback and releasePlayer.
     */
    private var mediaPlayer: MediaPlayer? = null

    private lateinit var adapter: WhiteNoiseAdapter

    private val TAG = "WhiteNoise"
    private val TIME_HOUR_KEY = "HourPosition"
    private val TIME_MINUTE_KEY = "MinutePosition"

    /**
     * Asset path of the track now playing, or "" when nothing plays. A tap on the matching item
     * stops it.
     */
    private var playingMusic = ""
    /**
     * Hour and minute are wheel positions, not clock values: hour 0 means timer off and hour
     * position n means n-1 hours, while minute position m means m-1 minutes.
     */
    private var hour: Int = 0
    private var minute: Int = 0

    /**
     * Item waiting for playback after a play tap, or -1 when none is pending.
     */
    private var selectedIndex = -1

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            remainingMillis -= 1000
            if (remainingMillis > 0) {
                sendEmptyMessageDelayed(0, 1000)
            } else {
                // releasePlayer also removes queued ticks and refills remainingMillis, so the
                // countdown does not continue past this point.
                releasePlayer()
                //定时结束，清除播放中的选中项
                adapter?.selectPosition(-1)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_white_noise
    }

    override fun lazyLoad() {
        //top
        val topBar = requireView().findViewById<QMUITopBarLayout>(R.id.top_bar)
        topBar.setBackgroundAlpha(0)
        topBar.addRightImageButton(R.mipmap.ic_white_noise_time, R.id.top_bar_right_image)
            .setOnClickListener(View.OnClickListener {
                openTimeDialog()
            })

        spUtils = PrefsHelper(context, TAG)
        // Both positions default to 0 (timer off) when nothing is saved.
        hour = spUtils.getInt2(TIME_HOUR_KEY, hour)
        minute = spUtils.getInt2(TIME_MINUTE_KEY, minute)
        // Rebuilds the duration from the saved positions. For example, hour 2 and minute 31 give
        // ((2-1)*60 + 30) * 60000 = 5,400,000 ms, which is 90 minutes.
        val duration = if (hour == 0) {
            0L
        } else {
            ((hour - 1) * 60L + (minute - 1)) * 60 * 1000
        }
        // Nothing plays yet, so this only stores the duration. No tick is queued.
        switchTimer(duration)

        //tab切换三个tab的点击事件
        //@formatter:off
        var absorbedIv = requireView().findViewById<ImageView>(R.id.iv_absorbed)
        // The three tab handlers follow one pattern. A tap on the tab that is already selected is
        // ignored. Otherwise the tapped tab gets its selected icon, the other two are cleared, and
        // the adapter loads that category. The adapter is only assigned below, but these handlers
        // run only on a later tap.
        absorbedIv.setOnClickListener(View.OnClickListener {
            if (absorbedIv.isSelected) return@OnClickListener
            absorbedIv.isSelected = true
            var sleepIv = requireView().findViewById<ImageView>(R.id.iv_sleep)
            sleepIv.isSelected = false
            var meditationIv = requireView().findViewById<ImageView>(R.id.iv_meditation)
            meditationIv.isSelected = false
            absorbedIv.setImageResource(R.mipmap.ic_absorbed_sel)
            sleepIv.setImageResource(R.mipmap.ic_sleep_nor)
            meditationIv.setImageResource(R.mipmap.ic_meditation_nor)
            adapter.switchCategory("Absorbed")
        })
        var sleepIv = requireView().findViewById<ImageView>(R.id.iv_sleep)
        sleepIv.setOnClickListener(View.OnClickListener {
            if (sleepIv.isSelected) return@OnClickListener
            absorbedIv.isSelected = false
            sleepIv.isSelected = true
            var meditationIv = requireView().findViewById<ImageView>(R.id.iv_meditation)
            meditationIv.isSelected = false
            absorbedIv.setImageResource(R.mipmap.ic_absorbed_nor)
            sleepIv.setImageResource(R.mipmap.ic_sleep_sel)
            meditationIv.setImageResource(R.mipmap.ic_meditation_nor)
            adapter.switchCategory("Sleep")
        })
        var meditationIv = requireView().findViewById<ImageView>(R.id.iv_meditation)
        meditationIv.setOnClickListener(View.OnClickListener {
            if (meditationIv.isSelected) return@OnClickListener
            absorbedIv.isSelected = false
            sleepIv.isSelected = false
            meditationIv.isSelected = true
            absorbedIv.setImageResource(R.mipmap.ic_absorbed_nor)
            sleepIv.setImageResource(R.mipmap.ic_sleep_nor)
            meditationIv.setImageResource(R.mipmap.ic_meditation_sel)
            adapter.switchCategory("Meditation")
        })
        //@formatter:on

        adapter = WhiteNoiseAdapter()
        // Stable ids let the list keep item identity when it rebinds.
        adapter.setHasStableIds(true)
        adapter.addChildClickViewIds(R.id.iv_play)
        adapter.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, i: Int) {
                when (view.id) {
                    R.id.iv_play -> {
                        // Remembered before any access check, so onAccessGranted knows which item
                        // to play.
                        selectedIndex = i
                        val white = adapter.getItem(selectedIndex)
                        // A tap on the item that is already playing acts as a stop and clears the
                        // highlight.
                        if (playingMusic == white.music) {
                            mediaPlayer?.let {
                                if (it.isPlaying) {
                                    releasePlayer()
                                    adapter.selectPosition(-1)
                                    return
                                }
                            }
                        }
                        // Only position 0 goes straight to playback. Any other position goes
                        // through requireLoginOrVip and plays only if onAccessGranted runs
                        // afterwards.
                        if (selectedIndex == 0) {
                            onAccessGranted()
                        } else {
                            requireLoginOrVip()
                        }
                    }
                }
            }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_white_noise)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (recyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recyclerView.adapter = adapter

        // The snap helper makes the horizontal list move one page at a time. The indicator shares
        // it to track the current page.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        val indicator = requireView().findViewById<CircleIndicator2>(R.id.indicator_white_noise)
        indicator.attachToRecyclerView(recyclerView, pagerSnapHelper)
        // Lets the indicator's dot count follow changes in the adapter's data.
        adapter.registerAdapterDataObserver(indicator.adapterDataObserver)
        // Starts on the Absorbed category. Absorbed is also the first tab, but its icon is not
        // marked selected here.
        adapter.switchCategory("Absorbed")
    }

    override fun onAccessGranted() {
        super.onAccessGranted()
        // Returns early when no play tap is pending.
        if (selectedIndex == -1) return
        //播放选中的白噪音
        requireView().findViewById<QMUITopBarLayout>(R.id.top_bar).post {
            startPlayback(adapter.getItem(selectedIndex).music)
            //标记正在播放的项
            adapter.selectPosition(selectedIndex)
            selectedIndex = -1
        }
    }


    private fun openTimeDialog() {
        // Reuses the existing dialog and only shows it if it is not already visible.
        if (timeDialog != null) {
            if (!timeDialog!!.isShowing) timeDialog?.show()
            return
        }
        timeDialog = BottomSheetDialog(context, R.style.CustomBottomDialog)
        timeDialog?.setContentView(R.layout.dialog_white_noise_time)
        timeDialog?.setDismissWithAnimation(true)
        timeDialog?.findViewById<QMUIAlphaTextView>(R.id.cancel_tv)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                timeDialog?.cancel()
            }
        })
        timeDialog?.findViewById<QMUIAlphaTextView>(R.id.confirm_tv)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    //小时和分钟的position
                    val hh = timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.wheelView?.currentPosition
                    val mm = timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.wheelView?.currentPosition
                    // Position 1 on both wheels means 0 hours and 0 minutes, which is rejected
                    // with a tip and leaves the dialog open.
                    if (hh == 1 && mm == 1) {
                        val topBar = this@WhiteNoiseFragment.view?.findViewById<QMUITopBarLayout>(R.id.top_bar)
                        showErrorTip(topBar, "最少1分钟")
                        return
                    }
                    // Saved as positions, so lazyLoad and the show listener can restore the same
                    // wheel state.
                    hour = hh!!
                    minute = mm!!
                    spUtils.putInt2(TIME_HOUR_KEY, hour)
                    spUtils.putInt2(TIME_MINUTE_KEY, minute)
                    // Same formula as in lazyLoad. Hour position 3 and minute position 16 give
                    // (120 + 15) * 60000 = 8,100,000 ms.
                    val duration = ((hh - 1) * 60L + (mm - 1)) * 60 * 1000
                    switchTimer(duration)
                    timeDialog?.cancel()
                }
            })
        val hourList: MutableList<String> = mutableListOf()
        // Index 0 is the off option, and indices 1 to 13 stand for 0 to 12 hours. The label is a
        // position offset by one.
        hourList.add("不开启")
        for (i in 0..12) {
            hourList.add(i.toString())
        }
        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.setData(hourList)
        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)
            ?.setOnOptionSelectedListener(object : OnOptionSelectedListener {
                @SuppressLint("SetTextI18n")
                override fun onOptionSelected(position: Int, item: Any?) {
                    // Keeps the wheels consistent. The off option forces the minute wheel to its
                    // blank entry and hides both unit labels. Any real hour moves a blank minute
                    // wheel to position 1 (0 minutes) and shows the units.
                    if (position == 0) {
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.labelView?.text =
                            "　　"
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)
                            ?.setDefaultPosition(0)
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.labelView?.text =
                            "　　"
                    } else {
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.labelView?.text =
                            "小时"
                        if (timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.wheelView?.currentPosition == 0) {
                            timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)
                                ?.setDefaultPosition(1)
                            timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.labelView?.text =
                                "分钟"
                        }
                    }

                }
            })
        val minuteList: MutableList<String> = mutableListOf()
        // The blank entry at index 0 is used only while the timer is off. Indices 1 to 60 stand
        // for 0 to 59 minutes.
        minuteList.add("")
        for (i in 0..59) {
            minuteList.add(i.toString())
        }
        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.setData(minuteList)
        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)
            ?.setOnOptionSelectedListener(object : OnOptionSelectedListener {
                @SuppressLint("SetTextI18n")
                override fun onOptionSelected(position: Int, item: Any?) {
                    // While the hour wheel is off, the minute wheel is held at its blank entry.
                    // Otherwise it cannot rest on the blank entry.
                    if (timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.wheelView?.currentPosition == 0) {
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)
                            ?.setDefaultPosition(0)
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.labelView?.text =
                            "　　"
                    } else {
                        if (position == 0) {
                            timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)
                                ?.setDefaultPosition(1)
                        }
                        timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.labelView?.text =
                            "分钟"
                    }
                }
            })
        // Runs on every show, so the wheels reflect the last confirmed choice rather than any
        // unconfirmed scrolling from before.
        timeDialog?.setOnShowListener {
            timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)
                ?.setDefaultPosition(hour)
            timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)
                ?.setDefaultPosition(minute)
            if (hour == 0) {
                timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.labelView?.text =
                    "　　"
                timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.labelView?.text =
                    "　　"
            } else {
                timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_hour)?.labelView?.text =
                    "小时"
                timeDialog?.findViewById<OptionWheelLayout>(R.id.owl_minute)?.labelView?.text =
                    "分钟"
            }
        }
        timeDialog?.show()
    }

    /**
     * Any previous player is released first, which also refills the countdown from timerDuration.
     */
    private fun startPlayback(music: String) {
        try {
            releasePlayer()
            playingMusic = music
            mediaPlayer = MediaPlayer()
            // Reads the track from app assets through a file descriptor. The descriptor is closed
            // once the data source is set.
            val afd = context.assets.openFd(playingMusic)
            mediaPlayer?.let {
                it.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                it.isLooping = true
                // prepare is synchronous, so start can follow at once.
                it.prepare()
                it.start()
                //有定时时间，开启定时器
                if (remainingMillis > 0) {
                    handler.sendEmptyMessageDelayed(0, 1000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releasePlayer() {
        try {
            // stop and release are inside the try, so a player error does not skip the handler and
            // state resets below.
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Drops any queued tick, so a stopped track never fires the timer's end handling.
        handler.removeMessages(0)
        remainingMillis = timerDuration
        playingMusic = ""
    }

    /**
     * Called from lazyLoad and from the dialog's confirm. It replaces the countdown in full
     * instead of adjusting it.
     */
    private fun switchTimer(duration: Long) {
        timerDuration = duration
        remainingMillis = duration
        handler.removeMessages(0)
        // A new timer starts counting at once only if a track is actually playing. Otherwise
        // startPlayback starts it later.
        if (!TextUtils.isEmpty(playingMusic) && mediaPlayer?.isPlaying == true && timerDuration > 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the sound and the countdown when the view goes away, so neither outlives the
        // fragment's view.
        releasePlayer()
    }
}
