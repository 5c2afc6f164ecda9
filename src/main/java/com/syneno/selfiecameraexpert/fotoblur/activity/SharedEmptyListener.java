/*
 * Holds one shared menu-item click listener. The class declares no methods of its own, and its
 * private constructor makes INSTANCE the only object.
 */
package com.syneno.selfiecameraexpert.fotoblur.activity;

import app.sticker.menu.MenuHandler;

public final
class SharedEmptyListener implements MenuHandler.OnMenuItemClickListener {

    public static final SharedEmptyListener INSTANCE = new SharedEmptyListener();

    private SharedEmptyListener() {
    }
}
