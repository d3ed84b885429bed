/*
 * Tests the game-facing GrAPI from end to end against StubServer: app start, init, login, payment,
 * role submission, configuration change, logout and exit. Methods run in name order and share the
 * static game and the SDK singletons, so each test depends on the state the previous one left, and
 * a single test run alone does not get that state. awaitResult waits for one exact result line and
 * then clears the list, so later waits see only new lines.
 */
package com.solsavio.sdk;

import static com.gr.example.ExampleRun.await;
import static com.gr.example.ExampleRun.login;
import static com.gr.example.ExampleRun.order;
import static com.gr.example.ExampleRun.role;
import static com.gr.example.ExampleRun.tap;
import static com.gr.example.ExampleRun.text;
import static com.gr.example.ExampleRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gr.example.ExampleRun;
import com.gr.example.GameActivity;
import com.gr.sdk.GrSSPApplication;
import com.gr.sdk.control.YxSDK;
import com.gr.stubs.StubServer;
import com.solsavio.sdk.common.GrSDK;
import com.valvobex.center.SSCenter;
import com.valvobex.utils.ResourceHelper;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's calls through GrAPI, the plug-in and the channel SDK to the stand-in servers;
 * each test starts from the state the previous one left.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GrAPITest {
    /**
     * Set by b_initReportsToTheGame and used by every later test.
     */
    static GameActivity game;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(8600);
    }

    static void awaitResult(String result) throws InterruptedException {
        await(() -> game.results.contains(result));
        // Clearing after each match keeps an old line from satisfying a later wait for the same
        // text.
        game.results.clear();
    }

    @Test
    public void a_appStartLoadsSettingsAndActivates() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GrSSPApplication);
        // This statistics request is sent at application start, before any activity exists, and
        // its gid field must be "1001".
        await(() -> StubServer.lastRequest("/tj/tongji.php") != null);
        assertEquals("1001", StubServer.lastRequest("/tj/tongji.php").get("gid"));
    }

    @Test
    public void b_initReportsToTheGame() throws Exception {
        game = ExampleRun.start();
        awaitResult("result 1 init success");
        // After init, GrSDK's activity callback is the YxSDK instance.
        assertSame(YxSDK.getInstance(), GrSDK.getInstance().getActivityCallback());
    }

    @Test
    public void c_payBeforeLoginFails() throws Exception {
        GrAPI.getInstance().grPay(order());
        awaitResult("result 11 pay failed. error:");
        // The refusal comes before any network call, so StubServer records no pay request.
        assertNull(StubServer.lastRequest("/ssc/pay"));
    }

    @Test
    public void d_loginGivesTheGameItsToken() throws Exception {
        GrAPI.getInstance().grLogin();
        login("player3", "pw3");
        // Only the first line is checked, so the login line must come before any other result.
        await(() -> !game.results.isEmpty());
        assertTrue(game.results.get(0).startsWith("login player3 "));
        assertEquals("player3", GrSDK.getInstance().getUToken().getUsername());
        assertEquals("player3", GrAPI.getInstance().grGetAccount(game));
        // A progress dialog was shown during login, and none is still showing once the token has
        // arrived.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        game.results.clear();
    }

    @Test
    public void e_payWithoutAgeOpensRealNameTip() throws Exception {
        GrAPI.getInstance().grPay(order());
        // The failed payment leaves the ssc_pay_tip1 tip showing. The right button opens the form,
        // and only the ID field is filled here.
        awaitResult("result 11 pay failed. error:");
        assertEquals(ResourceHelper.getStringById(game, "ssc_pay_tip1"), text("ssc_tv_message"));
        tap("ssc_btn_right");
        type("ssc_et_id_card", "110101199003071234");
        tap("ssc_btn_submit");
        // A non-zero age is what SSPPay checks before it sends a payment.
        await(() -> SSCenter.getInstance().getUserAge() > 0);
    }

    @Test
    public void f_payReachesPaymentService() throws Exception {
        GrAPI.getInstance().grPay(order());
        awaitResult("result 11 pay failed. error:");
        // With an age set, the request now reaches /ssc/pay, and the order's price 6 arrives as
        // "600". The first call still fails with code 11.
        assertEquals("600", StubServer.lastRequest("/ssc/pay").get("price"));
        // Once StubServer is set to paid, the same order is expected to succeed with code 10.
        StubServer.setPaid(true);
        GrAPI.getInstance().grPay(order());
        awaitResult("result 10 pay success");
    }

    @Test
    public void g_configurationChangeKeepsFloatAtTheEdge() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The last child of the decor view is taken as the floating view. Forcing its gravity to
        // END makes any change easy to see.
        View floating = decor.getChildAt(decor.getChildCount() - 1);
        floating.setLayoutParams(new FrameLayout.LayoutParams(10, 10, Gravity.END));
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        // After the application's configuration change, the gravity must be START |
        // CENTER_VERTICAL.
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) floating.getLayoutParams()).gravity);
    }

    @Test
    public void h_roleReachesBothServers() throws Exception {
        GrAPI.getInstance().grSubmitExtraData(role(3));
        // One role submission must reach both /ssc/redpoint and /msdk/getUserInfo.php.
        await(() -> StubServer.lastRequest("/ssc/redpoint") != null && StubServer.lastRequest("/msdk/getUserInfo.php") != null);
        assertEquals("r1", StubServer.lastRequest("/msdk/getUserInfo.php").get("roleID"));
        // The role was submitted with type 3, yet the bean kept by the center reads 2.
        assertEquals(2, SSCenter.getInstance().getRoleBean().getDataType());
    }

    @Test
    public void i_logoutResubmitsRoleAsType4() throws Exception {
        GrAPI.getInstance().grLogout();
        awaitResult("logout");
        assertNull(GrSDK.getInstance().getUToken());
        // Logout clears the token and leaves the center's role bean at type 4.
        assertEquals(4, SSCenter.getInstance().getRoleBean().getDataType());
    }

    @Test
    @SuppressWarnings("removal")
    public void j_backPressOpensExitDialogThatEndsTheProcess() {
        game.onBackPressed();
        assertEquals(ResourceHelper.getStringById(game, "ssc_exit_tips"), text("ssc_tv_message"));
        // This manager turns System.exit into an exception the test can catch. checkPermission is
        // left empty so that installing and removing the manager are allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap("ssc_btn_right");
            // Reached only when the tap returns without calling System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, so the JVM can exit normally whatever the outcome.
            System.setSecurityManager(null);
        }
    }
}
