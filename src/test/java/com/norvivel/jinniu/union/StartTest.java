package com.norvivel.jinniu.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import com.norvivel.jinniu.union.activities.HnMainActivity;
import com.norvivel.jinniu.union.activities.RedMainActivity;
import com.norvivel.jinniu.union.activities.WebViewActivity;
import com.norvivel.jinniu.union.login.LoginActivity;
import com.norvivel.jinniu.union.recognite.EmulatorCheckUtil;
import com.norvivel.jinniu.union.support.Screens;
import com.norvivel.jinniu.union.support.Server;
import com.norvivel.jinniu.union.ttqw.TtqwActivity;
import com.norvivel.jinniu.union.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The start, as a device starts the app: the application, then the launcher, against the back
 * end's replacement; each screen reached is printed. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Server.start();
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isClicked", true);
    }

    @After
    public void tearDown() {
        Server.settle();
        Server.start();
    }

    private Activity startWithKey(String jumpKey) {
        server.api().settings().put("jumpKey", jumpKey);
        return Screens.next(Screens.launch(SplashActivity.class));
    }

    @Test
    public void defaultKeyShowsTheSplashAdThenLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZjswApplication);
        assertEquals("hn01", ZjswApplication.getChannel());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity ad = startWithKey("other");
        assertTrue(ad instanceof AdViewActivity);
        assertTrue(Screens.next(ad) instanceof LoginActivity);
    }

    @Test
    public void splashAdLeadsToTheMainScreenWithAToken() {
        Server.login();
        SplashActivity splash = Screens.launch(SplashActivity.class);
        AdViewActivity ad = Screens.launch(AdViewActivity.class);
        assertTrue("onStart closes the splash", splash.isFinishing());
        assertTrue(Screens.next(ad) instanceof HnMainActivity);
    }

    @Test
    public void splashAdNetworkFollowsTheConfigAndTheDaysCounter() {
        com.norvivel.jinniu.union.bean.AdConfigBean config = new com.norvivel.jinniu.union.bean.AdConfigBean();
        config.setSplashList(java.util.Arrays.asList(2, 1));
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setShareObject(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_AD_CONFIG, config);
        String counter = Constants.SpConstants.SP_LASH_AD_KEY + com.norvivel.jinniu.union.utils.DateUtil.getDate("yyyyMMdd");
        prefs.setInt(counter, 1);
        AdViewActivity ad = Screens.launch(AdViewActivity.class);
        assertTrue(Screens.texts(ad.findViewById(R.id.container)).contains("广告 · 广点通"));
        assertEquals(2, prefs.getInt(counter, 0));
    }

    @Test
    public void deniedPermissionsToastAndGoOnToTheSplashAd() {
        server.api().settings().put("jumpKey", "other");
        SplashActivity splash = Screens.launch(SplashActivity.class);
        Server.await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(0, asked, denied);
        assertEquals("没有获取权限应用可能会出现异常!", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertTrue(Screens.next(splash) instanceof AdViewActivity);
    }

    @Test
    public void questionKeyOpensTheQuiz() {
        assertTrue(startWithKey("question_a") instanceof TtqwActivity);
    }

    @Test
    public void redPacketKeyLogsInFirstThenOpensTheRedShell() {
        assertTrue(startWithKey("hongbao_a") instanceof LoginActivity);
        Server.login();
        assertTrue(startWithKey("hongbao_a") instanceof RedMainActivity);
    }

    @Test
    public void unreachableServerOpensTheQuiz() {
        Server.down();
        assertTrue(Screens.next(Screens.launch(SplashActivity.class)) instanceof TtqwActivity);
    }

    @Test
    public void aRefusedJumpKeyOpensTheQuizAsAFailureDoes() {
        server.api().settings().remove("jumpKey");
        assertTrue(Screens.next(Screens.launch(SplashActivity.class)) instanceof TtqwActivity);
    }

    @Test
    public void firstRunAsksForThePrivacyAgreement() {
        SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isClicked", false);
        server.api().settings().put("jumpKey", "question_a");
        SplashActivity splash = Screens.launch(SplashActivity.class);
        Server.await(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.tv_right).performClick();
        assertTrue(SharedPreferencesUtils.getInstance(splash).getBoolean("isClicked", false));
        assertTrue(Screens.next(splash) instanceof TtqwActivity);
    }

    @Test
    public void emulatorCheckIsOffWhileTheSettingIsOff() {
        assertFalse(EmulatorCheckUtil.getSingleInstance().readSysProperty(RuntimeEnvironment.getApplication(), null));
    }
}
