/*
 * Callback telling whether a requested permission was granted.
 */
package com.weltaria.common.camera;

public interface ComCheckPermission {
	void onPermissionResult(boolean hasPermission);
}
