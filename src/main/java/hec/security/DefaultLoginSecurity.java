package hec.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies default login properties and keeps track of the last login.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class DefaultLoginSecurity {
	
	/**
	 * URL of last login.
	 */
	private static String lastLoginUrl = null;

	/**
	 * UserProfile from the last login.
	 */
	private static UserProfile lastUserProfile = null;

	/**
	 * The keys are the names that instances register with, the values are those instances.
	 */
    private static transient Map instances = new HashMap();	
    
    // Per-instance flag, unlike the static login state above; it starts false until
    // setAssignDefaultUserKey is called.
    private boolean assignDefaultUserKey;

	/**
	 * Returns the URL of the last login.
	 * @return the lastLoginUrl
	 */
	public static String getLastLoginUrl() {
		return lastLoginUrl;
	}

	/**
	 * @return the lastUserProfile
	 */
	public static UserProfile getLastUserProfile() {
		return lastUserProfile;
	}
	
	/**
	 * Sets the last login url and the last user profile
	 * from the defaults of the given instance.
	 */
	public static void loggedIn(DefaultLoginSecurity securityInstance) {
		// Calls the subclass's abstract getters; a null securityInstance throws before either
		// field changes.
		setLastLoginUrl(securityInstance.getDefaultLoginUrl());
		setLastUserProfile(securityInstance.getDefaultUserProfile());
	}
	
	/**
	 * @param string the lastLoginUrl to set
	 */
	public static void setLastLoginUrl(String string) {
		// Static, so one value is shared by all instances; null is accepted and clears it.
		lastLoginUrl = string;
	}

	/**
	 * @param userProfile the lastUserProfile to set
	 */
	public static void setLastUserProfile(UserProfile userProfile) {
		lastUserProfile = userProfile;
	}	
	
	/**
	 * Intended for subclasses of this object to implement a constructor.  
	 * The constructor should call this super constructor with a uniquely identifying name.
	 */
	public DefaultLoginSecurity(String name) {
       // Registering in the constructor publishes this before the subclass constructor has run. A
       // repeated name replaces the earlier instance, and registered instances stay referenced by
       // the static map.
       instances.put(name, this);
	}
	
	/**
	 * Gets the default login URL.
	 */
	abstract protected String getDefaultLoginUrl();
	
	/**
	 * Gets the default user profile.
	 */
	abstract protected UserProfile getDefaultUserProfile();

	public void setAssignDefaultUserKey(boolean assignDefaultUserKey) {
		this.assignDefaultUserKey = assignDefaultUserKey;
	}
	
	public boolean getAssignDefaultUserKey() {
		return assignDefaultUserKey;
	}
}
