/*
 * Callback contract reporting a permission request's outcome, passing denied permission names on
 * refusal.
 */
package daldavia.com.funsesame.view.viewinterface;

import java.util.List;

public interface PermissionListener {
    void permissionGranted();
    void permissionDenied(List<String> deniedPermission);
}
