/*
 * Runs the registration screen. init wires the back button, builds the clickable agreement
 * sentence and reads the isBuy extra, and registerBtnClick routes every tap. A register tap goes
 * through validateAndRegister, then requestRegister, which posts the account with an MD5 of the
 * password. A 200 reply saves the returned user, may open VipActivity, and finishes with
 * RESULT_OK. Every view lookup goes through the getView cache, and the agree button's selected
 * state is the only consent flag.
 */
package com.ixlatec.mobile.phones.loginAndVip.ui

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.ixlatec.mobile.phones.App
import com.ixlatec.mobile.phones.R
import com.ixlatec.mobile.phones.account.Md5Utils
import com.ixlatec.mobile.phones.account.UserManager
import com.ixlatec.mobile.phones.activity.PrivacyActivity
import com.ixlatec.mobile.phones.base.BaseActivity
import com.ixlatec.mobile.phones.loginAndVip.model.ApiModel
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife

import rxhttp.wrapper.param.RxHttp

import org.jetbrains.anko.startActivity

class RegisterActivity: BaseActivity() {
  /**
   * 成功后是否转到购买
   */
  private var buyMode: Boolean = false

  override fun getLayoutId(): Int {
    return R.layout.login_activity_register
  }

  override fun isFullScreenStatusBar(): Boolean {
    return true
  }  private var viewCache: HashMap<Int, View?>? = null

  /**
   * Looks the id up in a lazily created cache and falls back to findViewById, storing the result.
   * A null result is stored as well, but it is looked up again on the next call because only
   * non-null entries are reused.
   */
  fun getView(id: Int): View? {
    if (viewCache == null) {
      viewCache = hashMapOf()
    }
    var view = viewCache!![id]
    if (view == null) {
      view = findViewById(id)
      viewCache!![id] = view
    }
    return view
  }



  /**
   * Checks the fields in a fixed order and stops at the first failure, showing one tip on the top
   * bar: account, then password, then confirmation, then the agreement button.
   */
  private fun validateAndRegister() {
    var account = getView(R.id.et_account) as EditText
    var accountStr = account.text.toString().trim()
    if (accountStr.isEmpty()) {
      showErrorTip(getView(R.id.top_bar) as QMUITopBarLayout, "请输入账号")
    } else if (accountStr.length < 6) {
      showErrorTip(getView(R.id.top_bar) as QMUITopBarLayout, "账号的长度不能少于6个字符")
    } else {
      var password = getView(R.id.et_password) as EditText
      val passwordStr = password.text.toString().trim()
      if (passwordStr.isEmpty()) {
        showErrorTip(getView(R.id.top_bar) as QMUITopBarLayout, "请输入密码")
      } else if (passwordStr.length < 6) {
        showErrorTip(getView(R.id.top_bar) as QMUITopBarLayout, "密码的长度不能少于6个字符")
      } else {
        var password1 = getView(R.id.et_password1) as EditText
        val passwordStr1 = password1.text.toString().trim()
        // Both values are trimmed before comparing, so "secret1" and " secret1 " match.
        if (passwordStr != passwordStr1) {
          showErrorTip(getView(R.id.top_bar) as QMUITopBarLayout, "密码不一致")
        } else {
          var btn = getView(R.id.qib_agree) as QMUIAlphaImageButton
          // This selected state is set by the checkbox or by opening either agreement link.
          if (btn.isSelected) {
            requestRegister(accountStr, passwordStr)
          } else {
            showErrorTip(getView(R.id.top_bar) as QMUITopBarLayout, "请阅读并同意隐私政策和用户协议")
          }
        }
      }

    }
  }

  private fun requestRegister(username: String, password: String) {
    showCancelableLoading("请稍后...")
    // Only this MD5 string is sent and later stored, and the typed text goes no further than this
    // call.
    val passwordMD5 = Md5Utils.md5(password)
    RxHttp.postForm("api/doRegister")
      .add("appid", "YOUR_APP_ID")
      .add("username", username)
      .add("pwd", passwordMD5)
      .add("loginType", "1")
      .add("packageName", App.getContext().packageName)
      .asClass(ApiModel::class.java)
      .to(RxLife.to(this))
      .subscribe({
        // The loading dialog is closed first on both the success and the error path.
        dismissProgressDialog()
        // Codes are handled in order: 200 is success and 1 means the account exists. Any other
        // code shows the server's msg if it is non-empty, or else a generic retry tip.
        if (it.code == 200) {
          Toast.makeText(this@RegisterActivity, "注册成功", Toast.LENGTH_SHORT).show()
          val userModel = it.obj
          // The saved user carries the same MD5 value that was sent as pwd, not the typed text.
          userModel.password = passwordMD5
          UserManager.getInstance().saveUser(userModel)
          // VipActivity opens only when the screen was started with isBuy true and the new user's
          // isVip is 0. In every case this screen then finishes with RESULT_OK.
          if (buyMode && userModel.isVip == 0) {
            startActivity<VipActivity>()
          }
          setResult(Activity.RESULT_OK)
          finish()
        } else if (it.code == 1) {
          showSuccessTip(getView(R.id.top_bar) as QMUITopBarLayout, "账号已存在")
        } else if (!TextUtils.isEmpty(it.msg)) {
          showSuccessTip(getView(R.id.top_bar) as QMUITopBarLayout, it.msg)
        } else {
          showSuccessTip(getView(R.id.top_bar) as QMUITopBarLayout, "网络异常，请重试！")
        }
      }, {
        // Network and parsing errors arrive here and always show the generic retry tip.
        dismissProgressDialog()
        showSuccessTip(getView(R.id.top_bar) as QMUITopBarLayout, "网络异常，请重试！")
      })
  }

