/*
 * Exercises the login screens against the stub server, which each test starts fresh without
 * logging in. It covers WeChat login, SMS code login, the agreement and close links, and the
 * double back press. Tests set server switches such as jumpKey or wechatNeedsMobile before
 * launching to choose a branch. They then check the next activity, whether the login screen
 * finishes, the stored session fields and whether the server finds a member by the stored token.
 */
package com.norvivel.jinniu.union.login;

import com.norvivel.jinniu.union.BrowserActivity;
import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.part.ui.PartJobActivity;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;
import com.norvivel.jinniu.union.utils.StoreUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @After
    public void settle() {
        Server.settle();
    }

    private StubServer server;

    @Before
    public void setUp() {
        server = Server.start();
    }

    private static String token() {
        // Reads the session token from the app's store; the tests treat an empty value as no login
        // kept.
        return StoreUtils.getString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN);
    }

    /** A tap, through the layout's android:onClick="doClick". */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void wechatLoginStoresTheSessionAndRoutesByJumpKey() {
        // jumpKey job_a routes a finished login to the part-time job shell rather than the main
        // screen.
        server.api().settings().put("jumpKey", "job_a");
        LoginActivity login = Screens.launch(LoginActivity.class);
        tap(login, R.id.wechat_auth_login);
        Activity next = Screens.next(login);
        assertTrue(next instanceof PartJobActivity);
        assertTrue(login.isFinishing());
        assertEquals("微信用户", SharedPreferencesUtils.getInstance(login).getString("nickName", null));
        assertEquals("100001", SharedPreferencesUtils.getInstance(login).getString("memberId", null));
        // The stored token must resolve to a member on the server.
        assertTrue(server.api().memberByToken(token()) != null);
    }

    @Test
    public void wechatLoginThatNeedsAPhoneGoesToCodeLogin() {
        // With a phone required and the member's mobile removed, WeChat login cannot finish and
        // hands over to code login.
        server.api().settings().put("wechatNeedsMobile", true);
        server.api().member("100001").remove("mobile");
        LoginActivity login = Screens.launch(LoginActivity.class);
        tap(login, R.id.wechat_auth_login);
        assertTrue(Screens.next(login) instanceof CodeLoginActivity);
        // The login screen stays open and no token is stored.
        assertFalse(login.isFinishing());
        assertEquals("", token());
    }

    @Test
    public void codeLoginChecksTheNumberAndLogsInWithTheSmsCode() {
        CodeLoginActivity code = Screens.launch(CodeLoginActivity.class);
        EditText mobile = code.findViewById(R.id.verifycode_login_mobile);
        // A ten-digit number fails the check and gets a toast instead of a code.
        mobile.setText("2380013800");
        tap(code, R.id.verifycode_login_get_verifycode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13912345678");
        tap(code, R.id.verifycode_login_get_verifycode);
        Server.await(() -> server.api().smsCode("13912345678") != null);
        // After a code is sent the get-code button is disabled.
        assertFalse(code.findViewById(R.id.verifycode_login_get_verifycode).isEnabled());
        EditText sms = code.findViewById(R.id.verifycode_login_verifycode);
        // Always enters a code that differs from the issued one: if the server issued 000000 the
        // entry is 111111, otherwise it is 000000.
        sms.setText("000000".equals(server.api().smsCode("13912345678")) ? "111111" : "000000");
        tap(code, R.id.verifycode_login_btn);
        Server.await(() -> ShadowToast.showedToast("验证码错误"));
        // The issued code then logs in, opens the main screen and finishes the code screen.
        sms.setText(server.api().smsCode("13912345678"));
        tap(code, R.id.verifycode_login_btn);
        assertTrue(Screens.next(code) instanceof HnMainActivity);
        assertTrue(code.isFinishing());
        // The member behind the new token carries the number that was typed.
        assertEquals("13912345678", server.api().memberByToken(token()).getString("mobile"));
    }

    @Test
    public void codeLoginToThePartTimeAppShowsTheMembersName() {
        server.api().settings().put("jumpKey", "job_a");
        CodeLoginActivity code = Screens.launch(CodeLoginActivity.class);
        ((EditText) code.findViewById(R.id.verifycode_login_mobile)).setText("13800138000");
        tap(code, R.id.verifycode_login_get_verifycode);
        Server.await(() -> server.api().smsCode("13800138000") != null);
        ((EditText) code.findViewById(R.id.verifycode_login_verifycode)).setText(server.api().smsCode("13800138000"));
        tap(code, R.id.verifycode_login_btn);
        Activity part = Screens.next(code);
        assertTrue(part instanceof PartJobActivity);
        ((android.view.ViewGroup) part.findViewById(R.id.main_footer)).getChildAt(3).performClick();
        assertEquals("微信用户", ((android.widget.TextView) part.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void linksOpenTheBrowserAndCloseShowsOnlyFromPart() {
        LoginActivity login = Screens.launch(LoginActivity.class);
        // The close button is hidden unless the login screen was opened with from_part set.
        assertEquals(View.GONE, login.findViewById(R.id.iv_close).getVisibility());
        tap(login, R.id.user_agreement_w);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://dcdn.example/yonghuxieyi/hide_notitle.html", browser.getStringExtra("url"));
        LoginActivity fromPart = Screens.launch(LoginActivity.class, new Intent().putExtra("from_part", true));
        assertEquals(View.VISIBLE, fromPart.findViewById(R.id.iv_close).getVisibility());
        tap(fromPart, R.id.iv_close);
        assertTrue(fromPart.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        LoginActivity login = Screens.launch(LoginActivity.class);
        // Setting firstTime to 0 makes the first press count as a first press, which only shows
        // the toast.
        login.firstTime = 0;
        login.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A second press right after the first finishes the screen.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
