// Stand-in for XXPermissions (not served by any registry here): the result callback. It is Java
// so Kotlin overrides may use List<String>, MutableList<String> or List<String?>?, and onDenied
// has a default body because callers call super.onDenied(...).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the granted permissions when at least one was granted; all = none was denied. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the denied permissions; never = at least one may no longer be asked for. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
