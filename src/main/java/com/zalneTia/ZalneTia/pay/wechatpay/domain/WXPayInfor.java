/*
 * Serializable carrier for one payment order. It holds the prepay parameters (app id, partner id,
 * prepay id, nonce, timestamp, package and sign) plus the recharge amount, IP address, member,
 * order number and a success flag. Being Serializable lets it travel as an intent extra. Every
 * value is a string except the flag, which defaults to false.
 */
package com.zalneTia.ZalneTia.pay.wechatpay.domain;

import java.io.Serializable;

/**
 * 微信支付数据对象：预支付订单参数及充值信息
 */
public class WXPayInfor implements Serializable {

    private String Appid;
    private String Partnerid;
    private String Prepayid;
    private String Noncestr;
    private String Timestamp;
    /**
     * The field is capitalised because lowercase package is a Java keyword; for the same reason
     * the setter parameter is named aPackage.
     */
    private String Package;
    private String Sign;
    private String Amount;
    private String Ipaddress;
    private String Membered;
    private String OrderNo;
    /**
     * Starts false and changes only through setPaySuccess.
     */
    private boolean IsPaySuccess;

    public String getAppid() {
        return Appid;
    }

    public void setAppid(String appid) {
        Appid = appid;
    }

    public String getPartnerid() {
        return Partnerid;
    }

    public void setPartnerid(String partnerid) {
        Partnerid = partnerid;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public void setPrepayid(String prepayid) {
        Prepayid = prepayid;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public void setNoncestr(String noncestr) {
        Noncestr = noncestr;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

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
