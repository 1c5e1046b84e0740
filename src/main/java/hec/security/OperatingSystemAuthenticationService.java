/*
 * Password-file-backed service that reports operating-system authentication as its type.
 * Initialization stores the definition and opens the password file from its BASE_DIR, and it
 * returns no user group list.
 */
package hec.security;

import hec.data.authorization.UserGroupList;

public class OperatingSystemAuthenticationService extends AbstractPasswordFileService
    implements AuthenticationService
{
    public OperatingSystemAuthenticationService()
    {
        super(AuthenticationType.OperatingSystemAuthentication);
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#initializeService(hec.security.AuthenticationServiceDefinition)
     */
    @Override
    public void initializeService(AuthenticationServiceDefinition authenticationServiceDefinition)
        throws AuthenticationServiceException
    {
        // The definition must be stored first, because openPasswordFile reads BASE_DIR from it.
        this._authenticationServiceDefinition = authenticationServiceDefinition;
        super.openPasswordFile();
    }

    @Override
    public UserGroupList getUserGroupList(String username)
    {
        return null;
    }
}
