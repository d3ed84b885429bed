/*
 * An Application subclass that adds nothing to Application.
 */
package com.valvobex.psdk;

import android.app.Application;

public class SSPApplication extends Application {
}
