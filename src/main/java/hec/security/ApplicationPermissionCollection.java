/*
 * Keeps ApplicationPermissions in insertion order and answers a request with the first one that
 * gives a positive result. Both int lookups scan the list the same way and return 0 when nothing
 * matches. The boolean implies is the int form tested for a positive value, and elements hands out
 * a copy of the list.
 */
package hec.security;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * ApplicationPermissions in the order added; the first that grants a request answers it.
 */
public class ApplicationPermissionCollection extends PermissionCollection
{
    private static final long serialVersionUID = 1L;

    private List<ApplicationPermission> _permissions = new ArrayList<ApplicationPermission>();

    /**
     * @throws SecurityException once setReadOnly has been called
     */
    @Override
    public void add(Permission permission)
    {
        if (isReadOnly())
            throw new SecurityException("attempt to add a Permission to a readonly PermissionCollection");
        // Anything other than an ApplicationPermission fails this cast with ClassCastException.
        _permissions.add((ApplicationPermission) permission);
    }

    /**
     * @return the first positive ApplicationPermission.implies(p), else 0
     */
    public int implies(ApplicationPermission p)
    {
        for (ApplicationPermission permission : _permissions)
        {
            int action = permission.implies(p);
            if (action > 0)
                return action;
        }
        return 0;
    }

    @Override
    public boolean implies(Permission p)
    {
        // Other Permission types answer false instead of reaching the cast.
        return p instanceof ApplicationPermission && implies((ApplicationPermission) p) > 0;
    }

    /**
     * @return the first positive ApplicationPermission.getAction(name), else 0
     */
    public int getAction(String name)
    {
        for (ApplicationPermission permission : _permissions)
        {
            int action = permission.getAction(name);
            if (action > 0)
                return action;
        }
        return 0;
    }

    @Override
    public Enumeration<Permission> elements()
    {
        // Because this is a copy, adding after the enumeration is taken leaves it unchanged.
        return Collections.enumeration(new ArrayList<Permission>(_permissions));
    }
}
