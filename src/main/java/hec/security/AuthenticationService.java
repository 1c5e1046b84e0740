/*
 * Declares what an authentication service offers: set-up from an AuthenticationServiceDefinition,
 * sign-in and logout, and administration of password entries, locks and passwords.
 * AuthenticationConfig.createAuthenticationService returns one for its configured service type,
 * and callers then pass UserCredentials to authenticateUser.
 */
package hec.security;

import hec.data.authorization.UserGroupList;

import java.security.PublicKey;
import java.util.List;

/**
 * A service that authenticates users and administers their password entries.
 */
public interface AuthenticationService
{
    void initializeService(AuthenticationServiceDefinition authenticationServiceDefinition)
        throws AuthenticationServiceException;

    boolean isAuthenticationFor(AuthenticationType t);

    AuthenticationType getAuthenticationType();

    /**
     * The password-file service's test expects the entry back even for a wrong password, and null
     * for an unknown user; whether sign-in succeeded is read from the credentials'
     * isAuthenticated.
     */
    PasswordEntry authenticateUser(UserCredentials userCredentials);

    void logout(UserCredentials userCredentials);

    byte[] getServiceUserCredentials();

    EncryptedPayload<String> getServiceUserCredentials(PublicKey publicKey);

    List<String> getAvailableLogins(String node);

    List<PasswordEntry> getPasswordEntries(String node);

    PasswordEntry getPasswordEntry(String userName);

    int getLoginFailureCount();

    int addPasswordEntry(PasswordEntry pwEntry, String userName);

    int updatePasswordEntry(PasswordEntry pwEntry, String userName);

    PasswordEntry deletePasswordEntry(PasswordEntry pwEntry);

    boolean lockUser(String userName);

    boolean unlockUser(String userName);

    void reload();

    String getUserFullName(String username);

    boolean changePassword(String username, String newPassword);

    boolean isBackendUserDefined(String username);

    UserGroupList getUserGroupList(String username);
}
