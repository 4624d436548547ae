/*
 * Shows one of three documents in a progress web view, chosen by the integer "type" extra. Type 0
 * opens a loading dialog, posts a form request for the policy page and loads the returned page
 * path. It falls back to a bundled asset on a non-200 code or on any error. Type 2 loads the
 * bundled purchase notes, and any other value loads the bundled user agreement. After each page
 * finishes loading, scripts fill in the company and app names and, when they apply, the VIP and
 * ad-notice text.
 */
package com.ixlatec.mobile.phones.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.ResourceIds;
import com.ixlatec.mobile.phones.ads.AdSdkHelper;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.loginAndVip.model.ChannelIdConfig;
import com.ixlatec.mobile.phones.loginAndVip.model.PolicyInfoModel;
import com.ixlatec.mobile.phones.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public final class PrivacyActivity extends BaseActivity {
   /**
    * Single shared instance; launch delegates to its start method.
    */
   public static final PrivacyActivity.Companion companion = new PrivacyActivity.Companion();
   /**
    * Maps a view id to the looked-up view; findViewCached creates it on first use.
    */
   private HashMap viewCache;

   /**
    * Static entry the request observer uses to close the loading dialog that loadPolicy opened.
    */
   public static final void hideLoading(PrivacyActivity activity) {
      activity.dismissProgressDialog();
   }

   /**
    * Only called for type 0. The dialog opened here is closed in onComplete or onError, never in
    * onNext.
    */
   private final void loadPolicy() {
      this.showCancelableLoading("加载中...");
      // Posts a form with the package name as umengid and the current channel id.
      RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
      request.add("umengid", "com.ixlatec.mobile.phones");
      request.add("channelId", ChannelIdConfig.INSTANCE.getValue());

      // RxLife.to(this) ties the subscription to this activity's lifecycle, so callbacks do not
      // run against a destroyed screen.
      request.asParser(new PolicyInfoParser()).to(RxLife.to(this))
              .subscribe(new DisposableObserver<PolicyInfoModel>() {
                 @Override
                 public void onComplete() {
                    PrivacyActivity.hideLoading(PrivacyActivity.this);
                    System.out.println("onComplete");
                 }

                 @Override
                 public void onNext(PolicyInfoModel model) {
                    System.out.println("onNext: " + model);
                    // A 200 code loads base URL + "m/" + page path; for example, base "B/" and
                    // page "p.html" give "B/m/p.html". Any other code falls back to the bundled
                    // privacy asset.
                    if (model.getCode() == 200) {
                       ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).loadUrl(RxHttp.getBaseUrl() + "m/" + model.getObj().getPageUrl());
                    } else {
                       ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).loadUrl("file:///android_asset/privacy_policy.html");
                    }

                 }

                 @Override
                 public void onError(Throwable e) {
                    // onComplete is not called after an error, so the dialog is closed here and
                    // the bundled asset is loaded instead.
                    e.printStackTrace();
                    System.out.println("onError: " + Unit.INSTANCE);
                    PrivacyActivity.hideLoading(PrivacyActivity.this);
                    ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).loadUrl("file:///android_asset/privacy_policy.html");
                 }
              });
   }

   public static final void launch(Context context, int type) {
      companion.start(context, type);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_privacy;
   }

   /**
    * Looks up a view once and reuses it afterwards. A null result is stored too, but a stored null
    * reads as "not cached", so missing ids are searched again on every call.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void init() {
      ((QMUITopBarLayout)this.findViewCached(ResourceIds.topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            PrivacyActivity.this.finish();
         }
      });
      // Defaults to 0, the server-fetched policy, when the extra is missing.
      int type = this.getIntent().getIntExtra("type", 0);
      WebView webView = (ProgressWebView)this.findViewCached(ResourceIds.webViewId);
      WebSettings webSettings = webView.getSettings();
      // Sets UTF-8 as the fallback text encoding for pages that do not declare one.
      webSettings.setDefaultTextEncodingName("UTF-8");

      ((ProgressWebView)this.findViewCached(ResourceIds.webViewId)).setOnPageFinishedListener(new ProgressWebView.OnPageFinishedListener() {
         @Override
         public final void onPageFinished() {
            String text = PrivacyActivity.this.getString(R.string.companyname);
            ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).evaluateJavascript("setCompany('" + text + "')", JsCompanyCallback.instance);
            text = PrivacyActivity.this.getString(R.string.app_name);
            ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).evaluateJavascript("textModify('" + text + "')", JsAppNameCallback.instance);
            // The captured type limits the VIP text to the purchase notes page.
            if (type == 2) {
               ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).evaluateJavascript("setVipContent('定时锁机、一键专注、白名单、无广告打扰')", JsVipCallback.instance);
            }

            // The personalised-ad notice is injected only when the channel check in AdSdkHelper
            // passes.
            if (AdSdkHelper.isVivoChannel()) {
               ((ProgressWebView)PrivacyActivity.this.findViewCached(ResourceIds.webViewId)).evaluateJavascript("setNotice('3.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')", JsNoticeCallback.instance);
            }

         }
      });
      // Type 0 fetches the policy from the server, 2 loads the purchase notes, and any other
      // value, for example 1, loads the user agreement.
      if (type != 0) {
         String url;
         if (type != 2) {
            ((QMUITopBarLayout)this.findViewCached(ResourceIds.topBarId)).setTitle("用户协议");
            url = "file:///android_asset/user_agreement.html";
            ((ProgressWebView)this.findViewCached(ResourceIds.webViewId)).loadUrl(url);
         } else {
            ((QMUITopBarLayout)this.findViewCached(ResourceIds.topBarId)).setTitle("购买须知");
            url = "file:///android_asset/vip.html";
            ((ProgressWebView)this.findViewCached(ResourceIds.webViewId)).loadUrl(url);
         }
      } else {
         ((QMUITopBarLayout)this.findViewCached(ResourceIds.topBarId)).setTitle("隐私政策");
         this.loadPolicy();
      }

   }

   /**
    * Holder for the static start helper; only the companion field creates it.
    */
   public static final class Companion {
      private Companion() {
      }

      public final void start(Context context, int type) {
         // A null context is ignored silently; otherwise the type travels as the "type" extra that
         // init reads.
         if (context != null) {
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
         }

      }
   }
}
