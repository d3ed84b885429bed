/*
 * Read-only view of the manifest meta-data Bundle.
 */
package com.solsavio.sdk.bean;

import android.os.Bundle;

/**
 * manifest 中的 meta-data 配置
 */
public class GrSDKParams {
    private Bundle bundle;

    public GrSDKParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getString(String key) {
        // Numeric meta-data comes back as text, which getInt parses; a missing key yields "null",
        // and getInt then throws NumberFormatException.
        return String.valueOf(bundle.get(key));
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
}
