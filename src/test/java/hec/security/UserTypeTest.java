/*
 * Checks that closing a user type entry merges its permissions into one read-only collection, and
 * that the registry reads a file in a given directory mapping applications to user type lists.
 */
package hec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserTypeTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void closeBuildsOneReadOnlyCollection()
    {
        UserTypeEntry userType = new UserTypeEntry();
        userType.setName("Admin");
        userType.addPermission(new ApplicationPermission("app.edit", "configure"));
        // A null sits between real permissions; close must still succeed and keep the later one.
        userType.addPermission(null);
        userType.addPermission(new ApplicationPermission("app.edit", "write"));
        userType.close();

        ApplicationPermissionCollection permissions = userType.getPermissions();
        // The two actions on app.edit are expected to combine into the single value 4.
        assertEquals(4, permissions.getAction("app.edit"));
        assertEquals(3, permissions.implies(new ApplicationPermission("app.edit", "write")));
        assertTrue(permissions.isReadOnly());
        try
        {
            // Adding after close must throw SecurityException.
            permissions.add(new ApplicationPermission("other", "read"));
            fail("added to a read-only collection");
        }
        catch (SecurityException expected)
        {
        }

        // An entry with no permissions still yields a collection, reporting 0.
        UserTypeEntry empty = new UserTypeEntry();
        empty.close();
        assertEquals(0, empty.getPermissions().getAction("app.edit"));
    }

    @Test
    public void appUserTypesFileMapsApplicationsToUserTypes() throws Exception
    {
        // Covers a comment, a blank line, spaces around the colon and an empty item, which the
        // expected lists show dropped.
        Files.write(new File(folder.getRoot(), AppUserTypeRegistry.APPUSERTYPES).toPath(),
            List.of("# role:types", "", "hecdss : Admin,,Viewer", "hecras:Modeler"));
        AppUserTypeRegistry registry = new AppUserTypeRegistry(folder.getRoot().getPath());
        assertEquals(List.of("Admin", "Viewer"), registry.getUserTypesForApp("hecdss"));
        assertEquals(List.of("Modeler"), registry.getUserTypesForApp("hecras"));
        // The comment line must not register as an application.
        assertNull(registry.getUserTypesForApp("# role"));
    }
}
