/*
 * Three orientation values: up, down and a neutral NOMAL state.
 */
package com.qd.smreader.common.view;

enum Direction {
    /** 朝上 */
    UP,
    /** 朝下 */
    DOWN,
    NOMAL
}
