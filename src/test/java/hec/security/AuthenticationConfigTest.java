/*
 * Checks that AuthenticationConfig turns an authentication element into the right service. signIn
 * first writes a passwd file holding alice into a temporary folder, then builds a config for the
 * given service type and points BASE_DIR at that folder. It then signs alice in, so each
 * service-type test also proves that the service reads that file. Further tests cover the default
 * config and the service types that must be refused.
 */
package hec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Vector;

import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.util.RMAIO;

public class AuthenticationConfigTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static AuthenticationConfig config(String definition) throws Exception
    {
        String xml = "<authentication>" + definition + "</authentication>";
        return new AuthenticationConfig(new SAXBuilder().build(new StringReader(xml)).getRootElement());
    }

    private AuthenticationService signIn(String serviceType) throws Exception
    {
        // A fresh folder has no passwd, so this PasswordFile starts empty and addEntry writes a
        // file holding the single entry; the null directory and database fields are written as
        // empty fields.
        new PasswordFile(folder.getRoot().getPath(), AuthenticationType.PasswordFileAuthentication)
            .addEntry(new PasswordEntry("alice", "pw1", "Alice", null, new Vector<String>(), null, null));
        // The type name is padded with spaces and sign-in must still succeed, so the name is
        // expected to be read trimmed.
        AuthenticationConfig config = config("<authentication-service-definition><service-type> "
            + serviceType + " </service-type></authentication-service-definition>");
        config.getAuthenticationServiceDefinition().putProperty("BASE_DIR", folder.getRoot().getPath());
        AuthenticationService service = config.createAuthenticationService();
        UserCredentials credentials = new UserCredentials("alice", "pw1", "app", "localhost", null);
        service.authenticateUser(credentials);
        assertTrue(credentials.isAuthenticated());
        return service;
    }

    @Test
    public void xmlConfigCreatesPasswordFileService() throws Exception
    {
        AuthenticationService service = signIn("PasswordFileAuthentication");
        assertTrue(service instanceof PasswordFileAuthenticationService);
    }

    @Test
    public void operatingSystemServiceReadsTheSameFile() throws Exception
    {
        AuthenticationService service = signIn("OperatingSystemAuthentication");
        assertTrue(service.isAuthenticationFor(AuthenticationType.OperatingSystemAuthentication));
    }

    @Test
    public void defaultTypeFollowsTheOsType() throws Exception
    {
        // The expected type depends on what RMAIO.getOSType returns: OperatingSystemAuthentication
        // when it is 2, PasswordFileAuthentication otherwise.
        AuthenticationType expected = RMAIO.getOSType() == 2 ? AuthenticationType.OperatingSystemAuthentication
            : AuthenticationType.PasswordFileAuthentication;
        AuthenticationConfig config = AuthenticationConfig.getDefault();
        config.getAuthenticationServiceDefinition().putProperty("BASE_DIR", folder.getRoot().getPath());
        assertEquals(expected, config.createAuthenticationService().getAuthenticationType());
    }

    @Test
    public void unknownOrMissingTypeIsRefused() throws Exception
    {
        // An unknown type name, a definition without a service-type and no definition at all must
        // each make createAuthenticationService throw AuthenticationServiceException.
        String[] definitions = { "<authentication-service-definition><service-type>Kerberos</service-type>"
            + "</authentication-service-definition>", "<authentication-service-definition/>", "" };
        for (String definition : definitions)
        {
            try
            {
                config(definition).createAuthenticationService();
                fail(definition);
            }
            catch (AuthenticationServiceException expected)
            {
            }
        }
    }
}
