package hec.security;

import org.jdom.Element;

import rma.util.RMAIO;

public class AuthenticationConfig
{
    private static final String SERVICE_DEFINITION_ELEMENT = "authentication-service-definition";

    private AuthenticationServiceDefinition serviceDefinition;
    
    /**
     * Without an authentication-service-definition child the definition stays null.
     */
    public AuthenticationConfig(Element element)
    {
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
        // OS type 2 selects operating system authentication; every other type uses the password
        // file.
        if (RMAIO.getOSType() == 2)
            serviceDef.setAuthenticationServiceType(AuthenticationType.OperatingSystemAuthentication);
        else
            serviceDef.setAuthenticationServiceType(AuthenticationType.PasswordFileAuthentication);
        defaultConfig.setServiceDefinition(serviceDef);
        return defaultConfig;
    }

    private void setServiceDefinition(AuthenticationServiceDefinition serviceDef)
    {
        serviceDefinition = serviceDef;
    }
}
