/*
 * Carries the settings a service needs: a type name, string properties and an optional HTTP login.
 * The XML constructor reads only the service-type child, so properties and the HTTP login must be
 * set afterwards through the mutators.
 */
package hec.security;

import java.util.Properties;

import org.jdom.Element;

import rma.util.RmaBaseXmlUtilities;

/**
 * Encapsulation of properties needed to configure an AuthenticationService. Sort of a
 * means for passing service specific information into the AuthenticationService.
 *
 */
public class AuthenticationServiceDefinition
{
    private String serviceType;
    private Properties properties = new Properties();
    private HttpLogin httpLogin;
    
    public AuthenticationServiceDefinition() {}
    
    public AuthenticationServiceDefinition(Element elem)
    {
        this.serviceType = RmaBaseXmlUtilities.getChildElementAsString(elem, "service-type", true, null);
    }
    
    public String getAuthenticationServiceType()
    {
        return serviceType;
    }
    
    public void setAuthenticationServiceType(AuthenticationType type)
    {
        // AuthenticationConfig parses this string back with AuthenticationType.valueOf, so the
        // stored text must match an enum constant name.
        this.serviceType = type.toString();
    }
    
    public String getProperty(String key, String def)
    {
        // Returns def when the key is absent.
        return properties.getProperty(key, def);
    }

    public Object putProperty(String key, String value)
    {
        // Returns the previous value for the key, or null if there was none.
        return properties.put(key, value);
    }
    
    public void setHttpLogin(HttpLogin httpLogin)
    {
        this.httpLogin = httpLogin;
    }
    
    public HttpLogin getHttpLogin()
    {
        return httpLogin;
    }
    
    public boolean hasHttpLogin()
    {
        return httpLogin != null;
    }
}
