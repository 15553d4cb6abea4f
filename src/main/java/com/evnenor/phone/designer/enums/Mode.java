/*
 * Two constants; ordinal 0 is Single and 1 is Multiple.
 */
package com.evnenor.phone.designer.enums;

public enum Mode {

    Single,//同一时间只能打开一个
    Multiple//同一时间可以打开多个
}
