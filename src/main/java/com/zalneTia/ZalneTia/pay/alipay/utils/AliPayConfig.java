/*
 * Static state for the Alipay flow: both endpoint URLs, built once from Config.ServerAddress when
 * the class loads, the success flag and the shared PayInfor.
 */
package com.zalneTia.ZalneTia.pay.alipay.utils;

import com.zalneTia.ZalneTia.pay.alipay.domain.PayInfor;
import com.zalneTia.ZalneTia.utils.Config;

/**
 * 支付宝设置数据静态资源类
 */
public class AliPayConfig{
	
	public static String PayPath = "http://" + Config.ServerAddress + "/reachPay/appalipay";
	public static String QueryPath = "http://" + Config.ServerAddress + "/reachPay/aliquery";
	public static  boolean PaySuccess; 
	public static PayInfor payInfor = new PayInfor();

}
