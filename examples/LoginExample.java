/*
 * Signs one user in against a password-file service and then checks that user's permissions, run
 * with a base directory as its only argument. An XML string names PasswordFileAuthentication,
 * BASE_DIR is set from args[0] and the service is created from the config. Alice is added as an
 * Operator and tried first with a wrong password, then with the right one. The entry from the
 * right try becomes a UserProfile with the Operator permissions, and a HecSecurityManager built
 * from that profile answers the two checks that end the run.
 */
import java.io.StringReader;
import java.util.Vector;

import org.jdom.input.SAXBuilder;

import hec.security.AppPermissionDefaults;
import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;
import hec.security.AuthenticationConfig;
import hec.security.AuthenticationService;
import hec.security.HecSecurityManager;
import hec.security.PasswordEntry;
import hec.security.UserCredentials;
import hec.security.UserProfile;
import hec.security.UserTypeEntry;

/**
 * The README's example: a password-file service made from an XML configuration signs one user in,
 * and a security manager checks that user's permissions. Usage: LoginExample baseDir
 */
public class LoginExample
{
    public static void main(String[] args) throws Exception
    {
        String xml = "<authentication><authentication-service-definition>"
            + "<service-type>PasswordFileAuthentication</service-type>"
            + "</authentication-service-definition></authentication>";
        AuthenticationConfig config = new AuthenticationConfig(new SAXBuilder().build(new StringReader(xml)).getRootElement());
        // A run with no argument fails here with ArrayIndexOutOfBoundsException; the same
        // directory is also used as alice's user dir below.
        config.getAuthenticationServiceDefinition().putProperty("BASE_DIR", args[0]);
        AuthenticationService service = config.createAuthenticationService();

        Vector<String> userTypes = new Vector<String>();
        userTypes.add("Operator");
        service.addPasswordEntry(new PasswordEntry("alice", "s3cret", "Alice Smith", args[0], userTypes,
            "alice_db", "dbPassword"), "admin");

        UserCredentials wrong = new UserCredentials("alice", "guess", "example", "localhost", null);
        service.authenticateUser(wrong);
        System.out.println("Wrong password authenticated: " + wrong.isAuthenticated());
        UserCredentials right = new UserCredentials("alice", "s3cret", "example", "localhost", null);
        // Only this second result is kept, because the profile below is built from the entry of
        // the successful sign-in.
        PasswordEntry entry = service.authenticateUser(right);
        System.out.println("Right password authenticated: " + right.isAuthenticated());

        UserTypeEntry operator = new UserTypeEntry();
        operator.setName("Operator");
        operator.addPermission(new ApplicationPermission(AppPermissionDefaults.RUNAPP, "read"));
        operator.close();
        UserProfile profile = new UserProfile(entry, "alice",
            new ApplicationPermissionCollection[] { operator.getPermissions() });
        System.out.println(profile);

        HecSecurityManager manager = new HecSecurityManager(profile.getPermissions());
        System.out.println("RUNAPP granted: " + manager.checkPermission(AppPermissionDefaults.RUNAPP));
        // The two-argument check returns an int rather than a boolean, so this prints a number, 0
        // when nothing grants the action.
        System.out.println("admin.users write granted: " + manager.checkPermission("admin.users", "write"));
    }
}
