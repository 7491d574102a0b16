/*
 * Pairs each Android permission string with a fixed integer request code, so a permission can be
 * found either by its name or by the code returned with a permission result. Lookups that match no
 * constant return UNKNOWN instead of null.
 */
package app.permission;

public enum AppPermission {
    READ_PHONE_STATE("android.permission.READ_PHONE_STATE", 101),
    READ_CONTACTS("android.permission.READ_CONTACTS", 102),
    RECEIVE_SMS("android.permission.RECEIVE_SMS", 103),
    WRITE_EXTERNAL_STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", 104),
    CAMERA("android.permission.CAMERA", 105),
    SEND_SMS("android.permission.SEND_SMS", 106),
    ACCESS_FINE_LOCATION("android.permission.ACCESS_FINE_LOCATION", 107),
    UNKNOWN("unknown", 999);

    private final String mPermissionName;
    private final int mRequestCode;

    AppPermission(String permissionName, int requestCode) {
        mPermissionName = permissionName;
        mRequestCode = requestCode;
    }

    /**
     * The name comparison is exact, and "unknown" itself resolves to UNKNOWN by matching its name.
     */
    public static AppPermission from(String permissionName) {
        for (AppPermission permission : AppPermission.values()) {
            if (permission.getPermissionName().equals(permissionName)) {
                return permission;
            }
        }

        return UNKNOWN;
    }

    /**
     * Codes 101 to 107 resolve to the listed permissions; 999 and any other code resolve to
     * UNKNOWN.
     */
    public static AppPermission from(int requestCode) {
        for (AppPermission permission : AppPermission.values()) {
            if (permission.getRequestCode() == requestCode) {
                return permission;
            }
        }

        return UNKNOWN;
    }

    public String getPermissionName() {
        return mPermissionName;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public String toString() {
        return mPermissionName;
    }
}
