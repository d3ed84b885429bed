/*
 * Response wrapper that relies only on the inherited ret, msg and data.
 */
package com.solsavio.sdk.bean;

public class CustomerBean extends CommenHttpResult {
}
