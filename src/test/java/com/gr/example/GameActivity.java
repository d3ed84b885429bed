/*
 * A minimal game Activity that starts the SDK through GrAPI in onCreate and forwards every
 * lifecycle event and the back press to it. Each SDK callback becomes one text line that is
 * printed and appended to results. The tests poll results to see what the game received.
 */
package com.gr.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.UToken;
import com.solsavio.sdk.interfaces.GrSDKListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's part: starts the SDK, forwards its lifecycle and prints every result it gets.
 */
public class GameActivity extends Activity {
    /**
     * Tests match exact lines such as "result 1 init success" or the "login " prefix, so the
     * formats below must stay as they are.
     */
    public final List<String> results = new ArrayList<>();

    private final GrSDKListener listener = new GrSDKListener() {
        @Override
        public void onResult(int code, String msg) {
            // Lines read "result <code> <msg>", so code 10 with "pay success" gives "result 10 pay
            // success".
            print("result " + code + " " + msg);
        }

        @Override
        public void onLoginResult(UToken token) {
            // Username, then user id, separated by single spaces.
            print("login " + token.getUsername() + " " + token.getUserID());
        }

        @Override
        public void onLogout() {
            print("logout");
        }
    };

    /**
     * Printing to stdout leaves a readable trace of the session in the test output.
     */
    private void print(String line) {
        System.out.println("game: " + line);
        results.add(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // grInit hands over the activity and listener before grOnCreate is called.
        GrAPI.getInstance().grInit(this, listener);
        GrAPI.getInstance().grOnCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarding hook calls super first and then the matching GrAPI method with the same
        // arguments.
        GrAPI.getInstance().grOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GrAPI.getInstance().grOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GrAPI.getInstance().grOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GrAPI.getInstance().grOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GrAPI.getInstance().grOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GrAPI.getInstance().grOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GrAPI.getInstance().grOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded after super has written the activity's own state into outState.
        GrAPI.getInstance().grOnSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GrAPI.getInstance().grOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish here; GrAPITest shows
        // the SDK opening its exit dialog instead.
        GrAPI.getInstance().grOnBackPressed();
    }
}
