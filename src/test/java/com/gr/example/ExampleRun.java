/*
 * Runs one game session under Robolectric and provides helpers that the other tests reuse. The
 * session initialises, logs in through the login dialog, submits a role and pays once before
 * real-name verification. It then fills in the real-name form, pays again and logs out, waiting
 * after each step on the lines GameActivity records. The view helpers find views by resource name
 * in the latest dialog, so a dialog must be showing when they are called.
 */
package com.gr.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gr.stubs.StubServer;
import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.valvobex.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * The example: one session of the game against the stand-in servers. Run with
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void playOneSession() throws Exception {
        // Prints the Application class Robolectric created, so the run's output shows which one
        // was used.
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName());
        GameActivity game = start();
        // Init completes asynchronously; nothing else can be called until its result line appears.
        await(() -> game.results.contains("result 1 init success"));

        GrAPI.getInstance().grLogin();
        login("player1", "secret1");
        // Only the prefix is matched because the line ends with the user id.
        await(() -> game.results.stream().anyMatch(r -> r.startsWith("login player1")));

        GrAPI.getInstance().grSubmitExtraData(role(3));   // entering the game
        GrAPI.getInstance().grPay(order());      // not real-named yet: the tip opens
        // The tip's right button opens the real-name form, whose name and ID fields are filled
        // before it is submitted.
        tap("ssc_btn_right");
        type("ssc_et_name", "张三");
        type("ssc_et_id_card", "110101199003071234");
        tap("ssc_btn_submit");
        // Waits until no dialog is left showing before the second payment.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        GrAPI.getInstance().grPay(order());
        // Both payment attempts end in code 11 here, so two such lines are expected.
        await(() -> game.results.stream().filter(r -> r.startsWith("result 11")).count() == 2);

        GrAPI.getInstance().grLogout();
        await(() -> game.results.contains("logout"));
    }

    /** Starts the stand-in servers and the game. */
    public static GameActivity start() throws Exception {
        StubServer.start(8600);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for 5 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give the 5 s limit. Each idle runs main-thread callbacks
        // that background HTTP threads have posted since the last round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Types into the latest dialog's field, as a player would. */
    public static void type(String id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id(id))).setText(text);
    }

    /**
     * Reads a TextView in the latest dialog; an id that is not in that dialog fails with a
     * NullPointerException.
     */
    public static String text(String id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id(id))).getText().toString();
    }

    /**
     * Clicks and then idles the main looper, so work the click posted runs before the next step.
     */
    public static void tap(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login dialog. */
    public static void login(String name, String pwd) {
        type("ssc_et_account", name);
        type("ssc_et_pwd", pwd);
        tap("ssc_btn_login");
    }

    /**
     * An unknown name gives id 0, which matches no view, so the caller then fails.
     */
    public static int id(String name) {
        return ResourceHelper.getIdByName(RuntimeEnvironment.getApplication(), "id", name);
    }

    /**
     * Builds role data with fixed values that the tests check, such as server "1" and role id
     * "r1"; only the data type varies.
     */
    public static GrUserExtraData role(int type) {
        GrUserExtraData data = new GrUserExtraData();
        data.setDataType(type);
        data.setServerID("1");
        data.setServerName("S1");
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("10");
        return data;
    }

    /**
     * Returns the same order each time: id o1, price 6, ratio 10. GrAPITest expects the price to
     * arrive in the pay request as "600".
     */
    public static GrPayParams order() {
        GrPayParams params = new GrPayParams();
        params.setOrderID("o1");
        params.setProductId("p1");
        params.setProductName("60 gems");
        params.setPrice(6);
        params.setRatio(10);
        params.setVip("1");
        return params;
    }
}
