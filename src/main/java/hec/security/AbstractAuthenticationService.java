/*
 * Base for authentication services: it keeps the authentication type given at construction and
 * answers type queries from it. It also supplies an empty logout and null service-credential
 * results, which subclasses may override.
 */
package hec.security;

import java.security.PublicKey;

public abstract class AbstractAuthenticationService implements AuthenticationService
{
    protected AuthenticationType _authType;

    public AbstractAuthenticationService(AuthenticationType serviceType)
    {
        super();
        _authType = serviceType;
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#isAuthenticationFor(hec.security.AuthenticationType)
     */
    @Override
    public boolean isAuthenticationFor(AuthenticationType t)
    {
        // Compares with equals on the stored type, so a null argument gives false.
        return _authType.equals(t);
    }
    
    @Override
    public AuthenticationType getAuthenticationType()
    {
        return _authType;
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#logout(hec.security.UserCredentials)
     */
    @Override
    public void logout(UserCredentials userCredentials)
    {
    }
    
    @Override
    public byte[] getServiceUserCredentials()
    {
        return null;
    }

    @Override
    public EncryptedPayload<String> getServiceUserCredentials(PublicKey publicKey)
    {
        return null;
    }

}
