/*
 * Runs a timed phone lock as an overlay window, driven by the integer state in
 * AppListManager.modeLiveData, which StateObserver turns into actions. State 1 shows the lock, 2
 * hides it while the countdown keeps running, and 3 shows it again. State 4 silences sound and
 * vibration, 5 counts an unlock and ends early, and any other value ends the lock normally. A
 * main-looper Handler ticks every 500 ms, lowering the remaining time, refreshing the countdown
 * text and progress bar, and checking which app was used last. A non-whitelisted app sends the
 * user home and moves state 2 to 3, and when time runs out the handler sets state 0, which ends
 * the lock.
 */
package com.ixlatec.mobile.phones.service

import android.annotation.SuppressLint
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixlatec.mobile.phones.R
import com.ixlatec.mobile.phones.activity.MainActivity
import com.ixlatec.mobile.phones.adapter.WhiteLockAdapter
import com.ixlatec.mobile.phones.account.UserManager
import com.ixlatec.mobile.phones.entity.LockOverEvent
import com.ixlatec.mobile.phones.entity.WhiteModel
import com.ixlatec.mobile.phones.utils.AppListManager
import com.ixlatec.mobile.phones.utils.PrefsHelper
import com.ixlatec.mobile.phones.loginAndVip.ui.LoginActivity
import com.ixlatec.mobile.phones.loginAndVip.ui.VipActivity
import com.qmuiteam.qmui.widget.QMUIProgressBar
import androidx.core.view.isVisible
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import lib.base.app.common.util.TimeUtils
import org.jetbrains.anko.powerManager
import org.jetbrains.anko.usageStatsManager
import org.jetbrains.anko.windowManager
import org.litepal.LitePal
import kotlin.math.abs

@SuppressLint("All")
class AbsorbedService : LifecycleService() {
    private val TAG: String = "AbsorbedService"

    /**
     * Assigned only in createLockView, so the state 5 branch and removeLock rely on startLock
     * having built the view first.
     */
    private lateinit var  spUtils : PrefsHelper

    /**
     * Inflated overlay; kept after stopLock so resumeLock can re-add it, and set to null by
     * removeLock and unlock so a later resume adds nothing.
     */
    private var lockView: View? = null

    /**
     * At most one player exists at a time, because playVoice calls stopVoice before creating a new
     * one.
     */
    private var voicePlayer: MediaPlayer? = null

    /**
     * Lock length in milliseconds from the hour and minute settings; the progress bar divides by
     * it.
     */
    private var totalMillis = 0L

    /**
     * Lowered by 500 on each tick; once it is zero or below the lock ends.
     */
    private var remainingMillis = 0L

    //唤醒锁
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Shared by scheduleTick, handleMessage, removeLockThen and unlock, so removeMessages cancels
     * the pending tick whichever method scheduled it.
     */
    private var messageWhat = 1001
    private val countDownHandler = object : Handler(Looper.getMainLooper()){
        //500ms后触发下一次倒计时
        fun scheduleTick() {
            // Used by startLock to begin counting and by stopLock to keep counting while the
            // overlay is hidden in state 2.
            sendEmptyMessageDelayed(messageWhat, 500)
        }

        override fun handleMessage(msg: Message) {
            // Runs before the time update, so a non-whitelisted app is pushed away even on the
            // last tick.
            checkForegroundApp()
            remainingMillis -= 500
            lockView?.findViewById<TextView>(R.id.tv_count_down)?.text = TimeUtils.formatMillis(remainingMillis)
            // Percentage left, e.g. 900,000 ms left of 1,800,000 gives 50.
            lockView?.findViewById<QMUIProgressBar>(R.id.pb_lock)?.progress =
                (remainingMillis * 1f / totalMillis * 100).toInt()
            // Re-arms only while time is left; state 0 then reaches the else branch of
            // StateObserver and calls removeLock.
            if (remainingMillis > 0){
                sendEmptyMessageDelayed(messageWhat, 500)
            }else{
                //倒计时结束，移除锁机
                AppListManager.modeLiveData.value = 0
            }
        }
    }
    //保存白名单包名
    private val whiteList = ArrayList<String>()

