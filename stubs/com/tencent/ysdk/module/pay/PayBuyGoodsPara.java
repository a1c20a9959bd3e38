package com.tencent.ysdk.module.pay;

// Stand-in for the vendor SDK's PayBuyGoodsPara: the parameters of a goods purchase (none are read).
public class PayBuyGoodsPara {
}
