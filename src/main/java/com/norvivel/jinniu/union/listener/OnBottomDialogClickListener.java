package com.norvivel.jinniu.union.listener;

/**
 * Receives the click type of the item chosen in a bottom dialog.
 */
public interface OnBottomDialogClickListener {
    /**
     * bottom dialog click listener
      * @param type click type
     */
    void BottomDialogClickListener(int type);
}
