/*
 * Maps each AuthenticationType ordinal to a small code: 1 for operating-system and 2 for
 * password-file authentication, with 0 for any other type.
 */
package hec.security;

class AuthenticationTypeMap {
    static final int[] authenticationTypeOrdinals;

    static {
	authenticationTypeOrdinals = new int[AuthenticationType.values().length];
	// Catching NoSuchFieldError lets a missing enum constant leave its slot at 0 instead of
	// failing class initialization.
	try {
	    authenticationTypeOrdinals[AuthenticationType.OperatingSystemAuthentication.ordinal()] = 1;
	} catch(NoSuchFieldError ignored) {
	}
	try {
	    authenticationTypeOrdinals[AuthenticationType.PasswordFileAuthentication.ordinal()]
		= 2;
	} catch(NoSuchFieldError ignored) {
	}
    }
}
