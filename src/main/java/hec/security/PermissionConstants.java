package hec.security;

/**
 * Constants shared by the permission classes.
 */
public interface PermissionConstants
{
}