    override fun onCreate() {
        super.onCreate()
        // The observer is bound to this service's lifecycle; if the LiveData already holds a
        // value, it is delivered once the service is started, running the matching branch straight
        // away.
        log("onCreate")
        //订阅当前状态LiveData
        AppListManager.modeLiveData.observe(this, StateObserver(AppListManager, this))
    }

    /**
     * Keeps the service as ref and calls its private methods directly for each state value.
     */
    private  class StateObserver(appListManager: AppListManager,private val ref: AbsorbedService) : Observer<Int> {
        override fun onChanged(t: Int?) {
            //监听当前数据变化
            when (t) {
                // Null and 0, the value the countdown sets at the end, fall to the else branch and
                // end the lock through removeLock.
                1 -> ref.startLock()
                2 -> ref.stopLock()
                3 -> ref.resumeLock()
                4 -> {
                    ref.stopVoice()
                    ref.stopVibrate()
                }
                // The count is saved before unlock, so setupUnlockButton sees the new total the
                // next time the view is built; e.g. a stored 2 becomes 3, which uses up the free
                // unlocks.
                5 -> {
                    //解锁时增加UnlockCount计数
                    val count: Int = ref.spUtils.getInt2("UnlockCount",0) + 1
                    ref.spUtils.putInt2("UnlockCount", count)
                    ref.unlock()
                }
                else -> ref.removeLock()
            }
        }

    }
    /**
     * Looks at usage over the last second and takes the entry with the largest lastTimeUsed as the
     * foreground app; with no entries, for example when nothing was used in that second, nothing
     * happens.
     */
    private fun checkForegroundApp() {
        try {
            //查询最近1秒内的使用情况
            val endTime = System.currentTimeMillis()
            val beginTime = endTime - 1000
            // 通过UsageStatsManager获取手机使用情况
           val usageStatsManager = usageStatsManager
            val usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST, beginTime,
                endTime
            )
            //如果usageStatsList是空或null则返回
            if (usageStatsList == null || usageStatsList.isEmpty())
                return
            // Index starts at 0, so a single entry wins without comparison, and on a tie the
            // earlier entry stays.
            var index = 0
            for (i in usageStatsList.indices) {
                //找出最近使用的应用
                val l: Long = usageStatsList[i].lastTimeUsed
                if (l>usageStatsList[index].lastTimeUsed)
                    index = i
            }
            //如果是桌面
            val lastPackageName: String = usageStatsList[index].packageName
            log("LastPackageName: ${lastPackageName}")
            // Only this exact launcher package counts as home; it is allowed, but in state 2 the
            // lock is shown again.
            if ("com.android.launcher" == lastPackageName) {
                //处于状态2时进入状态3，重新显示锁机界面
                if (AppListManager.modeLiveData.value == 2) {
                    AppListManager.modeLiveData.value = 3;
                }
            } else if (!whiteList.contains(lastPackageName)) {     //如果上一个前台app不是白名单内的包名
                //处于状态2时进入状态3，重新显示锁机界面
                if (AppListManager.modeLiveData.value == 2) {
                    // Setting state 3 re-adds the overlay through resumeLock before backHome sends
                    // the user home; in state 1 or 3 only the home step happens.
                    AppListManager.modeLiveData.value = 3;
                }
                //回到home 桌面
                backHome()
            }
        } catch (e: java.lang.Exception) {
            // Any exception only skips this tick's app check; the handler still counts down.
            e.printStackTrace()
        }
    }
    private fun log(text: String) {
        Log.i(TAG,text)
    }

    /**
     * Builds the overlay and loads every setting it shows; must run before addView in startLock,
     * since it creates lockView and the PrefsHelper.
     */
    private fun createLockView() {
        spUtils = PrefsHelper(this, "Absorbed")
        val inflater = LayoutInflater.from(this)

        lockView = inflater.inflate(R.layout.popup_lock,null)
        val lockLayout1:ConstraintLayout ?=   lockView?.findViewById(R.id.cl_lock1)
        val whiteScrollView : NestedScrollView ?=   lockView?.findViewById(R.id.nsv_white)
        val brightnessGroup : RadioGroup ?=   lockView?.findViewById(R.id.rg_brightness)
        val lock4Layout : LinearLayout ?=   lockView?.findViewById(R.id.ll_lock4)
        val lockGroup : RadioGroup ?=   lockView?.findViewById(R.id.rg_lock)
        // Buttons in rg_lock switch which of the four panels is visible.
        lockGroup?.setOnCheckedChangeListener(LockStyleListener(lockLayout1, whiteScrollView, brightnessGroup, lock4Layout))
        //刘海屏全面屏适配竖直方向的padding
        lockLayout1?.setPadding(0, AppListManager.statusBarHeight,0,0)
        // Both panels get the status bar height as top padding, matching the extra height
        // startLock adds to the window.
        whiteScrollView?.setPadding(0, AppListManager.statusBarHeight,0,0)

        //锁机显示内容
        bindLockContent()

        //设置白名单 和 白名单adapter
        setupWhiteList()

        //设置屏幕亮度
        setupBrightness()

        //设置解锁
        setupUnlockButton()
    }

    /**
     * Shows exactly one of the four panels for the checked button; any other id changes nothing,
     * and a missing panel is skipped by its null check.
     */
    private class LockStyleListener(
        private val cl_lock1: ConstraintLayout?,
        private val nsv_white: NestedScrollView?,
        private val rg_brightness: RadioGroup?,
        private val ll_lock4: LinearLayout?,
    ) : RadioGroup.OnCheckedChangeListener{
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            when (checkedId) {
                R.id.rb_lock1 -> {
                    if (cl_lock1 != null){
                        cl_lock1.isVisible = true
                    }
                    if (nsv_white != null){
                        nsv_white.isVisible = false
                    }
                    if (rg_brightness != null){
                        rg_brightness.isVisible = false
                    }
                    if (ll_lock4 != null){
                        ll_lock4.isVisible = false
                    }
                }
                R.id.rb_lock2 -> {
                    if (cl_lock1 != null){
                        cl_lock1.isVisible = false
                    }
                    if (nsv_white != null){
                        nsv_white.isVisible = true
                    }
                    if (rg_brightness != null){
                        rg_brightness.isVisible = false
                    }
                    if (ll_lock4 != null){
                        ll_lock4.isVisible = false
                    }
                }
                R.id.rb_lock3 ->{
                    if (cl_lock1 != null){
                        cl_lock1.isVisible = false
                    }
                    if (nsv_white != null){
                        nsv_white.isVisible = false
                    }
                    if (rg_brightness != null){
                        rg_brightness.isVisible = true
                    }
                    if (ll_lock4 != null){
                        ll_lock4.isVisible = false
                    }
                }
                R.id.rb_lock4 ->{
                    if (cl_lock1 != null){
                        cl_lock1.isVisible = false
                    }
                    if (nsv_white != null){
                        nsv_white.isVisible = false
                    }
                    if (rg_brightness != null){
                        rg_brightness.isVisible = false
                    }
                    if (ll_lock4 != null){
                        ll_lock4.isVisible = true
                    }
                }
            }
        }
    }
    /**
     * Fills in the image, quote, lock length and the optional countdown-day text from preferences.
     */
    private fun bindLockContent() {
        //拿到锁机视图的ImageView
        val imageView = lockView?.findViewById<ImageView>(R.id.iv_img)

        //加载并显示图片
        val lockImg: String = spUtils.getString2("LockImg","");

        // An empty path loads no image.
        if (lockImg.length > 0 && imageView != null) {
            Glide.with(this).load(lockImg).into(imageView)
        }
        //加载并显示名言内容
        val lockQuotation: String = spUtils.getString2("LockQuotation","")
        //显示
        val textView = lockView?.findViewById<TextView>(R.id.tv_lock_quotation)

        textView?.text = lockQuotation

        //读取锁机时长设置
        val hourPosition: Int = spUtils.getInt2("HourPosition",0);
        // The defaults give a 30-minute lock.
        val minutePosition: Int = spUtils.getInt2("MinutePosition", 30)
        // Converts minutes to milliseconds, e.g. hour 1 and minute 30 give 90 minutes, which is
        // 5,400,000 ms.
        totalMillis = (hourPosition*60L + minutePosition) * 60 * 1000
        remainingMillis = totalMillis - 500

        // With the switch off, the countdown-day text is left as the layout has it.
        if (!spUtils.getBoolean2("CountdownDaySwitch",false)) {
            return
        }
        //接下来处理倒数日显示
        val countdownDayName: String =  spUtils.getString2("CountdownDayName","工作")

        //保存的时间
        val calendar = DateEntity.today()
        // Each missing part of the saved date falls back to today's value.
        calendar.setYear(spUtils.getInt2("CountdownTimeYear", calendar.getYear()))
        calendar.setMonth(spUtils.getInt2("CountdownTimeMonth", calendar.getMonth()))
        calendar.setDay(spUtils.getInt2("CountdownTimeDay", calendar.getDay()))
        //计算时间
        var day = (DateEntity.today().toTimeInMillis() - calendar.toTimeInMillis()) / 24 / 60 / 60 / 1000
        //相差的天数
        val showDay: String
        // day is today minus the saved date in whole days, truncated toward zero; a date 3 days
        // ahead gives -3, which takes the future branch and shows 3, and a date 5 days back takes
        // the past branch with 5.
        if (day == 0L) {
            showDay = "今天是您的" + countdownDayName + "哦~";
        } else {
            //天数差
            val sb = StringBuilder()
            if (day > 0) {
                sb.append(countdownDayName).append("已过去");
            } else {
                day = abs(day)
                sb.append("距离").append(countdownDayName).append("还有");
            }
            showDay = sb.append(day).append("天").toString();
        }

         val textView2 = lockView?.findViewById<TextView>(R.id.tv_countdown_day)
        textView2?.text = showDay
    }

    /**
     * Rebuilds the allowed-package list from three fixed packages, then the stored WhiteModel rows
     * in position order; the grid adapter gets only the stored rows.
     */
    private fun setupWhiteList() {
        whiteList.clear()
        //添加3个默认白名单
        whiteList.add("com.ixlatec.mobile.phones");
        whiteList.add("com.eg.android.AlipayGphone");
        whiteList.add("com.tencent.mm");

        //白名单 包名集合
        val model: List<WhiteModel> = LitePal.order("position").find(WhiteModel::class.java)

        for (whiteModel in model) {
            whiteList.add(whiteModel.packageName)
        }

        //白名单适配器
        val adapter = WhiteLockAdapter(model)


        // Shown when there are no stored rows, 200 dp tall.
        val empty = TextView(this);
        empty.setTextSize(18f)
        empty.text = "暂无白名单应用"
        empty.setTextColor(Color.WHITE)
        empty.gravity = Gravity.CENTER;
        empty.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this,200)))
        //设置空视图
        adapter.setEmptyView(empty);

        // Tapping an item launches that app and stops the ticks; 500 ms later state 2 hides the
        // overlay and restarts the countdown, and the app passes checkForegroundApp because it is
        // whitelisted. Apps without a launch intent do nothing.
        adapter.setOnItemClickListener { _, view, position ->
            val whiteModel:WhiteModel = adapter.getItem(position) as WhiteModel
            val launchIntentForPackage = packageManager.getLaunchIntentForPackage(whiteModel.packageName)
            if (launchIntentForPackage != null){
                //点击白名单项目跳转对应app时暂时退出状态3
                removeLockThen(view) {
                    log("startActivity")
                    launchIntentForPackage.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    this@AbsorbedService.startActivity(launchIntentForPackage)
                }
            }
        }

        val rv_white : RecyclerView ?=   lockView?.findViewById(R.id.recycler_white)

        // Six items per row.
        rv_white?.layoutManager = GridLayoutManager(this,6);
        rv_white?.adapter = adapter;
    }

    /**
     * Each button releases the held wake lock and acquires one of another level with no timeout;
     * it stays held until another choice, removeLock or unlock releases it.
     */
    private fun setupBrightness() {
        val brightnessGroup : RadioGroup ?=  lockView?.findViewById(R.id.rg_brightness)
        brightnessGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_brightness1 -> {
                    wakeLock?.release()
                    wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "rb_brightness1")
                }
                R.id.rb_brightness2 -> {
                    wakeLock?.release()
                    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "rb_brightness2")
                }
                R.id.rb_brightness3 -> {
                    wakeLock?.release()
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "rb_brightness3")
                }
                else -> return@setOnCheckedChangeListener
            }
            wakeLock?.acquire() //获取唤醒锁
        }

    }

    /**
     * Used by the free unlock button; state 5 counts the unlock and ends the lock.
     */
    private val unlockClickListener = View.OnClickListener {
        AppListManager.modeLiveData.value = 5
    }
    /**
     * Offers three free unlocks counted by UnlockCount; after that, only VIP users can unlock
     * directly.
     */
    private fun setupUnlockButton() {
        //解锁次数
        val unlockCount:Int = spUtils.getInt2("UnlockCount",0);
        //文案提示提示
        val tv_unlock_tip = lockView?.findViewById<TextView>(R.id.tv_unlock_tip)
        //解锁按钮
        val tv_unlock = lockView?.findViewById<TextView>(R.id.tv_unlock)
        //点击事件
        if (unlockCount < 3) {
            // E.g. a count of 1 leaves 2 free unlocks; num ranges from 1 to 3 here, and any value
            // other than 2 or 3 gets the wording for one.
            val num = 3 - unlockCount
            tv_unlock_tip?.text = "您还有" + (if (num == 2) "两" else if (num == 3) "三" else "一") + "次免费中断锁机任务哦！"
            tv_unlock?.text = "解锁"
            tv_unlock?.setOnClickListener(unlockClickListener)
        } else {
            tv_unlock_tip?.text = "免费中断锁机任务机会已用完！"
            tv_unlock?.text = "VIP免费解锁"
            // Non-VIP users see the overlay hidden via state 2 and the VIP or login screen opened,
            // while the countdown keeps running.
            tv_unlock?.setOnClickListener(View.OnClickListener { it ->
                //是会员
                val userManager = UserManager.getInstance()
                if (userManager.isVip()){
                    AppListManager.modeLiveData.value = 5
                }else{
                    removeLockThen(it) {
                        turnVip()
                    }
                }
            })
        }
    }

    /**
     * Sends the user home, builds the overlay, adds it above other apps, starts ticking and plays
     * the start sound and vibration; an exception is printed and can leave the lock partly set up.
     */
    private fun startLock() {
        log("startLock")
        backHome()
        try {
            val params = android.view.WindowManager.LayoutParams()
            // TYPE_APPLICATION_OVERLAY is required from Android O on; older versions use
            // TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            params.format = PixelFormat.RGBA_8888
            // LAYOUT_NO_LIMITS and LAYOUT_IN_SCREEN let the window extend over the status bar
            // area.
            params.flags = (WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The same AppListManager.statusBarHeight value is added here and used as top padding in
            // createLockView.
            params.height = QMUIDisplayHelper.getRealScreenSize(this)[1] + AppListManager.statusBarHeight

            createLockView()
            windowManager.addView(lockView, params)

            countDownHandler.scheduleTick();

            //获取开始声音播放
            val voiceName = spUtils.getString2("StartVoice","music/清脆.mp3")
            // An empty StartVoice setting turns the start sound off.
            if (voiceName.length > 0) {
                playVoice(voiceName)
            }
            val startVibrateTime = spUtils.getInt2("StartVibrateTime", 0)
            // Given in seconds; 0 means no vibration.
            if (startVibrateTime > 0) {
                //开始震动
                startVibrate(startVibrateTime)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-adds the hidden overlay with the layout params stored when it was first added; after
     * removeLock or unlock, lockView is null and nothing happens.
     */
    private fun resumeLock() {
        log("resumeLock")
        try {
            // 将悬浮窗控件添加到WindowManager窗口中
            if (lockView != null) {
                val wm = windowManager
                wm.addView(lockView, lockView?.layoutParams)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the overlay without dropping it and keeps the countdown going, which is the state 2
     * behaviour while a whitelisted app or the VIP screen is open.
     */
    private fun stopLock() {
        log("stopLock")
        try {
            // windowToken is non-null only while the view is attached, so a second call does not
            // try to remove it again.
            if (lockView?.windowToken != null) {
                val wm = windowManager
                wm.removeView(lockView)
            }
            countDownHandler.scheduleTick()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Normal end: opens the main screen, posting LockOverEvent, or goes home, plays the end sound
     * and vibration, then drops the overlay and wake lock.
     */
    private fun removeLock(){
        log("removeLock")
        //打开首页或回到桌面
        if (spUtils.getBoolean2("EndOpenSwitch",true)) {
            turnMain(false)
        } else {
            backHome()
        }
        val voiceName: String = spUtils.getString2("EndVoice","music/卡农.mp3")
        if (voiceName.length > 0) {
            playVoice(voiceName)
        }
        val vibrateTime: Int = spUtils.getInt2("EndVibrateTime",0)
        if (vibrateTime > 0) {
            //开始震动一次
            startVibrate(vibrateTime)
        }
        try {
            if (lockView?.windowToken != null) {
                val wm = windowManager
                wm.removeView(lockView)
                lockView = null
            }
            wakeLock?.release() //释放锁
            wakeLock = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A single shared instance, so posts from any view set state 2.
     */
    private object StateResetRunnable : Runnable{
        override fun run() {
            //进入状态2：移除锁机视图，继续倒计时
            AppListManager.modeLiveData.value = 2
        }
    }
    /**
     * Stops the pending tick, runs the action, then after 500 ms sets state 2; stopLock then
     * removes the overlay and re-arms the tick, so the countdown pauses for about half a second.
     */
    private fun removeLockThen(v: View, afterRemove:()->Unit) {
        log("removeMessage")
        countDownHandler.removeMessages(messageWhat)
        afterRemove()
        //延迟500ms进入状态2
        v.postDelayed(StateResetRunnable,500)
    }
    /**
     * Converts seconds to milliseconds, e.g. 3 gives 3000 ms, and does nothing on devices without
     * a vibrator.
     */
    private fun startVibrate(vibrateTimeS: Int) {
        log("startVibrate")
        try {
            //手机有没有振动器
            val vibrate = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (vibrate.hasVibrator()) {
                //获得振动器
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(
                    1000L * vibrateTimeS
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Cancels any running vibration; state 4 uses it.
     */
    private fun stopVibrate() {
        log("stopVibrate")
        try {
            //手机有没有振动器
            val vibrate = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (vibrate.hasVibrator()) {
                //获得振动器
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).cancel()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Plays an asset file, replacing any sound still playing.
     */
    private fun playVoice(voiceName: String) {
        stopVoice();
        log("playVoice")
        // 1.得到AssetManager
        try {
            // 2.根据音乐文件名生成AssetFileDescriptor对象
            val afd = assets.openFd(voiceName);
            voicePlayer = MediaPlayer()
            // 3.使用MediaPlayer加载指定的声音文件。
            voicePlayer?.setDataSource(
                afd.fileDescriptor,
                afd.startOffset, afd.length
            );
            // The descriptor is closed once the player holds it.
            afd.close()
            // 4.准备和播放声音
            voicePlayer?.prepare()
            // prepare is synchronous, so start follows a loaded file; a failure is only printed.
            voicePlayer?.start()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Does nothing when no player exists, so playVoice and state 4 can call it at any time.
     */
    private fun stopVoice() {
        log("stopVoice")
        try {
            if (voicePlayer != null) {
                voicePlayer?.stop()
                voicePlayer?.release()
                voicePlayer = null
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //回到home桌面
    private fun backHome() {
        log("backHome")
        try {
            val intent = Intent(Intent.ACTION_MAIN);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
    }
    //跳转到首页
    private fun turnMain(isUnlock:Boolean) {
        // unlock passes true and skips LockOverEvent; removeLock passes false.
        log("turnMain")
        try {
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)

            //非手动解锁时通知锁机结束
            if (!isUnlock) {
                org.greenrobot.eventbus.EventBus.getDefault().post(LockOverEvent())
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //跳转到vip购买
    private fun turnVip(){
        log("turnVip")
        try {
            val intent : Intent
            val userManager = UserManager.getInstance()
            //根据登录状态跳转到不同地方
            if (userManager.isLoggedIn()){//登录过
                intent = Intent(this, VipActivity::class.java)
            }else{
                intent = Intent(this,LoginActivity::class.java)
                intent.putExtra("isBuy",true);
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //解锁机
    private fun unlock() {
        // Early end after state 5: stops the countdown and opens the main screen without
        // LockOverEvent, end sound or vibration, then drops the overlay and wake lock.
        log("unlock")
        countDownHandler.removeMessages(messageWhat)
        turnMain(true)
        try {
            if (lockView?.windowToken != null) {
                val wm = windowManager
                wm.removeView(lockView)
                lockView = null
            }
            wakeLock?.release() //释放锁
            wakeLock = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
