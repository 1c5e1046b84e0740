/*
 * Holds one user's record: name, password, full name, directory, user type names and database
 * login, plus a lock flag and a count of failed sign-ins. The constructor sets the seven record
 * fields. The lock and the count start at false and 0 and change only through setLocked and
 * addLoginFailure.
 */
package hec.security;

import java.util.Vector;

/**
 * One user of the password file. The passwords are held in clear here; PasswordFile encrypts
 * them when it writes the file.
 */
public class PasswordEntry
{
    private String _userName;
    private String _password;
    private String _userFullName;
    private String _userDir;
    private Vector<String> _userTypeNames;
    private String _dbUser;
    private String _dbPassword;
    private boolean _locked;
    private int _loginFailureCnt;

    public PasswordEntry(String userName, String password, String userFullName, String userDir,
        Vector<String> userTypeNames, String dbUser, String dbPassword)
    {
        _userName = userName;
        _password = password;
        _userFullName = userFullName;
        _userDir = userDir;
        // The caller's vector is kept as given, and getUserTypeNames returns that same object, so
        // a change made through either is seen by both.
        _userTypeNames = userTypeNames;
        _dbUser = dbUser;
        _dbPassword = dbPassword;
    }

    public String getUserName()
    {
        return _userName;
    }

    public String getPassword()
    {
        return _password;
    }

    public void setPassword(String password)
    {
        _password = password;
    }

    public String getUserFullName()
    {
        return _userFullName;
    }

    public String getUserDir()
    {
        return _userDir;
    }

    public Vector<String> getUserTypeNames()
    {
        return _userTypeNames;
    }

    public String getDbUser()
    {
        return _dbUser;
    }

    public String getDbPassword()
    {
        return _dbPassword;
    }

    public boolean isLocked()
    {
        return _locked;
    }

    public void setLocked(boolean locked)
    {
        _locked = locked;
    }

    public int getLoginFailureCnt()
    {
        return _loginFailureCnt;
    }

    /**
     * Package-private, so only classes in hec.security, such as PasswordFile.validateUser, can
     * count a failure; nothing in this class resets the count.
     */
    void addLoginFailure()
    {
        _loginFailureCnt++;
    }
}
