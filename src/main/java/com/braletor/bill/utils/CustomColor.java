package com.braletor.bill.utils;

/**
 * 颜色常量
 */

public interface CustomColor {
    /**
     * 深灰色
     */
    int BLACK_333333 = 0xFF333333;

    /**
     * 亮灰色
     */
    int GRAY_DEDEDE = 0xFFDEDEDE;

    /**
     * 更亮的灰色
     */
    int LIGHT_GRAY_F7F7F7 = 0xFFF7F7F7;

    /* 字段色基础色调 */

    /**
     * 辅助文字 dialog标题 小标签
     */
    int GRAY_999999 = 0xFF999999;


}
