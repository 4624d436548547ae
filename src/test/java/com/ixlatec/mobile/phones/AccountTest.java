/*
 * Robolectric tests of the account flows against the backend: login, register, the user centre,
 * password change, VIP purchase and the refresh and retry that loadUser runs. Each test starts
 * from a user that loggedInUser sets up with a given password, and logs out first when it needs
 * the login screen. Results arrive asynchronously, so the tests poll with waitFor until an
 * activity finishes, a dialog shows a given text or UserManager's state changes.
 */
package com.ixlatec.mobile.phones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import billing.Billing;

import com.ixlatec.mobile.phones.account.UserManager;
import com.ixlatec.mobile.phones.loginAndVip.model.User;
import com.ixlatec.mobile.phones.loginAndVip.ui.ChangePasswordActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.LoginActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.RegisterActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.UserActivity;
import com.ixlatec.mobile.phones.loginAndVip.ui.VipActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    /**
     * setText still notifies the field's text watchers, so screens that enable buttons from input
     * react as they would to typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * On a fresh login screen the agreement click turns the agreement on; loginRules presses only
     * the login button for its second try.
     */
    private static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.qib_agree).performClick();
        login.findViewById(R.id.qib_login).performClick();
    }

    @Test
    public void loginSavesTheUserAndOpensVipWhenBuying() throws Exception {
        // loggedInUser gives a user whose backend password is secret1. Logging out ends only the
        // local session, so the account still exists.
        User user = loggedInUser("secret1");
        UserManager.getInstance().logout();
        // With isBuy set, a successful login goes on to VipActivity, as the last assertion checks.
        Intent intent = new Intent().putExtra("isBuy", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        logIn(login, user.getUsername(), "secret1");
        waitFor(login::isFinishing);
        assertEquals(user.getUsername(), UserManager.getInstance().getUser().getUsername());
        assertEquals(VipActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRules() throws Exception {
        User user = loggedInUser("secret1");
        UserManager.getInstance().logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Login is disabled while both fields are empty.
        assertFalse(login.findViewById(R.id.qib_login).isEnabled());
        // a wrong password, sent twice in a row, keeps the user logged out and shows the backend's answer
        logIn(login, user.getUsername(), "wrong!!");
        // Sends a second request with the same wrong password.
        login.findViewById(R.id.qib_login).performClick();
        // The wrong account or password message is the backend's answer.
        waitFor(() -> dialogTexts().contains("账号或密码错误"));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // and no loading box stays
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && !views(d.getWindow().getDecorView(), ProgressBar.class).isEmpty()));
        // the eye shows the password
        login.findViewById(R.id.qib_password_op).performClick();
        assertFalse(((EditText) login.findViewById(R.id.et_password)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerLogsInAndReturnsThroughLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // Register is opened for a result, which the test later feeds back to login.
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        // identityHashCode adds a suffix, so the name differs between runs against the same
        // backend and stays above the six-character minimum.
        type(register, R.id.et_account, "newuser" + System.identityHashCode(register));
        type(register, R.id.et_password, "123456");
        type(register, R.id.et_password1, "123456");
        register.findViewById(R.id.qib_agree).performClick();
        register.findViewById(R.id.qib_register).performClick();
        waitFor(register::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        // Passing register's result code back makes login finish too, so the user returns past
        // both screens.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerRefusesShortOrUnequalInputAndTakenNames() throws Exception {
        User taken = loggedInUser("secret1");
        UserManager.getInstance().logout();
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Each row holds an account, a password, its repeat and the expected message. The checks
        // run in order: account length, password length, match, then agreement. "abc" fails at 3
        // characters, "12345" at 5 and "654321" on the mismatch. The fourth row passes every field
        // check and fails only on the unticked agreement.
        String[][] cases = {{"abc", "123456", "123456", "账号的长度不能少于6个字符"},
                {"abcdefg", "12345", "12345", "密码的长度不能少于6个字符"}, {"abcdefg", "123456", "654321", "密码不一致"},
                {"abcdefg", "123456", "123456", "请阅读并同意隐私政策和用户协议"},
                {taken.getUsername(), "123456", "123456", "账号已存在"}};
        for (String[] c : cases) {
            // Only the taken-name row ticks the agreement, so the backend's account-exists answer
            // is its only failure.
            if (c[0].equals(taken.getUsername())) {
                register.findViewById(R.id.qib_agree).performClick();
            }
            type(register, R.id.et_account, c[0]);
            type(register, R.id.et_password, c[1]);
            type(register, R.id.et_password1, c[2]);
            register.findViewById(R.id.qib_register).performClick();
            // Each row expects a different message, so a dialog left from an earlier row cannot
            // pass this wait.
            waitFor(() -> dialogTexts().contains(c[3]));
        }
        // No row logs anyone in, not even the one with the taken name.
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void userCentreShowsTheUserAndLogsOut() throws Exception {
        User user = loggedInUser("secret1");
        UserActivity centre = Robolectric.setupActivity(UserActivity.class);
        assertEquals(user.getUsername(), ((TextView) centre.findViewById(R.id.username)).getText().toString());
        assertEquals(android.view.View.VISIBLE, centre.findViewById(R.id.continue_vip).getVisibility());
        centre.findViewById(R.id.logout_button).performClick();
        // Checked right after the click with no wait, so logout takes effect at once.
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void deletingTheAccountAsksFirstThenRemovesItOnTheBackend() throws Exception {
        User user = loggedInUser("secret1");
        UserActivity centre = Robolectric.setupActivity(UserActivity.class);
        centre.findViewById(R.id.delete_account_button).performClick();
        // The confirmation's buttons are taken in layout order: the first cancels and keeps the
        // user logged in, and the second confirms.
        List<View> actions = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        actions.get(0).performClick();
        assertTrue(UserManager.getInstance().isLoggedIn());
        centre.findViewById(R.id.delete_account_button).performClick();
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).get(1).performClick();
        // Confirming waits for the backend, then finishes the centre and logs out.
        waitFor(centre::isFinishing);
        assertFalse(UserManager.getInstance().isLoggedIn());
        // the account is gone from the backend
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The old credentials now fail with the wrong account or password message.
        logIn(login, user.getUsername(), "secret1");
        waitFor(() -> dialogTexts().contains("账号或密码错误"));
    }

    @Test
    public void changePasswordSendsOldAndNew() throws Exception {
        User user = loggedInUser("secret1");
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        // The fields in order: old password, new password, repeat.
        type(change, R.id.et_password, "secret1");
        type(change, R.id.et_password1, "secret2");
        type(change, R.id.et_password2, "secret2");
        change.findViewById(R.id.change_button).performClick();
        // Finishing means the change was accepted; a fresh login then proves the new password
        // works.
        waitFor(change::isFinishing);
        UserManager.getInstance().logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        logIn(login, user.getUsername(), "secret2");
        waitFor(login::isFinishing);
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        loggedInUser("secret1");
        ChangePasswordActivity change = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(change, R.id.et_password, "nottheone");
        type(change, R.id.et_password1, "secret2");
        type(change, R.id.et_password2, "secret2");
        change.findViewById(R.id.change_button).performClick();
        waitFor(() -> dialogTexts().contains("原密码错误"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void vipIsOpenedOnlyForAPaidOrder() throws Exception {
        loggedInUser("secret1");
        VipActivity vip = Robolectric.setupActivity(VipActivity.class);
        vip.findViewById(R.id.qib_buy).performClick();
        // Without approval Billing reports an unfinished payment, so nothing reaches the backend
        // and the user stays non-VIP.
        waitFor(() -> dialogTexts().contains("支付未完成"));
        assertFalse(UserManager.getInstance().isVip());

        // Primes Billing so that the following pay reports paid.
        Billing.approveNextPayment();
        vip.findViewById(R.id.qib_buy).performClick();
        waitFor(vip::isFinishing);
        assertTrue(UserManager.getInstance().isVip());
        // The default checked plan maps to code "1".
        assertEquals("1", UserManager.getInstance().getUser().getVipType());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    @Test
    public void startLogsTheStoredUserInAgain() throws Exception {
        User user = loggedInUser("secret1");
        // The local record claims VIP; loadUser logs in again and replaces it with the backend's
        // state while keeping the session.
        user.setIsVip(1);
        UserManager.getInstance().saveUser(user);
        UserManager.getInstance().loadUser();
        // the backend knows better: this user has no VIP
        waitFor(() -> !UserManager.getInstance().isVip());
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void startRetriesAFailedVipOpening() throws Exception {
        User user = loggedInUser("secret1");
        // Saves what keepOrder saves after a plan was paid but not opened: the order number, plan
        // "4" and the failed flag.
        Billing.approveNextPayment();
        Billing.pay("4", (orderNo, paid) -> {
            user.setOrderNo(orderNo);
            user.setVipType("4");
            user.setOpenVipFaild(true);
            UserManager.getInstance().saveUser(user);
        });
        // The pay callback may run later, so the test waits until the flag is set.
        waitFor(() -> user.isOpenVipFaild());
        // Loading a user with the flag set retries the opening on the backend.
        UserManager.getInstance().loadUser();
        waitFor(() -> UserManager.getInstance().isVip());
        assertEquals("4", UserManager.getInstance().getUser().getVipType());
    }
}
