/*
 * Shows and saves a settings screen for a lock feature: a quotation, a lock image, an optional
 * countdown day with name and date, start and end ringtones, vibration lengths and an end switch.
 * Setup reads each value from one PrefsHelper, shows it, and attaches a handler that opens a
 * dialog or picker and writes the choice straight back. The date and ringtone dialogs are built
 * once, kept in fields and reused. The text and vibration dialogs are built fresh on each open.
 * The flag startVoiceSelected tells the shared ringtone dialog which of the two ringtones it is
 * editing, so it must be set before that dialog is shown.
 */
package com.ixlatec.mobile.phones.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.ixlatec.mobile.phones.R
import com.ixlatec.mobile.phones.ResourceIds
import com.ixlatec.mobile.phones.ads.AdActivity
import com.ixlatec.mobile.phones.adapter.VoiceModeAdapter
import com.ixlatec.mobile.phones.entity.VoiceMode
import com.ixlatec.mobile.phones.utils.PrefsHelper
import com.doris.media.picker.model.MediaPickerParameter
import com.doris.media.picker.result.contract.MediaPickerContract
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File

class BasicsActivity : AdActivity() {

    /**
     * Assigned in init and used by every handler and dialog, so nothing may read it before init
     * runs.
     */
    private lateinit var spUtils: PrefsHelper

    /**
     * Created on the first open and reused afterwards, so the wheel setup and the listeners are
     * attached only once.
     */
    private var countDownDayDialog: Dialog? = null
    /**
     * Created once; one instance serves both ringtones, with startVoiceSelected choosing the
     * target on each show and confirm.
     */
    private var voiceDialog: Dialog? = null

    /**
     * Holds the ringtone preview that is playing. playVoice stops the previous player first, so
     * this field holds one player at most.
     */
    private var mediaPlayer: MediaPlayer? = null

    // 倒数日
    private var countDownDay: DateEntity = DateEntity.today()

    // 铃声弹窗当前是否用于上锁铃声
    private var startVoiceSelected: Boolean = true

    // 上锁铃声
    private var startVoice: VoiceMode = VoiceMode("清脆", "music/清脆.mp3")

    // 解锁铃声
    private var endVoice: VoiceMode = VoiceMode("卡农", "music/卡农.mp3")

