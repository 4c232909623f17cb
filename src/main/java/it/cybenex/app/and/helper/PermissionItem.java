package it.cybenex.app.and.helper;

/**
 * A runtime permission and why the app needs it.
 */
public class PermissionItem {
    protected final String permission;
    protected final String description;

    public PermissionItem(String permission, String description) {
        this.permission = permission;
        this.description = description;
    }

    public String getPermission() {
        return permission;
    }
}
