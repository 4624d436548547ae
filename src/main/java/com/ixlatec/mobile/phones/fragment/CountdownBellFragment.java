/*
 * Drives a countdown bell screen: the user picks hours and minutes on two wheels, and a
 * main-looper handler subtracts one second per tick from remainingMillis. Each tick updates a text
 * label and a progress bar until the time runs out and an asset sound plays. The state field (0
 * idle, 1 counting, 2 paused, 3 ringing) decides what the start button does; pause, resume, reset
 * and the alarm each set it together with button visibility. A start click goes through
 * showAdIfDue, and the countdown begins when onAccessGranted posts startCountdown. Views come from
 * a cache cleared in onDestroyView, and onDestroy stops ticks and frees the player.
 */
package com.ixlatec.mobile.phones.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ResourceIds;
import com.ixlatec.mobile.phones.ads.AdFragment;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import lib.base.app.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class CountdownBellFragment extends AdFragment {

    /**
     * 倒计时总共的时间（单位：毫秒）
     */
    private long totalMillis;
    /**
     * 剩余的时间（单位：毫秒）
     */
    private long remainingMillis;
    /**
     * 当前的状态，0：未开始，1：计时中，2：暂停中，3闹铃中
     */
    private int state;
    /**
     * 声音播放器
     */
    private android.media.MediaPlayer player;
    /**
     * 已查找过的控件缓存
     */
    private HashMap<Integer, View> viewCache;
    //创建一个倒计时的Handler
    private final CountdownTickHandler tickHandler = new CountdownTickHandler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tomato_bell_type1;
    }

    @Override
    protected void lazyLoad() {
        //准备数据
        int hour = 0;
        ArrayList<String> hourList = new ArrayList<>();
        // Hours 0 through 12 give 13 entries, so a wheel position equals its hour count; position
        // 1 preselects one hour.
        while (hour <= 12) {
            hourList.add(hour + "小时");
            ++hour;
        }
        ((WheelView) findCachedViewById(ResourceIds.wv_hour)).setData(hourList);
        ((WheelView) findCachedViewById(ResourceIds.wv_hour)).setDefaultPosition(1);

        ArrayList<String> minuteList = new ArrayList<>();
        int minute = 0;
        // Minutes 0 through 59, so the position again equals the minute value.
        while (minute <= 59) {
            minuteList.add(minute + "分钟");
            ++minute;
        }
        ((WheelView) findCachedViewById(ResourceIds.wv_minute)).setData(minuteList);

        //开始、暂停、闹钟
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setOnClickListener(v -> {
            // State 2 has no case; while paused the start button is invisible, and the resume and
            // stop buttons take input instead.
            switch (state) {
                //未开始
                case 0:
                    showAdIfDue();
                    break;
                //计时中
                case 1:
                    pauseCountdown();
                    break;
                //闹铃中
                case 3:
                    // While ringing, a click silences and frees the player, then returns the
                    // screen to idle.
                    stopAndReleasePlayer();
                    resetToIdle();
            }
        });
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_resume)).setOnClickListener(v -> resumeCountdown());

        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_stop)).setOnClickListener(v -> resetToIdle());
        // This player is replaced in startAlarm, which first stops and releases whatever is held.
        player = new android.media.MediaPlayer();
    }

    @Override
    protected void onAccessGranted() {
        // startCountdown is posted to the start button's queue, so it runs on the main thread
        // after the current message.
        super.onAccessGranted();
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).post(this::startCountdown);
    }

    /**
     * 暂停倒计时
     */
    private void pauseCountdown() {
        // Only queued ticks are removed; remainingMillis and totalMillis are kept, so resume
        // continues on the same progress scale.
        state = 2;
        tickHandler.removeMessages(0);
        findCachedViewById(ResourceIds.qib_start).setVisibility(View.INVISIBLE);
        findCachedViewById(ResourceIds.qib_resume).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.qib_stop).setVisibility(View.VISIBLE);
    }

    /**
     * 恢复倒计时
     */
    private void resumeCountdown() {
        state = 1;
        // The next tick comes one full second after the resume click.
        tickHandler.scheduleNextTick();
        findCachedViewById(ResourceIds.qib_start).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.qib_resume).setVisibility(View.GONE);
        findCachedViewById(ResourceIds.qib_stop).setVisibility(View.GONE);
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        state = 1;
        // Whole minutes times 60000, minus 1000, with 60L keeping the math in long. For example, 0
        // h 1 min gives 59000 and 1 h 30 min gives 90 * 60000 - 1000 = 5399000. 0 h 0 min gives
        // -1000 and takes the error branch, so at least one minute must be chosen.
        totalMillis = ((((WheelView) findCachedViewById(ResourceIds.wv_hour)).getCurrentPosition() * 60L
                + ((WheelView) findCachedViewById(ResourceIds.wv_minute)).getCurrentPosition()) * 60_000) - 1000;
        if (totalMillis > 0) {
            remainingMillis = totalMillis;
            findCachedViewById(ResourceIds.wv_hour).setVisibility(View.GONE);
            findCachedViewById(ResourceIds.wv_minute).setVisibility(View.GONE);
            findCachedViewById(ResourceIds.tv_count_down).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(ResourceIds.tv_count_down)).setText(TimeUtils.formatMillis(totalMillis));

            ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setImageResource(com.ixlatec.mobile.phones.R.mipmap.ic_tomato_bell_pause);
            // The label already shows totalMillis; the first tick one second later shows
            // totalMillis - 1000.
            tickHandler.scheduleNextTick();
        } else {
            // No tick is queued and the wheels stay visible for a new choice.
            showErrorTip((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start), "时间最少1分钟");
        }
    }

    /**
     * 开始响铃
     */
    private void startAlarm() {
        try {
            // Any earlier player is released before a new one is built, so only one instance is
            // held.
            stopAndReleasePlayer();
            // The asset is opened as a descriptor, and the data source uses its offset and length
            // because the file sits inside the app package.
            android.content.res.AssetFileDescriptor afd = context.getAssets().openFd("music/闹钟.mp3");
            player = new android.media.MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has returned.
            afd.close();
            //播放完毕回调
            player.setOnCompletionListener(mp -> resetToIdle());
            // prepare is synchronous, so start can follow at once.
            player.prepare();
            player.start();

            // The UI switches to ringing only after playback has started; if any step above
            // throws, the catch resets to idle instead.
            state = 3;
            remainingMillis = 0;
            tickHandler.removeMessages(0);
            ((TextView) findCachedViewById(ResourceIds.tv_count_down)).setText("到时间咯~");
            ((QMUIProgressBar) findCachedViewById(ResourceIds.pb_tomato_bell)).setProgress(100);
            ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setImageResource(com.ixlatec.mobile.phones.R.mipmap.ic_tomato_bell_stop);
        } catch (Exception e) {
            e.printStackTrace();
            resetToIdle();
        }
    }

    /**
     * 重置UI为最初状态
     */
    private void resetToIdle() {
        // Shared by the stop button, the ringing click, playback completion and alarm failure; it
        // does not touch the player. Progress is refilled to 100 for the next run.
        state = 0;
        remainingMillis = 0;
        tickHandler.removeMessages(0);
        findCachedViewById(ResourceIds.tv_count_down).setVisibility(View.GONE);
        findCachedViewById(ResourceIds.wv_hour).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.wv_minute).setVisibility(View.VISIBLE);
        findCachedViewById(ResourceIds.qib_start).setVisibility(View.VISIBLE);
        // This class never reads the selected flag; the start click switches on state instead.
        findCachedViewById(ResourceIds.qib_start).setSelected(false);
        findCachedViewById(ResourceIds.qib_resume).setVisibility(View.GONE);
        findCachedViewById(ResourceIds.qib_stop).setVisibility(View.GONE);
        ((QMUIProgressBar) findCachedViewById(ResourceIds.pb_tomato_bell)).setProgress(100);
        ((QMUIAlphaImageButton) findCachedViewById(ResourceIds.qib_start)).setImageResource(com.ixlatec.mobile.phones.R.mipmap.ic_tomato_bell_start1);
    }

    /**
     * 停止并释放播放器
     */
    private void stopAndReleasePlayer() {
        try {
            // Each call checks for null, and player is nulled after release, so a later call such
            // as from onDestroy after a ringing click skips both steps.
            if (player != null) {
                player.stop();
            }
            if (player != null) {
                player.release();
            }
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class CountdownTickHandler extends Handler {
        CountdownTickHandler() {
            super(Looper.getMainLooper());
        }

        void scheduleNextTick() {
            sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void handleMessage(Message msg) {
            //剩余时间-1秒
            remainingMillis -= 1000;
            //更新UI
            TextView countDownView = (TextView) findCachedViewById(ResourceIds.tv_count_down);
            // The null view checks cover ticks landing after the view is destroyed;
            // remainingMillis still decreases.
            if (countDownView != null) {
                countDownView.setText(TimeUtils.formatMillis(remainingMillis));
            }
            QMUIProgressBar progressBar = (QMUIProgressBar) findCachedViewById(ResourceIds.pb_tomato_bell);
            if (progressBar != null) {
                // Shows the percentage left, truncated: with total 59000 and remaining 29000,
                // 29000 / 59000 * 100 = 49.15 shows 49. The float factor avoids long division,
                // which would give 0.
                progressBar.setProgress((int) (remainingMillis * 1.0f / totalMillis * 100));
            }
            //计算是否开始闹铃
            if (remainingMillis > 0) {
                // Ticking continues while time remains: starting from 59000, the 59th tick reaches
                // 0 and starts the alarm, about 59 seconds after the start.
                scheduleNextTick();
            } else {
                startAlarm();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which could otherwise still reach startAlarm, then frees the
        // player.
        tickHandler.removeMessages(0);
        stopAndReleasePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache makes a recreated view hierarchy get looked up fresh instead of
        // returning old views.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A cached null counts as a miss and is searched again; with no fragment view, null is
        // returned and nothing is cached.
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
