/*
 * Names the two directions a page turn can take: right or left.
 */
package com.dorsarex.way.milky.blognoter;

public enum  PageTurnDirection {RIGHT, LEFT}
