// Stand-in for com.hjq.permissions.OnPermissionCallback (XXPermissions, not served by a registry here): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions; all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never is true when Android will not ask for one of them again. */
    void onDenied(List<String> permissions, boolean never);
}
