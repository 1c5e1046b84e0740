/*
 * Implements the account-management and login operations of an authentication service by
 * delegating to one PasswordFile held in _passwordFile. A subclass must store a service definition
 * in _authenticationServiceDefinition and call openPasswordFile before using any other method,
 * since each operation dereferences _passwordFile. Lock and unlock change in place the entry
 * object that the file returns. Add, update, delete, reload and password changes go straight to
 * the file. authenticateUser records the outcome on the caller's credentials object and also
 * returns the entry.
 */
package hec.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** 
 * The parent of authentication services that use the legacy internal password file mechanism.
 * At the current time it presents an implementation as would be seen by an AuthenticationType.PasswordFileAuthentication
 * Authentication Service type.
 */
public abstract class AbstractPasswordFileService
extends AbstractAuthenticationService
{
    /**
     * Null until openPasswordFile runs, so any delegating method called earlier throws
     * NullPointerException.
     */
    protected PasswordFile _passwordFile;
    protected AuthenticationServiceDefinition _authenticationServiceDefinition;

    /**
     * @param t
     */
    public AbstractPasswordFileService(AuthenticationType t)
    {
        super(t);
    }
    
    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#getAvailableLogins(java.lang.String)
     */
    @Override
    public List<String> getAvailableLogins(String node)
    {
        List<String> list = new ArrayList<String>();
        // The node argument plays no part; logins come from the password file's OS login
        // collection, which is raw and may hold non-string elements.
        Collection c = _passwordFile.getAvailOSLogins();
        Iterator<?> iter = c.iterator();
        while (iter.hasNext())
        {
            String e = null;
            Object o = iter.next();
            // String elements are kept as they are, other objects are turned into their toString
            // text, and null elements are skipped by the check below.
            if (o != null && o instanceof String)
                e = (String) o;
            else if (o != null)
                e = o.toString();
            if (e != null)
                list.add(e);
        }
        return list;
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#getPasswordEntries(java.lang.String)
     */
    @Override
    public List<PasswordEntry> getPasswordEntries(String node)
    {
        return _passwordFile.getEntries();
    }

    
    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#getPasswordEntry(java.lang.String)
     */
    @Override
    public PasswordEntry getPasswordEntry(String userName)
    {
        return _passwordFile.getUserEntry(userName);
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#getLoginFailureCount()
     */
    @Override
    public int getLoginFailureCount()
    {
        return _passwordFile.getLoginFailures();
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#addPasswordEntry(hec.security.PasswordEntry, java.lang.String)
     */
    @Override
    public int addPasswordEntry(PasswordEntry pwEntry, String userName)
    {
        return _passwordFile.addEntry(pwEntry); 
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#deletePasswordEntry(hec.security.PasswordEntry)
     */
    @Override
    public PasswordEntry deletePasswordEntry(PasswordEntry pwEntry)
    {
        // Deletion is keyed by user name only, so any entry carrying that name selects the record;
        // a null pwEntry throws NullPointerException.
        return _passwordFile.deleteEntry(pwEntry.getUserName());
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#lockUser(java.lang.String)
     */
    @Override
    public boolean lockUser(String userName)
    {
        // Returns false when the user has no entry; otherwise the lock flag is set on the entry
        // object itself, and this method makes no separate save call.
        PasswordEntry entry = _passwordFile.getUserEntry(userName);
        if (entry == null)
            return false;
        entry.setLocked(true);
        return true;
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#unlockUser(java.lang.String)
     */
    @Override
    public boolean unlockUser(String userName)
    {
        PasswordEntry entry = _passwordFile.getUserEntry(userName);
        if (entry == null)
            return false;
        entry.setLocked(false);
        return true;
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#updatePasswordEntry(hec.security.PasswordEntry, java.lang.String)
     */
    @Override
    public int updatePasswordEntry(PasswordEntry pwEntry, String userName)
    {
        return _passwordFile.updateEntry(pwEntry);
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#reload()
     */
    @Override
    public void reload()
    {
        _passwordFile.reload();
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#getUserFullName(java.lang.String)
     */
    @Override
    public String getUserFullName(String username)
    {
        // Null or empty names come back as they are. Otherwise everything from the first dash on
        // is dropped before lookup, e.g. "jsmith-admin" looks up "jsmith". If no entry exists, the
        // trimmed name "jsmith" is returned, not the original.
        if (username == null || username.length() < 1)
            return username;
        int dash = username.indexOf("-");
        if (dash > -1)
            username = username.substring(0, dash);
        PasswordEntry entry = _passwordFile.getUserEntry(username);
        if (entry == null)
            return username;
        return entry.getUserFullName();
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#changePassword(java.lang.String, java.lang.String)
     */
    @Override
    public boolean changePassword(String username, String newPassword)
    {
        return _passwordFile.changePassword(username, newPassword);
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#authenticateUser(hec.security.UserCredentials)
     */
    @Override
    public PasswordEntry authenticateUser(UserCredentials userCredentials)
    {
        String userName = userCredentials.getUserName();
        String password = userCredentials.getPassword();
        // validateUser yields an entry only when name and password match, and the authenticated
        // flag is set from that result alone.
        PasswordEntry entry = _passwordFile.validateUser(userName, password);
        userCredentials.setAuthenticated(entry != null);
        // On failure the entry is looked up without any password check, so the returned value is
        // non-null for a known user either way; callers must read the credentials' authenticated
        // flag to tell success from failure.
        if (entry == null)
            entry = _passwordFile.getUserEntry(userName);
        userCredentials.setPasswordEntry(entry);
        return entry;
    }

    /* (non-Javadoc)
     * @see hec.security.AuthenticationService#isBackendUserDefined(java.lang.String)
     */
    @Override
    public boolean isBackendUserDefined(String username)
    {
        if (username == null)
            return false;
        // Builds the full login list on each call and matches exactly and case-sensitively.
        List<String> logins = getAvailableLogins(null);
        for (String login : logins)
            if (login.equals(username))
                return true;
        return false;
    }

    /**
     * Opens the password file found in the BASE_DIR directory of the service definition.
     */
    protected void openPasswordFile()
    {
        // A missing BASE_DIR yields null, which is passed on to PasswordFile. The file is created
        // with the current _authType, so a subclass that changes the type must do so before this
        // call.
        String baseDir = _authenticationServiceDefinition.getProperty("BASE_DIR", null);
        _passwordFile = new PasswordFile(baseDir, _authType);
    }
}
