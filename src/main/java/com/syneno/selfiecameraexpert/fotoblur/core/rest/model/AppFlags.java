/*
 * Holds one process-wide static boolean flag, false until some code sets it.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

public class AppFlags {

    public static boolean updateDialogShown = false;

}
