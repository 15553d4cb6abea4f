/*
 * Four constants naming the sides of a rectangle; ordinals run from Left at 0 to Bottom at 3.
 */
package com.evnenor.phone.designer.enums;

public enum DragEdge {

    Left,
    Right,
    Top,
    Bottom
}
