/*
 * Mutable, serializable holder for one payment. It carries the amount, IP address and member id
 * sent when ordering, the order string and order number returned by the server, and the success
 * flag set from the query reply. AliPayConfig keeps one shared instance that the parser and
 * AliPayUtils both read and write.
 */
package com.zalneTia.ZalneTia.pay.alipay.domain;

import java.io.Serializable;

/**
 * 支付宝数据对象
 */
public class PayInfor implements Serializable{

    private String Amount;
    private String Ipaddress;
    private String Membered;
    private String OrderInfor;
    private String OrderNo;
    private boolean IsPaySuccess;
    
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getIpaddress() {
		return Ipaddress;
	}
	public void setIpaddress(String ipaddress) {
		Ipaddress = ipaddress;
	}
	public String getMembered() {
		return Membered;
	}
	public void setMembered(String membered) {
		Membered = membered;
	}
	public String getOrderInfor() {
		return OrderInfor;
	}
	public void setOrderInfor(String orderInfor) {
		OrderInfor = orderInfor;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public boolean isPaySuccess() {
		return IsPaySuccess;
	}
	public void setPaySuccess(boolean paySuccess) {
		IsPaySuccess = paySuccess;
	}

	
}
