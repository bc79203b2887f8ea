/*
 * Holds static payment settings shared across the app: the app id, pay and query URLs built from
 * Config.ServerAddress when the class loads, one shared WXPayInfor instance and a mutable success
 * flag.
 */
package com.zalneTia.ZalneTia.pay.wechatpay.utils;

import com.zalneTia.ZalneTia.pay.wechatpay.domain.WXPayInfor;
import com.zalneTia.ZalneTia.utils.Config;

public class WechatPayConfig {

    public static String WXPAYAPP_ID = "YOUR_WECHAT_APP_ID";

    public static String PayPath = "http://" + Config.ServerAddress + "/reachPay/wxpay";

    public static String QueryPath = "http://" + Config.ServerAddress + "/reachPay/wxquery";

    public static WXPayInfor WXPayInfor = new WXPayInfor();

    public static boolean PaySuccess = false;


}
