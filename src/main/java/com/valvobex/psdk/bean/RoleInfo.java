/*
 * The center's RoleBean under the name the game uses, with no fields or methods added.
 */
package com.valvobex.psdk.bean;

import com.valvobex.center.bean.RoleBean;

public class RoleInfo extends RoleBean {
}
