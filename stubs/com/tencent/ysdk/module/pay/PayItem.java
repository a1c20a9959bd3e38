package com.tencent.ysdk.module.pay;

// Stand-in for the vendor SDK's PayItem: one item of a goods purchase (none are read).
public class PayItem {
}
