/*
 * Response class that inherits everything and declares no fields of its own.
 */
package com.solsavio.sdk.bean;

public class GiftCodeBean extends CommenHttpResult {
}
