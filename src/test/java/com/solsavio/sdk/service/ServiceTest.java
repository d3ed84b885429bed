/*
 * Calls LoginService and SystemService directly against StubServer and checks what each request
 * carried, as echoed in its answer, or how a failure was handled. The shared callback records
 * every answer by request id in one map, and each test waits until the expected number of ids is
 * present. Tests run in name order because e_serverDownFailsAndSwitchesToBackup stops the server
 * and leaves GrSDK on its backup domain.
 */
package com.solsavio.sdk.service;

import static com.gr.example.ExampleRun.await;
import static com.gr.example.ExampleRun.role;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.gr.stubs.StubServer;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK server calls against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiceTest {
    /**
     * JUnit creates a new ServiceTest for each test method, so every test starts with an empty
     * map.
     */
    final Map<Integer, Object> answers = new HashMap<>();
    final Context ctx = RuntimeEnvironment.getApplication();
    final HttpCallBack record = new HttpCallBack() {
        public void onResponse(int id, Object result) { answers.put(id, result); }
        // A failure is stored as "failure " plus the error, so an empty error gives exactly
        // "failure ".
        public void onFailure(int id, String error) { answers.put(id, "failure " + error); }
    };

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start(8600);
    }

    /**
     * Casts the answer to CommenHttpResult; an id that holds a failure string or another type
     * throws ClassCastException.
     */
    Map<?, ?> data(int id) {
        return (Map<?, ?>) ((CommenHttpResult) answers.get(id)).getData();
    }

    boolean phoneState() {
        // The flag is false when it has never been written.
        return ctx.getSharedPreferences("solsavio_sdk", Context.MODE_PRIVATE).getBoolean("REGISTER_PHONE_STATE", false);
    }

    @Test
    public void a_accountCallsReachTheServer() throws Exception {
        LoginService s = LoginService.getInstance();
        s.register(ctx, 1, "u", "p", record);
        s.getRandomAccount(ctx, 2, record);
        s.phoneRegisterCode(ctx, 3, "138", record);
        s.phoneRegister(ctx, 4, "u", "p", "1234", record);
        s.getHistoryAccount(ctx, 5, record);
        s.changePassword(ctx, 6, "u", "p", "p2", record);
        s.findPasswordCode(ctx, 7, "u", "138", record);
        s.findPasswordCodeCheck(ctx, 8, "u", "138", "1234", record);
        s.findPassword(ctx, 9, "u", "p2", record);
        s.getPhoneCode(ctx, 10, "138", record);
        s.bindPhone(ctx, 11, "1234", record);
        s.getLoginPlatform(ctx, 12, record);
        s.login(ctx, 13, "u", "p", record);
        s.logout(ctx, 14, record);
        // Each of ids 1 to 14 answers once; a repeated id would overwrite an entry and the wait
        // would time out.
        await(() -> answers.size() == 14);
        // Expected "do" values for ids 1 to 11, in call order; the stored answer data echoes what
        // each request sent.
        String[] does = {"reg", "fastreg", "get_reg_phone_code", "reg_phone", "getuuid", "password",
                "getpwd_mobile_code", "getpwd_mobile_check_back", "getpwd_mobile_reset", "bind_phone_code", "bind_phone"};
        for (int i = 0; i < does.length; i++) {
            assertEquals(does[i], data(i + 1).get("do"));
        }
        // bind_phone also echoes the code it was given.
        assertEquals("1234", data(11).get("code"));
        // getLoginPlatform answers with a raw string, login with a LoginReturn, and logout with
        // the integer -981.
        assertTrue(((String) answers.get(12)).contains("\"do\":\"login\""));
        assertEquals("u", ((LoginReturn) answers.get(13)).getUname());
        assertEquals(-981, answers.get(14));
    }

    @Test
    public void b_systemCallsReachTheServer() throws Exception {
        SystemService s = SystemService.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        s.checkAppUpdate(ctx, 1, "u", record);
        s.getKfAddress(2, ctx, "u", "r1", "hero", "S1", record);
        s.getMsgData(ctx, 3, record);
        s.setMsgRead(ctx, 4, "n1", record);
        // The two gift calls take no id and are stored under -101 and -100. That is why 11 answers
        // are awaited for nine numbered calls.
        s.getGiftData(ctx, record);
        s.getGiftCodeData(ctx, "c1", record);
        s.getPrivateKey(ctx, 5, record);
        s.getGameCoinInfo(6, ctx, record);
        s.activateGame(ctx, 7, record);
        s.upDataToServer(8, activity, role(3), record);
        s.upDataSDKBehaviorToServer(9, ctx, 5, "d1", "", record);
        await(() -> answers.size() == 11);
        assertEquals("u", data(1).get("user_name"));
        assertEquals("r1", data(2).get("roleId"));
        assertEquals("notice", data(3).get("do"));
        assertEquals("n1", data(4).get("notice_id"));
        assertEquals("gamecode", data(-101).get("do"));
        assertEquals("c1", data(-100).get("hd"));
        assertEquals("getprivkey", data(5).get("do"));
        assertEquals("gameInfo", data(6).get("do"));
        // activateGame, upDataToServer and upDataSDKBehaviorToServer answer with raw strings, so
        // they are checked by substring.
        assertTrue(((String) answers.get(7)).contains("\"step\":\"3\""));
        assertTrue(((String) answers.get(8)).contains("\"roleID\":\"r1\""));
        assertTrue(((String) answers.get(9)).contains("\"sdk_action_id\":\"5\""));
        // The overload without an id or callback can only be checked through the dataType
        // StubServer last received.
        s.upDataToServer(ctx, role(4));
        await(() -> "4".equals(StubServer.lastRequest("/msdk/getUserInfo.php").get("dataType")));
    }

    @Test
    public void c_realNameAnswersStatusOrTheServersMessage() throws Exception {
        SystemService.getInstance().fcm(ctx, "张三", "110101199003071234", record);
        // fcm stores its answer under -1, and that entry is removed so the second call's answer
        // can be awaited.
        await(() -> answers.containsKey(-1));
        // A well-formed ID number gets the integer 1.
        assertEquals(1, answers.remove(-1));
        SystemService.getInstance().fcm(ctx, "张三", "123", record);
        await(() -> answers.containsKey(-1));
        // A rejected number fails with an empty error, and the server's message is shown as a
        // toast instead.
        assertEquals("failure ", answers.get(-1));
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void d_ruleQueriesSucceedAndStorePhoneState() throws Exception {
        SystemService.getInstance().getRegisterProtocolState(1, ctx, record);
        SystemService.getInstance().getGameBindPhoneGiftRule(2, ctx, record);
        await(() -> answers.size() == 2);
        // Both rule queries answer with an empty string, and the phone-state flag is stored as
        // true.
        assertEquals("", answers.get(1));
        assertEquals("", answers.get(2));
        assertTrue(phoneState());
    }

    @Test
    public void e_serverDownFailsAndSwitchesToBackup() throws Exception {
        // With the server stopped, all three calls must fail. It is started again right after the
        // wait, before the assertions.
        StubServer.stop();
        SystemService.getInstance().getRegisterProtocolState(1, ctx, record);
        LoginService.getInstance().logout(ctx, 2, record);
        LoginService.getInstance().getLoginPlatform(ctx, 3, record);
        await(() -> answers.size() == 3);
        StubServer.start(8600);
        // The phone-state flag reads false after the failed query.
        assertFalse(phoneState());
        assertTrue(((String) answers.get(3)).startsWith("failure "));
        // logout and getLoginPlatform fail with the same message.
        assertEquals(answers.get(3), answers.get(2));
        // The failures switch GrSDK to backup mode, with the gr2 path on the same host and port.
        assertTrue(GrSDK.getInstance().getBackup());
        assertEquals("http://127.0.0.1:8600/gr2", GrSDK.getInstance().getDomain());
    }
}