    override fun getLayoutId(): Int {
        return R.layout.activity_basics
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        findViewById<QMUITopBarLayout>(ResourceIds.topBarId).setTitle("基础设置")
        findViewById<QMUITopBarLayout>(ResourceIds.topBarId).addLeftBackImageButton().setOnClickListener { finish() }

        // 显示广告
        showBannerAd(findViewById(ResourceIds.bannerContainer))


        // Every key this screen reads or writes lives in the store named "Absorbed".
        spUtils = PrefsHelper(context, "Absorbed")

        // -----------------------------------------
        var lockQuotation: String = spUtils.getString2("LockQuotation", "")
        // An empty stored quotation is shown as "空" rather than a blank label.
        findViewById<TextView>(ResourceIds.tvLockQuotation).text = lockQuotation.ifEmpty { "空" }
        findViewById<TextView>(ResourceIds.tvLockQuotation).setOnClickListener {
            // The default emptyChecked of true lets an empty quotation be saved. The captured
            // variable is updated, so the next open starts from the latest text.
            showInputDialog("个性锁机语", lockQuotation) {
                lockQuotation = it
                spUtils.putString2("LockQuotation", lockQuotation)
                findViewById<TextView>(ResourceIds.tvLockQuotation).text = lockQuotation.ifEmpty { "空" }
            }
        }

        // ----------------------------------------
        var lockImg: String = spUtils.getString2("LockImg", "")
        // The image loads only when a path is stored and the file still exists, so a deleted file
        // leaves the view's default content.
        if (lockImg.isNotEmpty() && File(lockImg).exists()) Glide.with(context).load(lockImg).into(findViewById<ImageView>(ResourceIds.lockImage))

        // The Activity Result API requires registration before the activity is STARTED, so this
        // stays in setup code. Both the button and the image reuse this one launcher.
        val mediaPicker =
            registerForActivityResult(MediaPickerContract()) { result ->
                if (result.isPicker) {
                    // Only a real pick replaces the stored path; a cancelled picker leaves the old
                    // image and preference as they were.
                    lockImg = result.firstPath
                    spUtils.putString2("LockImg", lockImg)
                    Glide.with(context).load(lockImg).into(findViewById<ImageView>(ResourceIds.lockImage))
                }
            }
        // Limits the picker to the listed image MIME types and tints the picker page with the app
        // background color.
        findViewById<View>(ResourceIds.lockImageButton).setOnClickListener {
            mediaPicker.launch(
                MediaPickerParameter()
                    .mimeTyp(arrayListOf("image/jpg", "image/jpeg", "image/webp", "image/bmp", "image/gif"))
                    .pageColor(ContextCompat.getColor(context, R.color.default_bg))
            )
        }
        findViewById<ImageView>(ResourceIds.lockImage).setOnClickListener {
            mediaPicker.launch(
                MediaPickerParameter()
                    .mimeTyp(arrayListOf("image/jpg", "image/jpeg", "image/webp", "image/bmp", "image/gif"))
                    .pageColor(ContextCompat.getColor(context, R.color.default_bg))
            )
        }

        // -----------------------------------------
        // 监听器先于初始选中设置，初始选中时同样会回调以更新可见性
        findViewById<RadioGroup>(ResourceIds.rgCountdownDay).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Picking this button turns the switch on and shows the countdown section; the
                // other button turns it off and hides it.
                R.id.rb_countdown_day_no -> {
                    spUtils.putBoolean2("CountdownDaySwitch", true)
                    findViewById<ConstraintLayout>(ResourceIds.clBasics2).visibility = View.VISIBLE
                }
                R.id.rb_countdown_day_off -> {
                    spUtils.putBoolean2("CountdownDaySwitch", false)
                    findViewById<ConstraintLayout>(ResourceIds.clBasics2).visibility = View.GONE
                }
            }
        }
        // Defaults to off, so on a first run the countdown section is hidden as soon as the
        // listener above fires.
        if (spUtils.getBoolean2("CountdownDaySwitch", false)) {
            findViewById<RadioButton>(ResourceIds.rbCountdownDayNo).isChecked = true
        } else {
            findViewById<RadioButton>(ResourceIds.rbCountdownDayOff).isChecked = true
        }

        //倒数日名称
        var countdownDayName: String = spUtils.getString2("CountdownDayName", "工作")
        findViewById<TextView>(ResourceIds.tvCountdownDayName).text = countdownDayName
        findViewById<TextView>(ResourceIds.tvCountdownDayName).setOnClickListener {
            // Passing false makes the dialog refuse an empty name and show an error tip, so the
            // stored name is never blank.
            showInputDialog("倒数日名称", countdownDayName, false) {
                countdownDayName = it
                spUtils.putString2("CountdownDayName", countdownDayName)
                findViewById<TextView>(ResourceIds.tvCountdownDayName).text = countdownDayName
            }
        }

        //倒数时间
        countDownDay.year = spUtils.getInt2("CountdownTimeYear", countDownDay.year)
        // Each key falls back to the current field value, which starts as today, so without saved
        // values the screen shows today's date.
        countDownDay.month = spUtils.getInt2("CountdownTimeMonth", countDownDay.month)
        countDownDay.day = spUtils.getInt2("CountdownTimeDay", countDownDay.day)
        // Month and day are zero-padded; for example year 5, month 3, day 7 displays as "5/03/07".
        findViewById<TextView>(ResourceIds.tvCountdownDayTime).text = String.format("%d/%02d/%02d", countDownDay.year, countDownDay.month, countDownDay.day)
        findViewById<TextView>(ResourceIds.tvCountdownDayTime).setOnClickListener { showCountDownDayDialog() }

        // -----------------------------------------
        var startVoiceTitle: String = spUtils.getString2("StartVoiceTitle", startVoice.title)
        // Title and asset path are stored under separate keys and copied into the default
        // VoiceMode, so a missing key keeps that half of the default.
        startVoice.title = startVoiceTitle
        var startVoicePath: String = spUtils.getString2("StartVoice", startVoice.voice)
        startVoice.voice = startVoicePath
        findViewById<TextView>(ResourceIds.tvLockStartVoice).text = startVoice.title
        findViewById<TextView>(ResourceIds.tvLockStartVoice).setOnClickListener {
            // Set before showing so the dialog's show listener and confirm handler act on the
            // start ringtone.
            startVoiceSelected = true
            showVoiceDialog()
        }

        var endVoiceTitle: String = spUtils.getString2("EndVoiceTitle", endVoice.title)
        endVoice.title = endVoiceTitle
        var endVoicePath: String = spUtils.getString2("EndVoice", endVoice.voice)
        endVoice.voice = endVoicePath
        findViewById<TextView>(ResourceIds.tvLockEndVoice).text = endVoice.title
        findViewById<TextView>(ResourceIds.tvLockEndVoice).setOnClickListener {
            // Same as the start ringtone, but points the shared dialog at the end ringtone.
            startVoiceSelected = false
            showVoiceDialog()
        }

        // -----------------------------------------
        findViewById<TextView>(ResourceIds.tvLockStartVibrate).text = "${spUtils.getInt2("StartVibrateTime", 0)}秒"
        // Shows 0 seconds when nothing is stored. The callback saves the number picked in the
        // dialog and refreshes the label.
        findViewById<TextView>(ResourceIds.tvLockStartVibrate).setOnClickListener {
            showVibrateDialog {
                spUtils.putInt2("StartVibrateTime", it)
                findViewById<TextView>(ResourceIds.tvLockStartVibrate).text = "${it}秒"
            }
        }

        findViewById<TextView>(ResourceIds.tvLockEndVibrate).text = "${spUtils.getInt2("EndVibrateTime", 0)}秒"
        findViewById<TextView>(ResourceIds.tvLockEndVibrate).setOnClickListener {
            showVibrateDialog {
                spUtils.putInt2("EndVibrateTime", it)
                findViewById<TextView>(ResourceIds.tvLockEndVibrate).text = "${it}秒"
            }
        }

        // Unlike the countdown group, this group's initial check happens before its listener is
        // attached, so restoring the state writes nothing back. The default is on.
        if (spUtils.getBoolean2("EndOpenSwitch", true)) {
            findViewById<RadioButton>(ResourceIds.rbLockEndNo).isChecked = true
        } else {
            findViewById<RadioButton>(ResourceIds.rbLockEndOff).isChecked = true
        }
        findViewById<RadioGroup>(ResourceIds.rgLockEnd).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_lock_end_no -> spUtils.putBoolean2("EndOpenSwitch", true)
                R.id.rb_lock_end_off -> spUtils.putBoolean2("EndOpenSwitch", false)
            }
        }
    }

    //region 倒计时
    private fun showCountDownDayDialog() {
        // Reopens the cached dialog instead of building another; nothing happens if it is already
        // showing.
        if (countDownDayDialog != null) {
            if (!countDownDayDialog!!.isShowing) {
                countDownDayDialog!!.show()
            }
            return
        }
        countDownDayDialog = Dialog(context, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_countdown_day)
            // The selectable range runs from January 1 thirty years before the current year to
            // December 31 thirty years after it.
            val start: DateEntity = DateEntity.today()
            start.year = start.year - 30
            start.month = 1
            start.day = 1
            val end: DateEntity = DateEntity.today()
            end.year = end.year + 30
            end.month = 12
            end.day = 31
            findViewById<DateWheelLayout>(ResourceIds.dwlCountdown).setRange(start, end)
            // Labels wheel entries with Chinese units; for example day 5 shows as "5号".
            findViewById<DateWheelLayout>(ResourceIds.dwlCountdown).setDateFormatter(object : DateFormatter {
                override fun formatDay(day: Int): String {
                    return "${day}号"
                }

                override fun formatYear(year: Int): String {
                    return "${year}年"
                }

                override fun formatMonth(month: Int): String {
                    return "${month}月"
                }
            })

            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.countdownCancel).setOnClickListener {
                dismiss()
            }

            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.countdownConfirm).setOnClickListener {
                // Inside apply the receiver is the Dialog, so these lookups search the dialog's
                // layout for the wheel.
                countDownDay.year = findViewById<DateWheelLayout>(ResourceIds.dwlCountdown).selectedYear
                countDownDay.month = findViewById<DateWheelLayout>(ResourceIds.dwlCountdown).selectedMonth
                countDownDay.day = findViewById<DateWheelLayout>(ResourceIds.dwlCountdown).selectedDay

                // The three parts are saved under the same keys init reads, so the date survives
                // the next launch.
                spUtils.putInt2("CountdownTimeYear", countDownDay.year)
                spUtils.putInt2("CountdownTimeMonth", countDownDay.month)
                spUtils.putInt2("CountdownTimeDay", countDownDay.day)

                // The explicit activity receiver is needed here; a plain findViewById would search
                // the dialog, not the screen.
                this@BasicsActivity.findViewById<TextView>(ResourceIds.tvCountdownDayTime).text = String.format("%d/%02d/%02d", countDownDay.year, countDownDay.month, countDownDay.day)
                dismiss()
            }
            // 弹窗显示时将滚轮定位到当前倒数日
            setOnShowListener {
                // This runs on every show, so scrolling from a cancelled visit is reset to the
                // last confirmed date.
                findViewById<DateWheelLayout>(ResourceIds.dwlCountdown).setDefaultValue(countDownDay)
            }
        }
        countDownDayDialog!!.show()
    }
    //endregion

    //region Input
    private fun showInputDialog(title: String, content: String, emptyChecked: Boolean = true, callBack: (content: String) -> Unit) {
        // A new dialog is built on each call, so the title, starting text and callback always
        // match the field that opened it.
        Dialog(context, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_lock_input)
            findViewById<TextView>(ResourceIds.tvInputTitle).text = title
            findViewById<EditText>(ResourceIds.etInputContent).setText(content)

            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.inputCancel).setOnClickListener {
                dismiss()
            }
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.inputConfirm).setOnClickListener {
                val inputContent: String = findViewById<EditText>(ResourceIds.etInputContent).text.toString()
                // With emptyChecked true any text, including empty, is accepted. With false, empty
                // input keeps the dialog open and shows "请输入" plus the title on the top bar.
                if (emptyChecked || inputContent.isNotEmpty()) {
                    callBack(inputContent)
                    dismiss()
                } else {
                    showErrorTip(this@BasicsActivity.findViewById<QMUITopBarLayout>(ResourceIds.topBarId), "请输入$title")
                }
            }

            setOnShowListener {
                // 输入框光标定位到末尾
                findViewById<EditText>(ResourceIds.etInputContent).setSelection(findViewById<EditText>(ResourceIds.etInputContent).length())
                //弹出键盘
                QMUIKeyboardHelper.showKeyboard(findViewById<EditText>(ResourceIds.etInputContent), true)
            }
        }.show()
    }
    //endregion

    //region 震动时间
    private fun showVibrateDialog(callBack: (time: Int) -> Unit) {
        Dialog(context, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_vibrate_time)

            // One listener serves all seven options. It closes the dialog and maps the clicked
            // view to seconds by comparing it with each option view.
            val onClickListener = View.OnClickListener {
                dismiss()
                // Option 0 matches none of the branches and falls to else, giving 0; option 4, for
                // example, gives 4.
                val time: Int = when (it) {
                    findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption1) -> 1
                    findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption2) -> 2
                    findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption3) -> 3
                    findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption4) -> 4
                    findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption5) -> 5
                    findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption6) -> 6
                    else -> 0
                }
                callBack(time)
            }

            // Option 0 uses the same listener and yields 0 seconds through the else branch.
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption0).setOnClickListener(onClickListener)
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption1).setOnClickListener(onClickListener)
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption2).setOnClickListener(onClickListener)
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption3).setOnClickListener(onClickListener)
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption4).setOnClickListener(onClickListener)
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption5).setOnClickListener(onClickListener)
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.vibrateOption6).setOnClickListener(onClickListener)
        }.show()
    }
    //endregion

    //region 铃声
    private fun showVoiceDialog() {
        // Reuses the single cached dialog. Its show listener still re-highlights the current
        // target each time it appears.
        if (voiceDialog != null) {
            if (!voiceDialog!!.isShowing) {
                voiceDialog!!.show()
            }
            return
        }
        voiceDialog = Dialog(context, R.style.CustomDialog).apply {
            setContentView(R.layout.dialog_basics_voice)

            val adapter = VoiceModeAdapter()
            // A tap both marks the row and starts an immediate preview of that row's audio asset.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.selectPosition(position)
                playVoice(adapter.getItem(position).voice)
            }
            // Change animations are turned off after the layout manager is set, so rows redraw on
            // a selection change without a cross-fade.
            findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerVoice).layoutManager = LinearLayoutManager(context)
            (findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerVoice).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.recyclerVoice).adapter = adapter

            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.voiceCancel).setOnClickListener {
                dismiss()
            }
            findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaTextView>(ResourceIds.voiceConfirm).setOnClickListener {
                dismiss()
                // Dismissing first fires the dismiss listener, which stops the preview. With no
                // selection the confirm changes nothing.
                val data: VoiceMode = adapter.getSelectedItem() ?: return@setOnClickListener
                // The flag set by whichever label opened the dialog decides which ringtone, keys
                // and label are updated.
                if (startVoiceSelected) {
                    startVoice = data
                    spUtils.putString2("StartVoiceTitle", startVoice.title)
                    spUtils.putString2("StartVoice", startVoice.voice)
                    this@BasicsActivity.findViewById<TextView>(ResourceIds.tvLockStartVoice).text = startVoice.title
                } else {
                    endVoice = data
                    spUtils.putString2("EndVoiceTitle", endVoice.title)
                    spUtils.putString2("EndVoice", endVoice.voice)
                    this@BasicsActivity.findViewById<TextView>(ResourceIds.tvLockEndVoice).text = endVoice.title
                }
            }

            setOnShowListener {
                // On each show the row that matches the currently saved ringtone for the active
                // target is highlighted.
                val voiceMode = if (startVoiceSelected) {
                    startVoice
                } else {
                    endVoice
                }
                val activePosition: Int = adapter.getItemPosition(voiceMode)
                adapter.selectPosition(activePosition)
            }

            // Any way of closing the dialog, including cancel and back, stops a preview that is
            // still playing.
            setOnDismissListener { stopVoice() }
        }
        voiceDialog!!.show()
    }

    /**
     * Plays a bundled asset by path, such as "music/卡农.mp3". The descriptor's offset and length
     * pick the file's bytes out of the app package.
     */
    private fun playVoice(voice: String) {
        // Stopping first means rapid taps never leave two previews playing at once.
        stopVoice()
        // An empty path only stops playback and starts nothing.
        if (voice.isEmpty()) return
        try {
            val file: AssetFileDescriptor = assets.openFd(voice)
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(file.fileDescriptor, file.startOffset, file.length)
            // The asset descriptor is closed as soon as it has been handed to the player.
            file.close()
            // prepare runs synchronously before start. Any failure while opening, preparing or
            // starting is printed and swallowed, so the screen keeps running.
            mediaPlayer?.prepare()
            mediaPlayer?.start()//开始播放
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops and releases the current player and clears the field, so the next preview always
     * builds a new player. With no player this does nothing.
     */
    private fun stopVoice() {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion
}
