/*
 * Callback pair: one method receives granted permissions with a flag all, the other denied
 * permissions with a flag never.
 */
package com.norvivel.jinniu.union.permission;

import java.util.List;

/**
 * Permission Callback
 */

public interface OnPermission {

    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean never);

}
