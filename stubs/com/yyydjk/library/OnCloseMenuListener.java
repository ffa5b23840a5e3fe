/*
 * Callback told the index of the popup that closed.
 */
package com.yyydjk.library;

/**
 * Stand-in for the DropDownMenu library's OnCloseMenuListener: told which popup closed, by its
 * index in the popup views given to DropDownMenu.setDropDownMenu.
 */
public interface OnCloseMenuListener {
    void onCloseMenu(int position);
}
