/*
 * Holds one purse transaction row as a plain serializable bean. Every field is a String with a
 * matching getter and setter, so amounts, balances and times stay as the text that was set, and
 * any numeric or date parsing is left to the caller. Implementing Serializable lets an instance
 * travel in an Intent extra or a Bundle, since all its fields are Strings.
 */
package com.zalneTia.ZalneTia.m_purse.obj;

import java.io.Serializable;

public class MoneyCastRecordOBJ implements Serializable {
    private String id; // 消费记录数据id
    private String amount; // amount
    private String memberid; // 会员id
    private String operationTime; // 操作时间
    private String operationType; // 操作类型
    private String overage; // 余额
    private String usersname; // 会员的名字
    /**
     * Like every field here it starts as null and its setter accepts null, so display code must
     * handle a missing state.
     */
    private String withdrawalstate;//提现记录中的提现状态

    public String getWithdrawalstate() {
        return withdrawalstate;
    }

    public void setWithdrawalstate(String withdrawalstate) {
        this.withdrawalstate = withdrawalstate;
    }

    public String getUsersname() {
        return usersname;
    }

    public void setUsersname(String usersname) {
        this.usersname = usersname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOverage() {
        return overage;
    }

    public void setOverage(String overage) {
        this.overage = overage;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }
}
