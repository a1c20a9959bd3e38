// Stand-in for the Tencent GDT user-action report SDK: the action names it knows.
package com.qq.gdt.action;

public class ActionType {
    public static final String START_APP = "START_APP";
    public static final String REGISTER = "REGISTER";
    public static final String PURCHASE = "PURCHASE";
}
