package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

/**
 * Has no members, and no other class refers to it.
 */
class AdConfigPlaceholder {
}
