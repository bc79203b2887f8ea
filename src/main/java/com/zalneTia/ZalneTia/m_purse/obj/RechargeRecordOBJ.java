/*
 * Carries one top-up record as a serializable bean of thirteen String fields, each with a plain
 * getter and setter and no validation. Amounts, times and status are stored and returned as text,
 * so parsing and formatting happen wherever the record is shown or compared. Because nothing is
 * checked, an unset field simply reads back as null.
 */
package com.zalneTia.ZalneTia.m_purse.obj;

import java.io.Serializable;

public class RechargeRecordOBJ implements Serializable {
    private String rrid; // 充值记录id
    /**
     * reamount and rramount are independent fields; no setter derives one from the other, so each
     * must be set on its own.
     */
    private String reamount; // 消费金额
    private String ipaddress; // 机器ip地址
    private String memberid; // 返回的会员
    private String rramount; // 充值金额
    private String rechargetime; // 交易时间
    /**
     * Status is kept as raw text and the bean defines no allowed values, so comparisons depend on
     * whatever the caller stored.
     */
    private String rrstatus; // 交易状态
    private String alino; // 支付宝流水号
    private String seller; // 商家支付宝账户
    private String memberusername; // 会员名称
    /**
     * successtime is separate from rechargetime, so a record can carry a recharge time while its
     * success time is still null.
     */
    private String successtime; // 交易成功时间
    private String way; // 充值方式
    private String orno; // 订单编号

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getRrstatus() {
        return rrstatus;
    }

    public void setRrstatus(String rrstatus) {
        this.rrstatus = rrstatus;
    }

    public String getRrid() {
        return rrid;
    }

    public void setRrid(String rrid) {
        this.rrid = rrid;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getOrno() {
        return orno;
    }

    public void setOrno(String orno) {
        this.orno = orno;
    }

    public String getMemberusername() {
        return memberusername;
    }

    public void setMemberusername(String memberusername) {
        this.memberusername = memberusername;
    }

    public String getRramount() {
        return rramount;
    }

    public void setRramount(String rramount) {
        this.rramount = rramount;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSuccesstime() {
        return successtime;
    }

    public void setSuccesstime(String successtime) {
        this.successtime = successtime;
    }

    public String getAlino() {
        return alino;
    }

    public void setAlino(String alino) {
        this.alino = alino;
    }

    public String getReamount() {
        return reamount;
    }

    public void setReamount(String reamount) {
        this.reamount = reamount;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getRechargetime() {
        return rechargetime;
    }

    public void setRechargetime(String rechargetime) {
        this.rechargetime = rechargetime;
    }
}
