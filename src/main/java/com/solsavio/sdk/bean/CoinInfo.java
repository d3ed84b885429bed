/*
 * Server response with no fields beyond ret, msg and data.
 */
package com.solsavio.sdk.bean;

public class CoinInfo extends CommenHttpResult {
}
