/*
 * Runs a whitelist screen with two grids. The upper grid holds whitelisted apps: six columns,
 * draggable, each stored as a LitePal WhiteModel row. The lower grid holds the other launchable
 * apps in five columns. Tapping an app icon in the lower grid moves it into the whitelist, and
 * tapping the icon of a whitelisted entry deletes its row and returns it to the app grid. Tapping
 * a whitelisted entry itself opens an hour/minute picker. clickedPosition carries the tapped app
 * index from the tap handler into onAccessGranted, so it must be set before that callback runs.
 */
package com.ixlatec.mobile.phones.activity

import android.app.Dialog
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixlatec.mobile.phones.R
import com.ixlatec.mobile.phones.ResourceIds
import com.ixlatec.mobile.phones.ads.AdActivity
import com.ixlatec.mobile.phones.account.UserManager
import com.ixlatec.mobile.phones.adapter.AppListAdapter
import com.ixlatec.mobile.phones.adapter.WhiteListAdapter
import com.ixlatec.mobile.phones.entity.AppModel
import com.ixlatec.mobile.phones.entity.WhiteModel
import com.ixlatec.mobile.phones.utils.AppListManager
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.litepal.LitePal
import kotlin.concurrent.thread

class WhiteActivity : AdActivity() {

    private lateinit var whiteAdapter: WhiteListAdapter
    private lateinit var appAdapter: AppListAdapter
    /**
     * Holds -1 when no app is waiting to be moved. It is set by an app icon tap and reset once the
     * move finishes.
     */
    private var clickedPosition = -1

    override fun getLayoutId(): Int = R.layout.activity_white

    override fun onAccessGranted() {
        super.onAccessGranted()
        // Without a pending tap, a call to this callback only runs the base behaviour and moves
        // nothing.
        if (clickedPosition == -1) return
        findViewById<QMUITopBarLayout>(ResourceIds.topBarId).post {
            val appModel = appAdapter.getItem(clickedPosition)
            val whiteModel = WhiteModel(appModel)
            // The new entry goes last. For example, with entries at positions 0 to 2 it gets 3,
            // which keeps it last when rows are reloaded ordered by position.
            whiteModel.position = whiteAdapter.itemCount
            whiteModel.save()
            whiteAdapter.addData(whiteModel)
            // The app is removed only after the WhiteModel has been built from it and saved, so
            // the whitelist keeps its data.
            appAdapter.remove(appModel)
            clickedPosition = -1
        }
    }

    /**
     * 时间选择
     */
    private fun showTimeDialog(position: Int) {
        // position indexes whiteAdapter. The same index is passed to notifyItemChanged later, so
        // the dialog assumes the list is not reordered while it is open.
        val whiteModel = whiteAdapter.getItem(position)
        val dialog = Dialog(context, R.style.CustomDialog)

        dialog.setContentView(R.layout.dialog_white_time)
        dialog.findViewById<TextView>(ResourceIds.tvTitleId).text = whiteModel.name
        val hourData = ArrayList<String>().apply {
            // The wheel index equals the value shown. There are 13 options (0 to 12), so a saved
            // hourPosition of 5 means 5 hours.
            for (i in 0..12) {
                add(i.toString())
            }
        }
        dialog.findViewById<OptionWheelLayout>(ResourceIds.owlHourId).setData(hourData)
        dialog.findViewById<OptionWheelLayout>(ResourceIds.owlHourId).labelView.text = "时"
        // Opens at the saved hour index, so an earlier choice is shown again.
        dialog.findViewById<OptionWheelLayout>(ResourceIds.owlHourId).setDefaultPosition(whiteModel.hourPosition)
        val minuteData = ArrayList<String>().apply {
            for (i in 0..59) {
                add(i.toString())
            }
        }
        dialog.findViewById<OptionWheelLayout>(ResourceIds.owlMinuteId).setData(minuteData)
        dialog.findViewById<OptionWheelLayout>(ResourceIds.owlMinuteId).labelView.text = "分"
        dialog.findViewById<OptionWheelLayout>(ResourceIds.owlMinuteId).setDefaultPosition(whiteModel.minutePosition)
        // Reset is the only path here that stores 0 hours and 0 minutes, because confirm rejects
        // that pair.
        dialog.findViewById<QMUIAlphaImageButton>(ResourceIds.resetButtonId).setOnClickListener {
            whiteModel.hourPosition = 0
            whiteModel.minutePosition = 0
            whiteModel.save()
            dialog.dismiss()
            whiteAdapter.notifyItemChanged(position)
        }
        dialog.findViewById<QMUIAlphaImageButton>(ResourceIds.confirmButtonId).setOnClickListener {
            val hour = dialog.findViewById<OptionWheelLayout>(ResourceIds.owlHourId).wheelView.currentPosition
            val minute = dialog.findViewById<OptionWheelLayout>(ResourceIds.owlMinuteId).wheelView.currentPosition
            // A zero duration shows an error and leaves the dialog open, so nothing is saved.
            if (hour == 0 && minute == 0) {
                showErrorTip(findViewById(ResourceIds.topBarId), "最少1分钟")
            } else {
                whiteModel.hourPosition = hour
                whiteModel.minutePosition = minute
                whiteModel.save()
                dialog.dismiss()
                whiteAdapter.notifyItemChanged(position)
            }
        }
        dialog.show()
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ResourceIds.topBarId).setTitle("白名单")
        findViewById<QMUITopBarLayout>(ResourceIds.topBarId).addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // 广告
        showBannerAd(findViewById<FrameLayout>(ResourceIds.adContainerId))

