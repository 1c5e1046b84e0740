/*
 * Drives PasswordFileAuthenticationService against a passwd file in a temporary folder. The
 * service helper initializes a new service with BASE_DIR set to that folder, so two calls in one
 * test give two services over the same file. The tests cover sign-in with its failure counts and
 * locks, administration that writes the file encrypted and reads it back, and a UserProfile built
 * from the signed-in entry.
 */
package hec.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PasswordFileAuthenticationServiceTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every entry gets the types Admin and Viewer, the database user db plus the name, and the
     * database password dbSecret; later tests look for these in the file and in profiles.
     */
    static PasswordEntry entry(String name, String password)
    {
        return new PasswordEntry(name, password, name + " Full", "/home/" + name,
            new Vector<String>(List.of("Admin", "Viewer")), "db" + name, "dbSecret");
    }

    private PasswordFileAuthenticationService service() throws AuthenticationServiceException
    {
        AuthenticationServiceDefinition definition = new AuthenticationServiceDefinition();
        definition.putProperty("BASE_DIR", folder.getRoot().getPath());
        PasswordFileAuthenticationService service = new PasswordFileAuthenticationService();
        service.initializeService(definition);
        return service;
    }

    private static UserCredentials credentials(String name, String password)
    {
        return new UserCredentials(name, password, "app", "localhost", null);
    }

    @Test
    public void signsInKnownUsersAndCountsFailures() throws Exception
    {
        PasswordFileAuthenticationService service = service();
        assertEquals(0, service.addPasswordEntry(entry("alice", "pw1"), null));

        UserCredentials right = credentials("alice", "pw1");
        assertEquals("alice", service.authenticateUser(right).getUserName());
        assertTrue(right.isAuthenticated());

        UserCredentials wrong = credentials("alice", "nope");
        // A wrong password still returns alice's entry, the same object getPasswordEntry gives;
        // only the credentials show the failure.
        assertSame(service.getPasswordEntry("alice"), service.authenticateUser(wrong));
        assertFalse(wrong.isAuthenticated());

        assertTrue(service.lockUser("alice"));
        UserCredentials locked = credentials("alice", "pw1");
        service.authenticateUser(locked);
        assertFalse(locked.isAuthenticated());
        // The count of 2 is the wrong password plus the locked try: a locked user is refused even
        // with the right password, and both failures count on the service and on the entry.
        assertEquals(2, service.getLoginFailureCount());
        assertEquals(2, service.getPasswordEntry("alice").getLoginFailureCnt());
        assertTrue(service.unlockUser("alice"));
        UserCredentials unlocked = credentials("alice", "pw1");
        service.authenticateUser(unlocked);
        assertTrue(unlocked.isAuthenticated());

        UserCredentials unknown = credentials("bob", "pw1");
        assertNull(service.authenticateUser(unknown));
        assertFalse(unknown.isAuthenticated());
        assertFalse(service.lockUser("bob"));
        // Still 2, because a name not in the file is neither counted nor lockable.
        assertEquals(2, service.getLoginFailureCount());

        // The test expects a trailing dash and number to be dropped before the lookup, and an
        // unknown name to come back without them, as zed.
        assertEquals("alice Full", service.getUserFullName("alice-2"));
        assertEquals("zed", service.getUserFullName("zed-1"));
        assertTrue(service.isBackendUserDefined("alice"));
        assertFalse(service.isBackendUserDefined("bob"));
        assertEquals(List.of("alice"), service.getAvailableLogins(null));
        assertEquals(1, service.getPasswordEntries(null).size());
    }

    @Test
    public void administrationIsWrittenEncryptedAndReloaded() throws Exception
    {
        PasswordFileAuthenticationService service = service();
        assertEquals(0, service.addPasswordEntry(entry("alice", "pw1"), null));
        assertEquals(0, service.addPasswordEntry(entry("bob", "pw2"), null));
        assertEquals(-1, service.addPasswordEntry(entry("alice", "other"), null));
        assertEquals(0, service.updatePasswordEntry(entry("bob", "pw3"), null));
        assertEquals(-1, service.updatePasswordEntry(entry("zed", "pw"), null));
        assertTrue(service.changePassword("bob", "pw4"));
        assertFalse(service.changePassword("zed", "pw"));
        // Deleting goes by user name: this entry has a null password and is a different object
        // from the stored one, yet alice is removed.
        assertEquals("alice", service.deletePasswordEntry(entry("alice", null)).getUserName());

        String file = new String(Files.readAllBytes(new File(folder.getRoot(), "passwd").toPath()));
        // Neither a login password nor the database password may appear in clear text in the
        // rewritten file.
        for (String clear : new String[] { "pw1", "pw2", "pw3", "pw4", "dbSecret" })
            assertFalse(clear, file.contains(clear));

        // A second service reads the file afresh: only bob is left, his latest password pw4 signs
        // in, and his other fields come back unchanged.
        PasswordFileAuthenticationService other = service();
        assertEquals(List.of("bob"), other.getAvailableLogins(null));
        PasswordEntry bob = other.authenticateUser(credentials("bob", "pw4"));
        // The Vector of type names equals List.of because List equality compares elements in
        // order, not the list class.
        assertArrayEquals(new Object[] { "bob Full", "/home/bob", List.of("Admin", "Viewer"), "dbbob", "dbSecret" },
            new Object[] { bob.getUserFullName(), bob.getUserDir(), bob.getUserTypeNames(), bob.getDbUser(), bob.getDbPassword() });

        other.addPasswordEntry(entry("carol", "pw5"), null);
        // reload makes carol, who was added through the other service, known to this one.
        service.reload();
        assertTrue(service.isBackendUserDefined("carol"));
    }

    @Test
    public void profileCarriesTheAuthenticatedEntry() throws Exception
    {
        PasswordFileAuthenticationService service = service();
        service.addPasswordEntry(entry("alice", "pw1"), null);
        service.authenticateUser(credentials("alice", "bad"));
        UserCredentials credentials = credentials("alice", "pw1");
        service.authenticateUser(credentials);
        ApplicationPermissionCollection permissions = new ApplicationPermissionCollection();
        permissions.add(new ApplicationPermission(AppPermissionDefaults.RUNAPP, "read"));

        UserProfile profile = new UserProfile(credentials.getPasswordEntry(), "u1",
            new ApplicationPermissionCollection[] { permissions });
        assertEquals("alice", profile.getUserName());
        assertEquals(List.of("Admin", "Viewer"), profile.getUserTypes());
        assertEquals("dbalice", profile.getdbUserName());
        assertEquals("dbSecret", profile.getdbPassword());
        // The 1 is the bad attempt before the successful one, carried in the entry the profile was
        // built from.
        assertEquals(1, profile.getInvalidLoginAttempts());
        assertEquals(1, HecSecurityManager.checkPermission(new ApplicationPermission(AppPermissionDefaults.RUNAPP, "read"),
            profile.getPermissions()));
        assertTrue(profile.toString().contains("UserName=alice\nUserFullName=alice Full\n"));
    }
}
