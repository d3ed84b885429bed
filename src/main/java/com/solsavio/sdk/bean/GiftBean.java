/*
 * Server reply type with just the shared ret, msg and data fields.
 */
package com.solsavio.sdk.bean;

public class GiftBean extends CommenHttpResult {
}
