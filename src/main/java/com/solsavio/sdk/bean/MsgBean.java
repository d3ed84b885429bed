/*
 * Message reply type made up only of ret, msg and data.
 */
package com.solsavio.sdk.bean;

public class MsgBean extends CommenHttpResult {
}
