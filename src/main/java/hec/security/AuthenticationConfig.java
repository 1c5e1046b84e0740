/*
 * Holds one authentication service definition, either read from an XML element or built as a
 * platform default, and turns it into a working service. createAuthenticationService maps the
 * definition's type name to a concrete service class and then hands the same definition to that
 * service's initializeService.
 */
package hec.security;

import org.jdom.Element;

import rma.util.RMAIO;

public class AuthenticationConfig
{
    private static final String SERVICE_DEFINITION_ELEMENT = "authentication-service-definition";

    private AuthenticationServiceDefinition serviceDefinition;
    
    public AuthenticationConfig(Element element)
    {
        // Without this child element the definition stays null, and createAuthenticationService
        // then fails with AuthenticationServiceException.
        Element sdElement = element.getChild(SERVICE_DEFINITION_ELEMENT);
        if (sdElement != null)
            serviceDefinition = new AuthenticationServiceDefinition(sdElement);
    }
    
    private AuthenticationConfig()
    {}
    
    public AuthenticationServiceDefinition getAuthenticationServiceDefinition()
    {
        return serviceDefinition;
    }

    public static AuthenticationConfig getDefault()
    {
        AuthenticationConfig defaultConfig = new AuthenticationConfig();
        AuthenticationServiceDefinition serviceDef = new AuthenticationServiceDefinition();
        // OS type 2 selects operating-system authentication; any other value selects the password
        // file.
        if (RMAIO.getOSType() == 2)
            serviceDef.setAuthenticationServiceType(AuthenticationType.OperatingSystemAuthentication);
        else
            serviceDef.setAuthenticationServiceType(AuthenticationType.PasswordFileAuthentication);
        defaultConfig.setServiceDefinition(serviceDef);
        return defaultConfig;
    }

    /**
     * Creates the service of the definition's type and initializes it with the definition.
     * @throws AuthenticationServiceException when there is no definition or its type is missing
     * or unknown
     */
    public AuthenticationService createAuthenticationService() throws AuthenticationServiceException
    {
        AuthenticationService service;
        try
        {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null name; a null definition also throws NullPointerException here. Both kinds
            // are wrapped below.
            AuthenticationType type = AuthenticationType.valueOf(serviceDefinition.getAuthenticationServiceType());
            // The switch goes through AuthenticationTypeMap's ordinal table; any mapped value
            // other than 1 or 2 reaches the default branch and is wrapped like an unknown name.
            switch (AuthenticationTypeMap.authenticationTypeOrdinals[type.ordinal()])
            {
                case 1:
                    service = new OperatingSystemAuthenticationService();
                    break;
                case 2:
                    service = new PasswordFileAuthenticationService();
                    break;
                default:
                    throw new IllegalArgumentException("No service for authentication type " + type);
            }
        }
        catch (NullPointerException | IllegalArgumentException e)
        {
            throw new AuthenticationServiceException("Cannot create the authentication service", e);
        }
        // Initialization runs outside the try, so an AuthenticationServiceException it throws
        // propagates unwrapped.
        service.initializeService(serviceDefinition);
        return service;
    }

    private void setServiceDefinition(AuthenticationServiceDefinition serviceDef)
    {
        serviceDefinition = serviceDef;
    }
}
