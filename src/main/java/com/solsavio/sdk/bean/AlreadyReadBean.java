/*
 * Response type that adds nothing to the shared ret, msg and data fields.
 */
package com.solsavio.sdk.bean;

public class AlreadyReadBean extends CommenHttpResult {
}
