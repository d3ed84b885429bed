/*
 * Drives the SDK entry point SSCenter through Robolectric against StubServer on port 8600. The
 * tests run in name order, so each one inherits the activity, login state, saved accounts and
 * event log left by the one before. Every listener callback is recorded as a string in events, and
 * tests wait on that list, on toasts or on dialogs rather than on return values. The sequence runs
 * from failed init, through a successful init and login, account management, role data, phone
 * binding and real-name checks, to logout and exit.
 */
package com.valvobex.center;

import static com.gr.example.ExampleRun.await;
import static com.gr.example.ExampleRun.id;
import static com.gr.example.ExampleRun.login;
import static com.gr.example.ExampleRun.tap;
import static com.gr.example.ExampleRun.text;
import static com.gr.example.ExampleRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gr.stubs.StubServer;
import com.valvobex.center.bean.RoleBean;
import com.valvobex.center.controller.DBHelper;
import com.valvobex.center.controller.LoginController;
import com.valvobex.center.widget.FirstWebDialog;
import com.valvobex.utils.SDKUtils;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The channel SDK through SSCenter; each test starts from the state the previous one left.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelTest {
    /**
     * Shared by all tests and cleared only by init(), so after test c the indexes keep counting
     * from c's init: c leaves three entries, and d waits for the fourth.
     */
    static final List<String> events = new ArrayList<>();
    static Activity activity;

    /**
     * Each callback appends "name code msg", except that logout keeps only the code and bind keeps
     * only the phone area, which is why later asserts compare "logout 1000" and "bind 86".
     */
    static final SDKListener listener = new SDKListener() {
        public void onInit(int code, String msg) { events.add("init " + code + " " + msg); }
        public void onLogin(int code, String msg) { events.add("login " + code + " " + msg); }
        public void onLogout(int code, String msg) { events.add("logout " + code); }
        public void onBandPhone(int phoneArea) { events.add("bind " + phoneArea); }
        public void onRealName(int code) { events.add("realname " + code); }
        public void onExit() { events.add("exit"); }
    };

    /**
     * Runs once for the class; start returns early while a server is running, so test b has to
     * stop it to make init fail.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(8600);
    }

    /**
     * Each init builds a fresh activity; the await ends on the first callback, so callers can read
     * events.get(0) right away.
     */
    static void init() throws Exception {
        events.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSCenter.getInstance().init(activity, listener);
        await(() -> !events.isEmpty());
    }

    /**
     * The floating view is expected as an extra child of the decor view, so tests count the
     * decor's children before and after.
     */
    static ViewGroup decor() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void a_initErrorShowsEmulatorTipAndContact() throws Exception {
        // The error is reset right after init so later tests get a successful init; the stub
        // echoes the code as both errorCode and msg, giving "init 1001 E01".
        StubServer.setInitError("E01");
        init();
        StubServer.setInitError("");
        assertEquals("init 1001 E01", events.get(0));
        assertTrue(text("ssc_tv_message").endsWith("E01"));
        // After the left button, the message is expected to show the customerQQ value that the
        // stub's init answer carries.
        tap("ssc_btn_left");
        assertTrue(text("ssc_tv_message").contains("800012345"));
        SSCenter.getInstance().login();
        // A login before a successful init is refused through the listener, not by an exception.
        assertEquals("login 1001 not init success!", events.get(1));
    }

    @Test
    public void b_failedInitToasts() throws Exception {
        // With no server, init must fail with 1001; substring(10) strips "init 1001 " (ten
        // characters), so the toast must match the callback's message.
        StubServer.stop();
        init();
        // Restarted at once so that test c finds the server up.
        StubServer.start(8600);
        assertTrue(events.get(0).startsWith("init 1001"));
        assertEquals(events.get(0).substring(10), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c_initSavesSettingsAndLoginKeepsRefusedDialog() throws Exception {
        init();
        assertEquals("init 1000 init success!", events.get(0));
        // The customerQQ from the init answer is expected to be stored in shared preferences.
        assertEquals("800012345", SDKUtils.getSP(activity, "customerQQ"));
        int views = decor().getChildCount();
        SSCenter.getInstance().login();
        // With an empty password, a toast is expected while the login dialog stays showing.
        login("player2", "");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login("player2", "pw2");
        await(() -> events.size() == 2);
        // The message is expected to begin with the account name and a colon, as the stub's token
        // does ("player2:<hex>").
        assertTrue(events.get(1).startsWith("login 1000 player2:"));
        assertEquals(SSCenter.Status.Logined, SSCenter.getInstance().getStatus());
        // A successful login adds exactly one view, the floating view that later tests take as the
        // decor's last child.
        assertEquals(views + 1, decor().getChildCount());
        SSCenter.getInstance().login();
        // An immediate second login is refused as too frequent; tests d and i sleep three seconds
        // first to get past this.
        assertEquals("login 1001 frequently call login!", events.get(2));
    }

    @Test
    public void d_savedAccountIsListedPickedAndDeleted() throws Exception {
        Thread.sleep(3000);
        SSCenter.getInstance().login();
        ListView list = ShadowDialog.getLatestDialog().findViewById(id("ssc_lv_users"));
        // ListView rows exist only after Robolectric populates them; this is repeated after
        // entering manage mode.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("player2", ((TextView) row.findViewById(id("ssc_tv_phone_num"))).getText().toString());
        assertFalse(((TextView) row.findViewById(id("ssc_tv_login_time"))).getText().toString().isEmpty());
        assertNotNull(row.findViewById(id("ssc_iv_user_icon")).getBackground());
        // Picking the saved account is expected to fill the password field with the saved "pw2".
        row.findViewById(id("ssc_rl_item")).performClick();
        assertEquals("pw2", text("ssc_et_pwd"));
        tap("ssc_tv_manage");
        shadowOf(list).populateItems();
        // Deleting the only account must empty both the adapter and the DBHelper store.
        list.getChildAt(0).findViewById(id("ssc_iv_del_user")).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(DBHelper.getInstance().list().isEmpty());
        // Logs in again so that tests e to i have a current user; this login is the fourth event.
        login("player2", "pw2");
        await(() -> events.size() == 4);
    }

    @Test
    public void e_roleType2ShowsRedPointAndFirstDialogOnce() throws Exception {
        RoleBean role = new RoleBean();
        role.setDataType(2);
        SSCenter.getInstance().setRoleBean(role);
        // The floating view's second child is the red point; the stub's redpoint answer is true
        // while player2 has neither phone nor age, which is still the case here.
        ViewGroup floating = (ViewGroup) decor().getChildAt(decor().getChildCount() - 1);
        await(() -> floating.getChildAt(1).getVisibility() == View.VISIBLE);
        // Advances the main looper three seconds so the delayed first dialog appears; the stub
        // points its URL at /ssc/notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FirstWebDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // With the same role data a second time, no new dialog may appear, so the dismissed one is
        // still the latest and is not showing.
        SSCenter.getInstance().setRoleBean(role);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void f_bindPhoneThroughDialogThenDirectly() throws Exception {
        SSCenter.getInstance().bindPhone();
        // Runs queued main-thread work so the bind dialog exists before typing.
        shadowOf(Looper.getMainLooper()).idle();
        type("ssc_et_phone", "13800000000");
        tap("ssc_btn_get_code");
        await(() -> StubServer.phoneCode("13800000000") != null);
        // The code is four random digits; the test types whichever of "0000" or "1111" differs
        // from it, so the first attempt is always wrong and gets the stub's 1004 message.
        type("ssc_et_code", "0000".equals(StubServer.phoneCode("13800000000")) ? "1111" : "0000");
        tap("ssc_btn_bind");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("ssc_et_code", StubServer.phoneCode("13800000000"));
        tap("ssc_btn_bind");
        // 86 is the stub's default area and the only areaCode its init sends.
        await(() -> events.contains("bind 86"));
        assertEquals("13800000000", LoginController.getInstance().getCurrUser().getPhoneNum());
        // Once a phone is bound, bindPhone is expected to call back at once without a dialog,
        // which gives two "bind 86" events.
        SSCenter.getInstance().bindPhone();
        assertEquals("bind 86", events.get(events.size() - 1));
        assertEquals(2, events.stream().filter("bind 86"::equals).count());
    }

    @Test
    public void g_realNameRejectsMalformedIdThenSetsAge() throws Exception {
        assertEquals(0, SSCenter.getInstance().getUserAge());
        SSCenter.getInstance().realName();
        tap("ssc_btn_right");
        // "12345" fails the stub's 18-character check, so error 1005 comes back and the dialog
        // must stay open.
        type("ssc_et_id_card", "12345");
        tap("ssc_btn_submit");
        await(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The stub reads the birth date 20000101 from characters 6 to 13 and returns whole years
        // since then, so the asserted floor of 26 depends on the current date.
        type("ssc_et_id_card", "110101200001011234");
        tap("ssc_btn_submit");
        await(() -> events.contains("realname 1000"));
        assertTrue(SSCenter.getInstance().getUserAge() >= 26);
    }

    @Test
    public void h_logoutRemovesFloat() {
        int views = decor().getChildCount();
        // Logout is expected to report synchronously, remove the floating view and clear the
        // current user.
        SSCenter.getInstance().logout();
        assertEquals("logout 1000", events.get(events.size() - 1));
        assertEquals(views - 1, decor().getChildCount());
        assertEquals(null, LoginController.getInstance().getCurrUser());
    }

    @Test
    public void i_exitRemovesFloatAndReportsExit() throws Exception {
        // Waits out the frequent-login window, then logs back in, because test h logged out.
        Thread.sleep(3000);
        SSCenter.getInstance().login();
        login("player2", "pw2");
        await(() -> events.get(events.size() - 1).startsWith("login 1000"));
        int views = decor().getChildCount();
        SSCenter.getInstance().exit();
        // Confirming the exit dialog must fire onExit and remove the floating view.
        tap("ssc_btn_right");
        assertEquals("exit", events.get(events.size() - 1));
        assertEquals(views - 1, decor().getChildCount());
    }
}
