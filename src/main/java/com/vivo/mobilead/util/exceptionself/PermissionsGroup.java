/*
 * Lists the permissions isPermissionRegistered requires, checked in array order.
 */
package com.vivo.mobilead.util.exceptionself;

public class PermissionsGroup {

    public static final String[] persionGroups =
        new String[] {
        };

}
