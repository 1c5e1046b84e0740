/*
 * A named user type whose permissions are collected in two phases: addPermission queues non-null
 * permissions in a transient vector, and close builds the ApplicationPermissionCollection from
 * that queue in insertion order. getPermissions marks the collection read-only each time it is
 * handed out, so close must run before it. Equality and hash code use the name only, so two
 * entries with the same name but different permissions are equal.
 */
package hec.security;

import java.io.Serializable;
import java.util.Vector;

/**
 * A User Type is an object with a name and permissions. User types are name 'templates'.
 */
public class UserTypeEntry implements Serializable
{
    private boolean _commentedOut = false;
    private String _name;
    /**
     * Transient, so after deserialization this field is null and only the built _permissions is
     * carried over.
     */
    private transient Vector pendingPermissions = new Vector();
    private ApplicationPermissionCollection _permissions;
    private static boolean _debug = false;

    public UserTypeEntry()
    {
    }

    static
    {
        // Read once at class load; true only when the hec.security.debug system property equals
        // "true", ignoring case.
        _debug = Boolean.getBoolean("hec.security.debug");
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public ApplicationPermissionCollection getPermissions()
    {
        // Marks the shared collection read-only before handing it out; throws NullPointerException
        // if close was never called.
        _permissions.setReadOnly();
        return _permissions;
    }

    public void addPermission(ApplicationPermission permission)
    {
        if(permission == null)
        {
            return;
        }
        pendingPermissions.add(permission);
    }

    /**
     * Builds the permission collection from the queued permissions. With none queued, the
     * collection is empty.
     */
    public void close()
    {
        int size = pendingPermissions.size();
        if(_debug)
        {
            System.out.println("UserType " + this.getName() + " has " + size
                    + " permissions");
        }
        // Each call builds a fresh collection from the whole queue, which is never cleared, so a
        // second close gives the same permissions rather than duplicates.
        _permissions = new ApplicationPermissionCollection();
        if(size > 0)
        {
            for(int i = 0; i < size; ++i)
            {
                ApplicationPermission ap = (ApplicationPermission)pendingPermissions.get(i);
                if(_debug)
                {
                    System.out.println(getName() + " " + i + " "
                            + ap);
                }
                _permissions.add(ap);
            }
        }
    }

    public boolean equals(Object o)
    {
        if(o instanceof UserTypeEntry)
        {
            // Dispatches to the typed overload so both equals methods agree.
            return equals((UserTypeEntry)o);
        }
        else
        {
            return false;
        }
    }

    public boolean equals(UserTypeEntry entry)
    {
        if(entry == null)
        {
            return false;
        }
        if(entry == this)
        {
            return true;
        }
        // Names compare case-sensitively; a null name on this entry throws NullPointerException
        // unless the other is the same object.
        if(this._name.equals(entry._name))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public int hashCode()
    {
        // A null name throws here, so an unnamed entry cannot be placed in hash-based collections.
        return _name.hashCode();
    }
}
