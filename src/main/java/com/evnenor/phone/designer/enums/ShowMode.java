package com.evnenor.phone.designer.enums;

/**
 * Declaration order fixes ordinal(), so inserting a constant shifts the values after it.
 */
public enum ShowMode {

    LayDown,//平铺
    PullOut//叠加形式
}
