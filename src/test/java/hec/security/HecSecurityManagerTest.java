/*
 * Exercises HecSecurityManager and ApplicationPermission together. The first test builds a manager
 * from one collection of three grants and checks exact names, a parent name, a longer name, a
 * wildcard and the int action values the checks return. It then checks that a read-only manager
 * keeps its permissions and that a second manager is refused. The second test checks action-string
 * parsing and the rejection of bad names and masks.
 */
package hec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Only one HecSecurityManager can be made in a process, so this is the one class that makes it.
 */
public class HecSecurityManagerTest
{
    @Test
    public void managerChecksThePermissionsItWasGiven()
    {
        ApplicationPermissionCollection permissions = new ApplicationPermissionCollection();
        permissions.add(new ApplicationPermission("app.edit", "write"));
        permissions.add(new ApplicationPermission("tools.*", "read"));
        permissions.add(new ApplicationPermission("admin", "configure"));
        // The null first element is part of the test: the manager has to skip it and use the
        // collection after it.
        ApplicationPermissionCollection[] collections = { null, permissions };
        HecSecurityManager manager = new HecSecurityManager(collections);
        assertSame(manager, HecSecurityManager.getSecurityManager());

        assertTrue(manager.checkPermission("app.edit"));
        // Checking write against the write grant yields 3; configure is not covered by write, and
        // write is not covered by configure.
        assertEquals(3, manager.checkPermission("app.edit", "write"));
        assertEquals(0, manager.checkPermission("app.edit", "configure"));
        assertEquals(0, manager.checkPermission("admin", "write"));
        assertTrue(manager.checkPermission("tools.run"));
        assertEquals(1, manager.getActionForPermission("tools.run"));
        assertEquals(3, ApplicationPermission.ALL_PERMISSION.implies(new ApplicationPermission("any.name", "write")));
        // The grant on app.edit also answers a check on its parent name app, but not a check on
        // the longer name app.edit.more.
        assertTrue(manager.checkPermission("app"));
        assertFalse(manager.checkPermission("app.edit.more"));
        assertFalse(manager.checkPermission(AppPermissionDefaults.RUNAPP));
        assertEquals(1, manager.checkPermission("tools.*", "read"));
        assertEquals(0, manager.checkPermission("app.*", "read"));
        assertEquals(3, manager.getActionForPermission("app.edit"));
        assertEquals(1, manager.getActionForPermission(new ApplicationPermission("tools.*")));

        // Once the manager is read-only, setPermissions is expected to leave the old grants in
        // place, so app.edit stays granted.
        manager.setReadOnly();
        manager.setPermissions(new ApplicationPermissionCollection[0]);
        assertTrue(manager.checkPermission("app.edit"));
        try
        {
            new HecSecurityManager(collections);
            fail("a second manager was made");
        }
        catch (IllegalStateException expected)
        {
        }
    }

    @Test
    public void actionsAndNamesAreChecked()
    {
        // Actions are comma separated, trimmed and matched without regard to case; three actions
        // give mask 7.
        assertEquals(7, ApplicationPermission.getMask(" Read, write,CONFIGURE "));
        assertEquals(0, ApplicationPermission.getMask(""));
        for (String actions : new String[] { "delete", "read;write", "read,,write" })
        {
            try
            {
                ApplicationPermission.getMask(actions);
                fail(actions);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
        try
        {
            new ApplicationPermission("", "read");
            fail("empty name");
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            new ApplicationPermission("app", 8);
            fail("mask 8");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
