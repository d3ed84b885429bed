/*
 * Empty subclass that carries only the common ret, msg and data response.
 */
package com.solsavio.sdk.bean;

public class FastRegResult extends CommenHttpResult {
}
