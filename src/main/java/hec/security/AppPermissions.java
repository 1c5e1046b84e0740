package hec.security;

/**
 * The names of an application's permissions.
 */
public interface AppPermissions
{
}
