/*
 * Stand-in for AndPermission 2.x's Action, a library no registry serves in this form: what runs
 * with the granted or the denied permissions.
 */
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
