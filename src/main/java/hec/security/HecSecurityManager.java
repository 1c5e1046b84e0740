package hec.security;

/**
 * This class is singleton like in behavior, in that once instantiated by passing an array
 * of ApplicationPermissionCollection, you can only get it back by calling getSecurityManager()
 * <p>
 * Once setReadOnly() has been called, the permissions can no longer be changed.
 */
public class HecSecurityManager implements PermissionConstants {

	private boolean permissionsSet = false;
	private static HecSecurityManager instance;
	private static ApplicationPermission allPermission;
	ApplicationPermissionCollection[] permissionCollections;

	private boolean readOnly = false;

	private static boolean debug = false;
	static {
		debug = Boolean.getBoolean("hec.security.debug");
	}

	/**
	 * Caches ALL_PERMISSION on first use. Returns true only when some collection's implies gives a
	 * positive action for it.
	 */
	private boolean hasAllPermission() {
		if (allPermission == null)
			allPermission = ApplicationPermission.ALL_PERMISSION;
		try {
			checkPermission(allPermission);
			return true;
		}
		catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * Throws if an instance already exists. The instance is recorded only after setPermissions
	 * returns, so a null array fails in clone and registers nothing.
	 */
	public HecSecurityManager(ApplicationPermissionCollection[] permission) {
		super();
		if (instance != null)
			throw new IllegalStateException(
				"HecSecurityManager already create. Use HecSecurityManager.getSecurityManager()");
		setPermissions(permission);
		permissionsSet = true;
		instance = this;
	}
	/**
	 * Ignored silently once setReadOnly has been called. Passing null throws NullPointerException
	 * from clone.
	 */
	public void setPermissions(ApplicationPermissionCollection[] permission) {
		if (readOnly)
			return;
		// Only the array is cloned, so later changes to the caller's array leave the grants alone.
		// The collections themselves are shared.
		this.permissionCollections = permission.clone();
		if (debug) {
			for (int i = 0; i < permissionCollections.length; i++)
				System.out.println("permission " + i + " " + permissionCollections[i]);
		}
	}

	/**
	 * One-way: nothing in this class clears the flag again.
	 */
	public void setReadOnly() {
		readOnly = true;
	}

	/**
	 * Null until the constructor has run once.
	 */
	public static HecSecurityManager getSecurityManager() {
		return instance;
	}

	/**
	 * Uses checkPermission to get whether the current user has read permission
	 * for the named permission.
	 * @param perm name of permission
	 * @return true if current user has permission
	 */
	public boolean checkPermission(String perm) {
		// Any positive granted action counts as permission, not just "read".
		return (checkPermission(new ApplicationPermission(perm, "read"))>0);
	}

	/**
	 * @param perm name of permission
	 * @param mode requested action
	 * @return the granted action, 0 if none
	 */
	public int checkPermission(String perm, String mode) {
		return checkPermission(new ApplicationPermission(perm, mode));
	}

	public int getActionForPermission(ApplicationPermission perm) {
		if (perm == null)
			throw new NullPointerException("getModeForPermission: Permission can not be null");

		return getActionForPermission(perm.getName());
	}

	/**
	 * The first non-null collection that returns a positive action wins, so array order sets
	 * priority. A null or empty array gives 0.
	 */
	public int getActionForPermission(String perm) {
		if (perm == null)
			throw new NullPointerException("getModeForPermission: Permission name can not be null");

		if (permissionCollections == null || permissionCollections.length == 0)
			return 0;

		for (int i=0; i<permissionCollections.length; i++) {
 			if (permissionCollections[i]==null)
 				continue;

			int mode = permissionCollections[i].getAction(perm);
 			if (mode > 0)
 				return mode;
 		}

 		return 0;
	}
	
	public int checkPermission(ApplicationPermission perm) {
		if (perm == null)
			throw new NullPointerException("checkPermission: Permission can not be null");
		return checkPermission(perm, permissionCollections);
	}

	/**
	 * @param perm permission to check
	 * @param permColl collections to check against
	 * @return the first positive result of implies, 0 if none
	 */
	public static int checkPermission(ApplicationPermission perm, ApplicationPermissionCollection[] permColl)
	{
		if (perm == null)
			throw new NullPointerException("checkPermission: Permission can not be null");

		if (permColl == null || permColl.length == 0)
			return 0;

		for (int i=0; i<permColl.length; i++) {
 			if (permColl[i]==null)
 				continue;

			int mode = permColl[i].implies(perm);
 			if (mode > 0)
 				return mode;
 		}

 		return 0;
	}
}
