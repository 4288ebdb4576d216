package com.norvivel.jinniu.union.bean;

/**
 * Switches the main screen's tab. Senders number the tabs from 1 (3 = invite, 4 = mine); the
 * pager index is one less.
 */
public class EventMainTab {
    private final int tab;

    public EventMainTab(int tab) {
        this.tab = tab;
    }

    public int getTabIndex() {
        return tab - 1;
    }
}
