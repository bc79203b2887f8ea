/*
 * Parses the server's JSON replies for Alipay and WeChat orders and queries, accepting each only
 * when code is "200". Accepted data is written into the shared AliPayConfig.payInfor or
 * WechatPayConfig.WXPayInfor rather than new objects, so every caller sees the last parsed reply.
 * Malformed JSON or a missing key is caught and printed, and the method returns null.
 */
package com.zalneTia.ZalneTia.pay.data;

import com.zalneTia.ZalneTia.pay.alipay.domain.PayInfor;
import com.zalneTia.ZalneTia.pay.alipay.utils.AliPayConfig;
import com.zalneTia.ZalneTia.pay.wechatpay.domain.WXPayInfor;
import com.zalneTia.ZalneTia.pay.wechatpay.utils.WechatPayConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ParisePayData {

	private static ParisePayData pariseJson;

	private ParisePayData() {
	}

	/**
	 * The parser holds no state besides this instance; all results go to the shared config
	 * objects.
	 */
	public static ParisePayData getInstance() {
		if (pariseJson == null) {
			pariseJson = new ParisePayData();
		}
		return pariseJson;
	}

	/**
	 * Reads order_no and requestUrl before writing either, so a missing key leaves
	 * AliPayConfig.payInfor untouched and returns null. requestUrl becomes the order string that
	 * AliPayUtils passes to PayTask.pay.
	 */
	public PayInfor PariseListInfor(String JsonData) {
		PayInfor infor = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(JsonData);
			// getString renders a numeric code as text too, so both 200 and "200" match.
			if (jsonObject.getString("code").equals("200")) {
				jsonObject = jsonObject.getJSONObject("result");
				String OrderNo = jsonObject.getString("order_no");
				String RSA_PRIVATE = jsonObject.getString("requestUrl");
					AliPayConfig.payInfor.setOrderNo(OrderNo);
                AliPayConfig.payInfor.setOrderInfor(RSA_PRIVATE);
                infor = AliPayConfig.payInfor;
			}else {
				jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infor;
	}
	
	public WXPayInfor PariseWXListInfor(String JsonData) {
		WXPayInfor infor = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(JsonData);
			if (jsonObject.getString("code").equals("200")) {
				// result is read as text and parsed again, so it works whether the server sends a
				// nested object or a JSON-encoded string.
				String str = jsonObject.getString("result");
		        JSONObject jsonObject1 = new JSONObject(str);
		        String APP_ID = jsonObject1.getString("appid");
		        String noncestr = jsonObject1.getString("noncestr");
		        String Package = jsonObject1.getString("package");
		        String partnerid = jsonObject1.getString("partnerid");
		        String prepayid = jsonObject1.getString("prepayid");
		        String sign = jsonObject1.getString("sign");
		        String timestamp = jsonObject1.getString("timestamp");
		        String orderNo = jsonObject1.getString("orderNo");
		        //赋值
		        WechatPayConfig.WXPayInfor.setAppid(APP_ID);
		        WechatPayConfig.WXPayInfor.setPackage(Package);
		        WechatPayConfig.WXPayInfor.setPartnerid(partnerid);
		        WechatPayConfig.WXPayInfor.setPrepayid(prepayid);
		        WechatPayConfig.WXPayInfor.setNoncestr(noncestr);
		        WechatPayConfig.WXPayInfor.setSign(sign);
		        WechatPayConfig.WXPayInfor.setTimestamp(timestamp);
		        WechatPayConfig.WXPayInfor.setOrderNo(orderNo);
		        
                infor = WechatPayConfig.WXPayInfor;
			}else {
				jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infor;
	}
	
	/**
	 * Returns "200" after storing the amount and success flag, the server's message for any other
	 * code, or null on a parse error. Example:
	 * {"tradeStatus":"TRADE_SUCCESS","totalAmount":"0.01"} stores 0.01 and true, and any other
	 * status stores false.
	 */
	public String PariseQuerynfor(String JsonData) {
		String OrderNo = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(JsonData);
			if (jsonObject.getString("code").equals("200")) {
				jsonObject = jsonObject.getJSONObject("result");
				String IsSuccess = jsonObject.getString("tradeStatus");
				String TotalAmount = jsonObject.getString("totalAmount");
				AliPayConfig.payInfor.setAmount(TotalAmount);
				if (IsSuccess.equals("TRADE_SUCCESS")) {
					AliPayConfig.payInfor.setPaySuccess(true);
				}
				else
				{
					AliPayConfig.payInfor.setPaySuccess(false);
				}	
				OrderNo = "200";
			}else {
				OrderNo = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return OrderNo;
	}
	
	/**
	 * Works like PariseQuerynfor with WeChat keys: trade_state must equal "SUCCESS", and total_fee
	 * is stored unconverted as the amount.
	 */
	public String PariseQueryWXnfor(String JsonData) {
		String OrderNo = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(JsonData);
			if (jsonObject.getString("code").equals("200")) {
				jsonObject = jsonObject.getJSONObject("result");
				String IsSuccess = jsonObject.getString("trade_state");
				String TotalAmount = jsonObject.getString("total_fee");
				WechatPayConfig.WXPayInfor.setAmount(TotalAmount);
				if (IsSuccess.equals("SUCCESS")) {
					WechatPayConfig.WXPayInfor.setPaySuccess(true);
				}
				else
				{
					WechatPayConfig.WXPayInfor.setPaySuccess(false);
				}	
				OrderNo = "200";
			}else {
				OrderNo = jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return OrderNo;
	}
	
	/**
	 * Returns "200" for code 200, and null for any other code or a parse error.
	 */
	public String PariseRechargeBanbanlcance(String JsonData) {
		String OrderNo = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(JsonData);
			if (jsonObject.getString("code").equals("200")) {
				OrderNo = "200";
			}else{
				jsonObject.getString("message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return OrderNo;
	}
}
