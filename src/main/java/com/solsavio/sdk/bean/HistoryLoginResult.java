/*
 * Login-history reply type that uses only the inherited response fields.
 */
package com.solsavio.sdk.bean;

public class HistoryLoginResult extends CommenHttpResult {
}
