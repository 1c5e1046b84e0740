/*
 * Password-file authentication service: initialization records the definition, sets the type and
 * opens the password file from the definition's BASE_DIR. It returns no user group list.
 */
package hec.security;

import hec.data.authorization.UserGroupList;

public class PasswordFileAuthenticationService extends AbstractPasswordFileService
    implements AuthenticationService
{
    public PasswordFileAuthenticationService()
    {
        super(AuthenticationType.PasswordFileAuthentication);
    }
    
    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#initializeService(hec.security.AuthenticationServiceDefinition)
     */
    @Override
    public void initializeService(AuthenticationServiceDefinition authenticationServiceDefinition)
        throws AuthenticationServiceException
    {
        this._authenticationServiceDefinition = authenticationServiceDefinition;
        // The type is set before openPasswordFile because the file is created with _authType.
        this._authType = AuthenticationType.PasswordFileAuthentication;
        super.openPasswordFile();
    }

    @Override
    public UserGroupList getUserGroupList(String username)
    {
        return null;
    }

}
