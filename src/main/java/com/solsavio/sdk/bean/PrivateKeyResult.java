/*
 * Key reply type that holds only the common ret, msg and data.
 */
package com.solsavio.sdk.bean;

public class PrivateKeyResult extends CommenHttpResult {
}
