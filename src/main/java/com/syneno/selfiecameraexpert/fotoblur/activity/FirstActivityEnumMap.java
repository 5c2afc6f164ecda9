package com.syneno.selfiecameraexpert.fotoblur.activity;

/**
 * Has one slot per EditMode constant, so its length follows the size of the enum.
 */
class FirstActivityEnumMap {

    static final int[] $SwitchMap$com$photoeditor$selfiecameraexpert$fotoblur$jd3$activity$FirstActivity$EditMode = new int[FirstActivity.EditMode.values().length];
}
