/*
 * Registration reply that declares no fields beyond the shared response.
 */
package com.solsavio.sdk.bean;

public class RegisterModel extends CommenHttpResult {
}