        whiteAdapter = WhiteListAdapter()
        whiteAdapter.addChildClickViewIds(R.id.iv_item)
        whiteAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_item) {
                val app = whiteAdapter.getItem(position)
                // The row is deleted by id before the entry leaves the adapter. After the deletion
                // this entry exists only in memory.
                LitePal.delete(WhiteModel::class.java, app.id)

                // 插到首位置
                appAdapter.addData(0, AppModel(app))
                whiteAdapter.remove(app)
            }
        })
        whiteAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            showTimeDialog(position)
        })
        whiteAdapter.draggableModule.isDragEnabled = true
        whiteAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, dragsPosition: Int) {}

            // Renumbers every entry from 0 in its current on-screen order and saves each row.
            // Dragging the third of three entries to the top saves it as 0 and the others as 1 and
            // 2, so the ordered reload restores the new order.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, dragsPosition: Int) {
                var index = 0
                for (obj in whiteAdapter.data) {
                    obj.apply {
                        position = index++
                        save()
                    }
                }
            }
        })
        findViewById<RecyclerView>(ResourceIds.recyclerWhiteId).apply {
            layoutManager = GridLayoutManager(this@WhiteActivity.context, 6)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = whiteAdapter
        }

        appAdapter = AppListAdapter()
        appAdapter.addChildClickViewIds(R.id.iv_item)
        appAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_item) {
                clickedPosition = position
                when {
                    // A non-VIP user who already has 6 whitelisted entries is sent to
                    // requireLoginOrVip. clickedPosition stays set so the pending move can still
                    // run.
                    !UserManager.getInstance().isVip() && (whiteAdapter.itemCount >= 6) -> {
                        requireLoginOrVip()
                    }
                    else -> {
                        onAccessGranted()
                    }
                }
            }
        })
        findViewById<RecyclerView>(ResourceIds.recyclerAppId).apply {
            layoutManager = GridLayoutManager(this@WhiteActivity.context, 5)
            adapter = appAdapter
        }

        // Loading waits until the top bar has been laid out, so the loading indicator shows over a
        // built screen.
        findViewById<QMUITopBarLayout>(ResourceIds.topBarId).post {
            showDefaultLoading()
            thread {
                // Whitelist rows are read in saved drag order and passed to AppListManager
                // together with the launchable app query.
                val dataWhite = LitePal.order("position").find(WhiteModel::class.java)
                val data = AppListManager.getLaunchableApps(dataWhite)
                // Both adapters are filled on the UI thread because the database read ran on a
                // worker thread.
                runOnUiThread {
                    whiteAdapter.setList(dataWhite)
                    appAdapter.setList(data)
                    dismissProgressDialog()
                }
            }
        }
    }
}
