/*
 * Entry screen that gates startup on the privacy dialog. Accepting reports policy consent through
 * UMConfigure, opens the launcher and finishes this screen, while declining just finishes it.
 */
package com.ixlatec.mobile.phones.activity;

import com.ixlatec.mobile.phones.App;
import com.ixlatec.mobile.phones.R;
import com.ixlatec.mobile.phones.base.BaseActivity;
import com.ixlatec.mobile.phones.view.PrivacyDialog;
import com.umeng.commonsdk.UMConfigure;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {
   /**
    * Static bridge so the dialog listener can reach the private goToLauncher.
    */
   public static final void proceedFromPrivacy(StartActivity activity) {
      activity.goToLauncher();
   }

   private final void goToLauncher() {
      // Consent is submitted before the launcher starts; finish removes this screen from the back
      // stack.
      UMConfigure.submitPolicyGrantResult(App.getContext(), true);
      AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
      this.finish();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_start;
   }

   @Override
   protected void init() {
      // When showPrivacy returns false, no click is awaited and the launcher opens at once;
      // otherwise the listener decides.
      if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
         @Override
         public void onNegtiveClick() {
            StartActivity.this.finish();
         }

         @Override
         public void onPositiveClick() {
            StartActivity.proceedFromPrivacy(StartActivity.this);
         }
      })) {
         this.goToLauncher();
      }

   }
}
