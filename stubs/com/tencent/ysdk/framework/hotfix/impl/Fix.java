package com.tencent.ysdk.framework.hotfix.impl;

// Stand-in for the vendor SDK's hotfix marker class Fix; only its class literal is used.
public class Fix {
}
