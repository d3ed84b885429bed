/*
 * Update response that adds nothing beyond ret, msg and data.
 */
package com.solsavio.sdk.bean;

public class GrUpdateBean extends CommenHttpResult {
}