  override fun init() {
    (getView(R.id.top_bar) as QMUITopBarLayout).addLeftImageButton(
      R.mipmap.login_back,
      R.id.top_bar_left_image
    ).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        finish()
      }

    })
    (getView(R.id.top_bar) as QMUITopBarLayout).setBackgroundAlpha(0)

    val spanBuilder = SpannableStringBuilder()
    // The sentence is 24 characters long. Offsets 11 and 18, each with length 6, cover the two
    // bracketed titles including their brackets, so any change to this text means recounting these
    // indices.
    val txt = "登录即表示已阅读并同意《隐私政策》、《用户协议》"
    spanBuilder.append(txt)
    val privacyPolicy = object : ClickableSpan() {
      // Tapping a link also marks the agreement button as selected before opening PrivacyActivity,
      // with 0 for the first title and 1 for the second.
      override fun onClick(p0: View) {
        var btn = getView(R.id.qib_agree) as QMUIAlphaImageButton
        btn.isSelected = true
        (getView(R.id.qib_agree) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_checkbox_sel)

        PrivacyActivity.launch(context, 0)
      }

    }
    spanBuilder.setSpan(privacyPolicy, 11, 11 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val agreement = object : ClickableSpan() {
      override fun onClick(p0: View) {
        var btn = getView(R.id.qib_agree) as QMUIAlphaImageButton
        btn.isSelected = true
        (getView(R.id.qib_agree) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_checkbox_sel)

        PrivacyActivity.launch(context, 1)
      }

    }
    spanBuilder.setSpan(agreement, 18, 18 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // The colour spans use the same ranges as the clickable spans. The LinkMovementMethod set
    // below is what lets the TextView pass taps to the ClickableSpans.
    spanBuilder.setSpan(
      ForegroundColorSpan(Color.parseColor("#8099FF")),
      11, 11 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spanBuilder.setSpan(
      ForegroundColorSpan(Color.parseColor("#8099FF")),
      18, 18 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    (getView(R.id.tv_agreement) as TextView).movementMethod = LinkMovementMethod.getInstance()
    (getView(R.id.tv_agreement) as TextView).text = spanBuilder
    buyMode = intent.getBooleanExtra("isBuy", false)
  }

  /**
   * Compares the tapped view with the cached views by equality and runs the first branch that
   * matches. Views without a branch are ignored.
   */
  fun registerBtnClick(v: View) {
    when (v) {
      getView(R.id.qib_password_op) -> {
        var btn = getView(R.id.qib_password_op) as QMUIAlphaImageButton
        // A selected eye button shows the password as plain text, and afterwards the cursor is put
        // back at the end of the text.
        btn.isSelected = !btn.isSelected
        if (btn.isSelected) {
          (getView(R.id.qib_password_op) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_password_show)
          (getView(R.id.et_password) as EditText).transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        } else {
          (getView(R.id.qib_password_op) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_password_hide)
          (getView(R.id.et_password) as EditText).transformationMethod =
            PasswordTransformationMethod.getInstance()
        }
        (getView(R.id.et_password) as EditText).setSelection((getView(R.id.et_password) as EditText).length())
      }
      getView(R.id.qib_password_op1) -> {
        var btn = getView(R.id.qib_password_op1) as QMUIAlphaImageButton
        btn.isSelected = !btn.isSelected
        if (btn.isSelected) {
          (getView(R.id.qib_password_op1) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_password_show)
          (getView(R.id.et_password1) as EditText).transformationMethod =
            HideReturnsTransformationMethod.getInstance()
        } else {
          (getView(R.id.qib_password_op1) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_password_hide)
          (getView(R.id.et_password1) as EditText).transformationMethod =
            PasswordTransformationMethod.getInstance()
        }
        (getView(R.id.et_password1) as EditText).setSelection((getView(R.id.et_password1) as EditText).length())

      }
      getView(R.id.qib_register) -> {
        validateAndRegister()
      }
      // Tapping the box or the agreement text flips the selected state and swaps the icon. This is
      // the only path that can clear consent, because the link taps in init only ever set it.
      getView(R.id.qib_agree), getView(R.id.tv_agreement) -> {
        var btn = getView(R.id.qib_agree) as QMUIAlphaImageButton
        btn.isSelected = !btn.isSelected
        if (btn.isSelected) {
          (getView(R.id.qib_agree) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_checkbox_sel)
        } else {
          (getView(R.id.qib_agree) as QMUIAlphaImageButton)?.setImageResource(R.mipmap.login_checkbox_nor)
        }
      }
    }
  }
}
