// Stand-in for XXPermissions' OnPermission (the library is not served here): the outcome of
// XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the permissions held now; isAll: every requested one is held. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the permissions refused; quick: refused for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
