/*
 * Holds one purchase order as a plain data object whose public fields map to snake_case JSON keys
 * through Gson's SerializedName, so Gson can fill it from a JSON body or write it to one under
 * those key names. Callers can also build it with the thirteen-argument constructor, which sets
 * every field except orderId and roleCreateTime; those two stay null and 0 until a setter, a
 * direct assignment or Gson gives them a value. Each field is public and also has a getter and
 * setter that touch it with no checks, so both routes give the same result.
 */
package com.braletor.lib_billing.common.bean;

import com.google.gson.annotations.SerializedName;

public class Order {

    /**
     * Uses the same key text, order_id, as FIELD.ORDER_ID in Constant.
     */
    @SerializedName(value = "order_id")
    public String orderId;

    /**
     * Kept as one String; this class neither parses nor checks what is inside it.
     */
    @SerializedName(value = "extra_params")
    public String extraParams;//透传字段

    @SerializedName(value = "cp_order_id")
    public String cpOrderId;//商户订单号

    /**
     * An int, so Gson rejects a JSON amount with a fractional part, such as 9.99, or one above
     * 2147483647 with a JsonSyntaxException rather than rounding it.
     */
    @SerializedName(value = "real_currency_amount")
    public int realCurrencyAmount;//订单金额

    @SerializedName(value = "real_currency_type")
    public String realCurrencyType;//货币类型

    /**
     * Primitive int, so a JSON body without server_id leaves it at 0, which cannot be told apart
     * from a real 0.
     */
    @SerializedName(value = "server_id")
    public int serverId;//游戏服id

    @SerializedName(value = "role_id")
    public String roleId;//角色id

    /**
     * No constructor parameter sets it; as an int it fits values only up to 2147483647, and a
     * larger number under role_create_time fails Gson parsing.
     */
    @SerializedName(value = "role_create_time")
    public int roleCreateTime;

    @SerializedName(value = "cp_open_id")
    public String cpOpenId;//CP用户ID

    @SerializedName(value = "role_name")
    public String roleName;//角色名称

    @SerializedName(value = "role_level")
    public int roleLevel;//角色等级

    @SerializedName(value = "vip_level")
    public int vipLevel;//VIP等级

    @SerializedName(value = "iap_id")
    public String iapId;//内购品id

    @SerializedName(value = "payment_type")
    public String paymentType;//支付渠道

    @SerializedName(value = "goods_name")
    public String goodsName;//商品名称

    /**
     * Gson uses this no-arg constructor, so any key missing from the JSON leaves its field at the
     * Java default: null for Strings, 0 for ints.
     */
    public Order() {
    }

    /**
     * Parameter order differs from field order: iapId comes first and cpOrderId second, ahead of
     * extraParams, so positional calls must follow this list; Strings are stored as given, null
     * included.
     */
    public Order(String iapId, String cpOrderId, String extraParams, int realCurrencyAmount,
                 String realCurrencyType, int serverId, String roleId, String cpOpenId, String roleName,
                 int roleLevel, int vipLevel, String paymentType, String goodsName) {
        this.extraParams = extraParams;
        this.cpOrderId = cpOrderId;
        this.realCurrencyAmount = realCurrencyAmount;
        this.realCurrencyType = realCurrencyType;
        this.serverId = serverId;
        this.roleId = roleId;
        this.cpOpenId = cpOpenId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.iapId = iapId;
        this.paymentType = paymentType;
        this.goodsName = goodsName;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, quoting Strings but not ints; a null String prints as the word
        // null inside quotes, e.g. orderId='null'.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", extraParams='" + extraParams + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", realCurrencyAmount=" + realCurrencyAmount +
                ", realCurrencyType='" + realCurrencyType + '\'' +
                ", serverId=" + serverId +
                ", roleId='" + roleId + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", cpOpenId='" + cpOpenId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vipLevel=" + vipLevel +
                ", iapId='" + iapId + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", goodsName='" + goodsName + '\'' +
                '}';
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public int getRealCurrencyAmount() {
        return realCurrencyAmount;
    }

    public void setRealCurrencyAmount(int realCurrencyAmount) {
        this.realCurrencyAmount = realCurrencyAmount;
    }

    public String getRealCurrencyType() {
        return realCurrencyType;
    }

    public void setRealCurrencyType(String realCurrencyType) {
        this.realCurrencyType = realCurrencyType;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Besides Gson and direct assignment this is the only way to give roleCreateTime a value,
     * since no constructor takes it.
     */
    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getCpOpenId() {
        return cpOpenId;
    }

    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getIapId() {
        return iapId;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
