package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

/**
 * Has no members and is not referenced from any of these files.
 */
class AdConfigPlaceholder {
}
