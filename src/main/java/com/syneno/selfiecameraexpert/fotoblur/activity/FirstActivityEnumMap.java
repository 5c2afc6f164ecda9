/*
 * Holds a static int array with one slot per FirstActivity.EditMode constant, each slot starting
 * at zero.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

class FirstActivityEnumMap {

    static final int[] EDIT_MODE_SLOTS = new int[FirstActivity.EditMode.values().length];
}
