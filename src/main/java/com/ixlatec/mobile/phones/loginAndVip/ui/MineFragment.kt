/*
 * Shows the user's name, a VIP button and a menu of icon rows, and each row tap is routed by its
 * drawable id to a screen, the online chat, a privacy page or a toggle for personalised ad
 * recommendations. lazyLoad wires everything once and creates prefs, which showFineDialog later
 * reads and writes, so the dialog depends on lazyLoad having run first. Each UserEvent delivered
 * on the main thread calls refreshUserName to redraw the name label from UserManager.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.ixlatec.mobile.phones.R
import com.ixlatec.mobile.phones.ResourceIds
import com.ixlatec.mobile.phones.account.UserManager
import com.ixlatec.mobile.phones.activity.AboutUsActivity
import com.ixlatec.mobile.phones.activity.PrivacyActivity
import com.ixlatec.mobile.phones.ads.AdSdkHelper
import com.ixlatec.mobile.phones.adapter.MineMenuAdapter
import com.ixlatec.mobile.phones.chat.ChatManager
import com.ixlatec.mobile.phones.loginAndVip.model.UserEvent
import com.ixlatec.mobile.phones.utils.PrefsHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

import java.math.BigDecimal

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * 描述：展示用户登录后的信息的页面
 */
class MineFragment : com.ixlatec.mobile.phones.base.BaseFragment() {
    /**
     * Assigned in lazyLoad; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: PrefsHelper

    override fun getLayoutId(): Int {
        return R.layout.login_mine
    }

    override fun lazyLoad() {
        registerEventBus()
        prefs = PrefsHelper(context, "Absorbed")

        refreshUserName()
        requireView().findViewById<TextView>(
            ResourceIds.tv_personal
        ).setOnClickListener {
            openUserCenter()
        }
        // 会员
        requireView().findViewById<ImageView>(
            ResourceIds.iv_vip
        ).setOnClickListener {
            openVip()
        }


        //列表
        val mineMenuData = ArrayList<Int>().apply {
            add(R.mipmap.login_mine_personal)
            add(R.mipmap.icon_set_about_us)
            add(R.mipmap.icon_set_online_server)
            add(R.mipmap.icon_set_privacy_policy)
            add(R.mipmap.icon_set_user_agreement)

            // The toggle row is added only on the vivo channel, and its starting icon mirrors the
            // current ad notice setting.
            if (AdSdkHelper.isVivoChannel()) {
                //开个性推荐
                add(if (AdSdkHelper.isAdNoticeOpen()) R.mipmap.icon_set_notice_open else R.mipmap.icon_set_notice_close)
            }
        }
        val mineMenuAdapter = MineMenuAdapter(mineMenuData)
        // Rows are matched by icon id rather than by position, because the optional toggle row
        // changes how long the list is.
        mineMenuAdapter.setOnItemClickListener { _, _, position ->
            val iconId = mineMenuAdapter.getItem(position)
            iconId?.let {
                when (it) {
                    R.mipmap.login_mine_personal -> {
                        openUserCenter()
                    }
                    R.mipmap.ic_set_fine -> {//设置罚款
                        showFineDialog()
                    }
                    R.mipmap.icon_set_about_us -> {
                        requireActivity().startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
                    }
                    R.mipmap.icon_set_online_server -> { // 在线客服
                        ChatManager.connectOnline(context)
                    }
                    R.mipmap.icon_set_privacy_policy -> { // 隐私政策
                        PrivacyActivity.launch(activity, 0)
                    }
                    R.mipmap.icon_set_user_agreement -> { // 用户协议
                        PrivacyActivity.launch(activity, 1)
                    }
                    // Either toggle icon lands here, and the stored setting decides the new state,
                    // not the icon that was tapped. For example, when the setting is open, the row
                    // switches to the close icon and the setting becomes false.
                    R.mipmap.icon_set_notice_open, R.mipmap.icon_set_notice_close -> {
                        if (AdSdkHelper.isAdNoticeOpen()) {
                            // The icon is swapped in place at the same position, so the row shows
                            // the new state without rebuilding the list.
                            mineMenuAdapter.setData(
                                position,
                                R.mipmap.icon_set_notice_close
                            )
                            AdSdkHelper.setAdNoticeOpen(false)
                            Toast.makeText(requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
                        } else {
                            mineMenuAdapter.setData(
                                position,
                                R.mipmap.icon_set_notice_open
                            )
                            AdSdkHelper.setAdNoticeOpen(true)
                            Toast.makeText(requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }


        val recyclerMine = requireView().findViewById<RecyclerView>(ResourceIds.recycler_mine)
        recyclerMine.layoutManager = LinearLayoutManager(context)
        val itemAnimator = recyclerMine.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerMine.adapter = mineMenuAdapter
    }

    private fun openUserCenter() {
        val loginManager = UserManager.getInstance()
        // A logged-in user opens UserActivity directly, and everyone else is sent to LoginActivity
        // with false, while openVip passes true at the same step.
        if (loginManager.isLoggedIn()){
            val intent = Intent(requireActivity(),UserActivity::class.java)
            requireActivity().startActivity(intent)
        } else {
            LoginActivity.start(context, false)
        }
    }

    private fun openVip() {
        val loginManager = UserManager.getInstance()
        // This uses the same login gate as openUserCenter, but on success it opens VipActivity
        // instead.
        if (loginManager.isLoggedIn()){
            val intent = Intent(requireActivity(),VipActivity::class.java)
            requireActivity().startActivity(intent)
        } else {
            LoginActivity.start(context, true)
        }
    }

    /**
     * 设置罚款
     */
    private fun showFineDialog(){
        val fineDialog = Dialog(context, R.style.CustomDialog)
        fineDialog.setContentView(R.layout.dialog_set_fine)
        val edAmount = fineDialog.findViewById<EditText>(ResourceIds.et_set_fine)
        // When nothing is stored, the value falls back to 0.99, which is also the lowest amount
        // the confirm button accepts.
        val oldFine = prefs.getFloat2("Fine", 0.99f)
        edAmount.setText(oldFine.toString())

        val btnLeft = fineDialog.findViewById<QMUIAlphaImageButton>(
            ResourceIds.btn_left
        )
        btnLeft.setOnClickListener {
            fineDialog.dismiss()
        }
        val btnRight = fineDialog.findViewById<QMUIAlphaImageButton>(
            ResourceIds.btn_right
        )
        btnRight.setOnClickListener {
            // The field is re-read at click time so that the check uses the text the user typed,
            // not the prefilled value.
            val amount = fineDialog.findViewById<EditText>(ResourceIds.et_set_fine).text.toString()
            if (amount.isEmpty()) {
                Toast.makeText(requireActivity(), "请输入罚款金额！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val fAmount = amount.toDoubleOrNull()
            // Both bounds are inclusive, so 0.99 and 99 are accepted. Anything outside, or no
            // number at all, keeps the dialog open and leaves the stored value unchanged.
            if (fAmount == null || fAmount < 0.99 || fAmount > 99) {
                Toast.makeText(requireActivity(), "罚款金额在0.99~99元！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            //设置成功
            val bigDecimal = BigDecimal.valueOf(fAmount).setScale(2, BigDecimal.ROUND_DOWN)
            prefs.putFloat2("Fine",bigDecimal.toFloat())
            Toast.makeText(requireActivity(), "设置成功~", Toast.LENGTH_SHORT).show()
            fineDialog.dismiss()
        }

        fineDialog.show()
    }

    private fun refreshUserName() {
        val loginManager = UserManager.getInstance()
        if (loginManager.isLoggedIn()){
            // 显示用户名称
            val user = UserManager.getInstance().getUser()
            // Login type "1" shows the username. Any other login type shows the nickname.
            if ("1" == user.loginType) {
                requireView().findViewById<TextView>(
                    ResourceIds.tv_personal
                )
                    .text = user.username
            } else {
                requireView().findViewById<TextView>(
                    ResourceIds.tv_personal
                )
                    .text = user.nickName
            }
        } else {
            // When logged out, the same label shows a login or register prompt, and a tap on it
            // opens LoginActivity through openUserCenter.
            requireView().findViewById<TextView>(
                ResourceIds.tv_personal
            ).text = "登录/注册"
        }
    }

    /**
     * Runs on the main thread, so updating the TextView is allowed. The event's contents are
     * ignored, and every UserEvent triggers a fresh read from UserManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserName()
    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
