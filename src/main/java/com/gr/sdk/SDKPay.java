/*
 * Payment plugin that passes every purchase request straight to the YxSDK singleton and reports
 * every method name as supported.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.pluginInterface.GRPay;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.control.YxSDK;

public class SDKPay implements GRPay{
  
    //支付接口
    public SDKPay(Activity act) {

    }
    
    /**
	 * 支付操作<br/>
	 * 用户在游戏中触发一次购买行为调用
	 */
    @Override
    public void pay(final GrPayParams params) {
        LogUtil.i("tool pay");
        YxSDK.getInstance().paySDK(params);
    }

    /**
     * 是否支持此接口
     */
    @Override
	public boolean isSupportMethod(String method) {
        // Returns true for any method name, null included, so callers never skip a payment method
        // on this check.
        return true ;
    }
  
   
}
