/*
 * Lazily created singleton that requests ads from the TTAdNative SDK and tells waiting screens
 * when they may continue. Callers must pass the current activity through withActivity first,
 * because the gate dialog, the full-screen ad and the navigation all use it. showAdOrLogin shows
 * AdGate, and accepting runs showFullScreenAd. Ad close, load error, rejection or ads switched off
 * each post an AdCloseEvent, which AdActivity and AdFragment match against their pending class
 * name. Banners load separately into a caller's container.
 */
package com.ixlatec.mobile.phones.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixlatec.mobile.phones.App;
import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.loginAndVip.ui.AdGate;
import com.ixlatec.mobile.phones.loginAndVip.ui.AdGateListener;
import com.ixlatec.mobile.phones.loginAndVip.ui.LoginActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.VipActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 *  广告管理
 */
public class AdManager {
  //单例
  @SuppressLint("StaticFieldLeak")
  private static AdManager instance;
  /**
   * Creation can yield null, so getInstance retries it on every call.
   */
  private TTAdNative mTTAdNative;
  /**
   * Last activity passed to withActivity; the static singleton keeps it referenced until it is
   * replaced.
   */
  private Activity activity;

  private AdManager() {
      mTTAdNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
  }

  /**
   * 发出广告关闭事件
   */
  private void postAdClosedEvent() {
    // Posted on every path that does not navigate elsewhere, so waiting screens are released.
    org.greenrobot.eventbus.EventBus.getDefault().post(new AdCloseEvent());
  }

  public static AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    // Retries when the SDK gave no ad loader at first construction.
    if (instance.mTTAdNative == null) {
      instance.mTTAdNative = AdSdkHelper.getAdManager().createAdNative(App.getContext());
    }
    return instance;
  }

  public void showFullScreenAd() {
    // Each of these conditions posts the close event at once, so the waiting screen proceeds
    // without an ad.
    if (mTTAdNative == null || !AdConfig.adsEnabled || AdConfig.adsDisabled) {
      postAdClosedEvent();
      return;
    }
    //创建广告请求参数AdSlot
    AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(AdConfig.getFullScreenCodeId()) //广告位id
                //期望模板广告view的size,单位dp
            .setExpressViewAcceptedSize(500,500)
            .setSupportDeepLink(true)
            .setOrientation(1)
            .build();
    //请求广告
    mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
      // A load failure counts as a closed ad, so the caller still continues.
      @Override
      public void onError(int code, String msg) {
        Log.i("广告TAG","插屏广告，" + code + " : "+msg);
        postAdClosedEvent();
      }

      @Override
      public void onFullScreenVideoCached() {}

      @Override
      public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullAd) {
        fullAd.setFullScreenVideoAdInteractionListener(
          new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            // AdFragment's interval check reads this timestamp, so it is set on display, not on
            // request.
            @Override
            public void onAdShow() {
              AdActivity.lastInterstitialTime = System.currentTimeMillis();
              Log.d("广告TAG", "Callback --> " + "插屏广告" + " show");
            }

            @Override
            public void onAdVideoBarClick() {
              Log.d("广告TAG", "Callback --> " + "插屏广告" + " bar click");
            }

            // Normal end of the ad; this releases the screen whose class name is pending.
            @Override
            public void onAdClose() {
              Log.d("广告TAG", "Callback --> " + "插屏广告" + " close");
              postAdClosedEvent();
            }

            @Override
            public void onVideoComplete() {
              Log.d("广告TAG", "Callback --> " + "插屏广告" + " complete");
            }

            @Override
            public void onSkippedVideo() {
              Log.d("广告TAG", "Callback --> " + "插屏广告" + " skipped");
            }
          });
        //在获取到广告后展示
        fullAd.showFullScreenVideoAd(activity);
      }

      @Override
      public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

      }
    });
  }

  public AdManager withActivity(Activity activity) {
    this.activity = activity;
    return this;
  }

  public void showBannerAd(ViewGroup bannerContainer) {
    // No close event is posted on any banner path, so banners never gate access.
    if (AdConfig.adsEnabled && !AdConfig.adsDisabled) {
      //banner广告
      AdSlot adSlot = new AdSlot.Builder()
              .setCodeId(AdConfig.getBannerCodeId())
              .setSupportDeepLink(true)
              .setAdCount(3) // 请求广告数量为1到3条
              .setExpressViewAcceptedSize(600,90) //期望模板广告view的size,单位dp
              .build();

      //请求广告，对请求回调的广告作渲染处理
      mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String msg) {
          Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + msg);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
          // Only the first returned ad is used, even though up to three are requested.
          if (ads.get(0) == null) {
            return;
          }

          // The slide interval is 15 * 1000 = 15000 ms between rotations.
          TTNativeExpressAd bannerAd = ads.get(0);

          //轮播间隔15秒
          bannerAd.setSlideIntervalTime(15 * 1000);
          bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
              // Replaces whatever the container held, so repeated loads do not stack banners.
              if (bannerContainer!=null) {
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
              }
            }

          });

          //dislike设置
          DislikeInfo dislikeInfo = bannerAd.getDislikeInfo();
          // The custom dialog is attached only when at least one filter word is supplied.
          if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
            DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
            dislikeDialog.setListener(new DislikeDialog.DislikeListener() {
              @Override
              public void onFilterSelected(FilterWord dislikeWord) {
                //用户选择不喜欢原因后，移除广告展示
                bannerContainer.removeAllViews();
              }
            });
            bannerAd.setDislikeDialog(dislikeDialog);
          }

          // Rendering triggers onRenderSuccess, which inserts the banner view.
          bannerAd.render();
        }
      });
    }
  }


  /**
   * The flags matter only when ads are off. With isAdClosed true and adsEnabled true, which here
   * means adsDisabled is true, the user goes to login or VIP and no close event is posted. The
   * pending screen then stays waiting; every other off case posts the close event.
   */
  public void showAdOrLogin(boolean isAdClosed, boolean showLoginDialog) {
    if (AdConfig.adsEnabled && !AdConfig.adsDisabled) {
      // 显示广告或引导用户登录
      AdGate.show(activity, new AdGateListener() {
        @Override
        public void onAccepted() {
          // 展示全屏广告
          showFullScreenAd();
        }

        @Override
        public void onRejected() {
          postAdClosedEvent();
        }
      }, showLoginDialog);
      return;
    }


    if (isAdClosed && AdConfig.adsEnabled) {
      if (!UserManager.getInstance().isLoggedIn()) {
        LoginActivity.start(activity, true);
      } else {
        activity.startActivity(new Intent(activity, VipActivity.class));
      }
      return;
    }
    postAdClosedEvent();
  }
}
