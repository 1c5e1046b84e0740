/*
 * Publishes the run-application permission name as a constant, alongside whatever AppPermissions
 * declares.
 */
package hec.security;

public class AppPermissionDefaults implements AppPermissions {

	public final static String RUNAPP = "FDA";

}
