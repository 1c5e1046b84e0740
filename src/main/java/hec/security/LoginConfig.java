package hec.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Login configuration settings modeled as an abstract class with one method per configuration
 * property. LoginConfig is generalized to be application independent. Application specific
 * overrides to this default configuration should be specified further down the class hierarchy.
 */
public abstract class LoginConfig {
    /**
     * Returns last URL the user logged into.
     */
    public static String getLastLoginUrl() {
        return loginUrl;
    }

    /**
     * Returns last UserProfile logged into.
     */
    public static UserProfile getLastUserProfile() {
        return userProfile;
    }

	/**
	 * Overwrites the process-wide last URL and profile, which all LoginConfig instances share.
	 */
	public static void loggedIn(LoginConfig loginConfig)
	{
		setLastLoginUrl(loginConfig.getDefaultLoginUrl());
		setLastUserProfile(loginConfig.getDefaultUserProfile());
	}
	
    /**
     * Sets last URL the user logged into.
     */
    public static void setLastLoginUrl(String loginUrl) {
        LoginConfig.loginUrl = loginUrl;
    }

    /**
     * Set last UserProfile logged into.
     */
    public static void setLastUserProfile(UserProfile userProfile) {
        LoginConfig.userProfile = userProfile;
    }

    protected abstract String getDefaultLoginUrl();

    protected abstract UserProfile getDefaultUserProfile();

    /**
     * Registers this configuration under the given name.
     */
    public LoginConfig(String name) {
        registry.put(name, this);
    }

    /**
     * Static, so there is one last-login value per class loader, not one per configuration.
     */
    private static String loginUrl = null;
    private static UserProfile userProfile = null;
    transient private static Map registry = new HashMap();

    /**
	 * @return the assignDefaultUserKey
	 */
	public boolean getAssignDefaultUserKey() {
		return assignDefaultUserKey;
	}
	/**
	 * @param assignDefaultUserKey the assignDefaultUserKey to set
	 */
	public void setAssignDefaultUserKey(boolean assignDefaultUserKey) {
		this.assignDefaultUserKey = assignDefaultUserKey;
	}
	private boolean assignDefaultUserKey;
    
}
