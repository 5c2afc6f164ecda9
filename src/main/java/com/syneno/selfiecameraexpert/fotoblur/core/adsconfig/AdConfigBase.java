/*
 * Abstract base holding one shared static string field and declaring no methods.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

public abstract class AdConfigBase {
    public static String placeholderText = "final rto exam";
}
