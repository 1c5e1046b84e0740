/*
 * Serializable record of a logged-in user's identity: ids, names, directory, database login
 * values, user types, permissions and callback address. Constructors either fill it directly from
 * arguments or copy it from a PasswordEntry through initialize, and each non-empty constructor
 * stamps _key with the current time. After construction only the UUID and last login time can
 * change. Getters return the internal vector and array references themselves.
 */
package hec.security;

import hec.callback.services.Addressing;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The UserProfile class encapsulates a User's on-line identity. Among other
 * things, it has a user id, a user name, a user directory and permissions. They
 * are usually populated from a PasswordEntry. Otherwise an empty profile is created.
 */
public class UserProfile implements Serializable
{
    private static final long serialVersionUID = -1467242428998924423L;

    private String _userId;

    private String _password;

    private String _userName;

    private String _userFullName;

    private String _userDir;

    private Vector<String> _userTypes;

    private String _dbUserName;

    private String _dbPassword;

    private String _dbSessionKey;

    private ApplicationPermissionCollection[] _permissions;

    /**
     * Creation time in milliseconds since the epoch, set by every non-empty constructor; it stays
     * 0 for the empty profile.
     */
    private long _key;

    /**
     * Only the PasswordEntry constructors change this, copying the entry's login failure count.
     */
    private int _invalidLoginAttempts = 0;
    
    private Addressing _callbackServerAddress;
    
    private ZonedDateTime _lastLoginTime;

    private String _uuid;

    /**
     * Constructs empty user profile
     */
    public UserProfile()
    {
    }

    /**
     * @param userId can be null
     * @param userName
     * @param dbUserName
     * @param dbPassword
     * @param dbSessionKey
     */
    public UserProfile(String userId, String userName, String dbUserName, String dbPassword, String dbSessionKey)
    {
        _userId = userId;
        _userName = userName;
        _password = null;
        // The full name starts equal to the user name.
        _userFullName = userName;
        _userDir = null;
        _permissions = null;
        _userTypes = new Vector<>();
        // Profiles built from plain arguments start with the single user type "None".
        _userTypes.add("None");
        _key = System.currentTimeMillis();
        _dbUserName = dbUserName;
        _dbPassword = dbPassword;
        _dbSessionKey = dbSessionKey;
    }

    /**
     * @param userId
     * @param password
     * @param userDir
     * @param permissions
     */
    public UserProfile(String userId, String password, String userDir, ApplicationPermissionCollection[] permissions)
    {
        // Here the user id also serves as user name and full name, and the database fields remain
        // null.
        _userId = userId;
        _userName = userId;
        _password = password;
        _userFullName = userId;
        _userDir = userDir; 
        _permissions = permissions;
        _userTypes = new Vector<>();
        _userTypes.add("None");
        _key = System.currentTimeMillis();
    }

    /**
     * 
     * @param entry
     * @param userId
     * @param permissions
     */
    public UserProfile(PasswordEntry entry, String userId, ApplicationPermissionCollection[] permissions)
    {
        initialize(entry, userId, permissions);
    }

    public UserProfile(PasswordEntry entry, String userId, ApplicationPermissionCollection[] permissions, Addressing addresses)
    {
        initialize(entry, userId, permissions);
        // Set after initialize, so a null entry fails before the address is stored.
        _callbackServerAddress = addresses;
    }

    
    public Addressing getCallbackServerAddress()
    {
        // Null unless the profile was built with the Addressing constructor.
        return _callbackServerAddress;
    }

    public String getUserName()
    {
        return _userName;
    }

    public String getdbPassword()
    {
        return _dbPassword;
    }

    public String getdbUserName()
    {
        return _dbUserName;
    }

    public String getUserId()
    {
        return _userId;
    }

    public String getUserFullName()
    {
        return _userFullName;
    }

    public String getPassword()
    {
        return _password;
    }

    public String getUserDir()
    {
        return _userDir;
    }

    public Vector<String> getUserTypes()
    {
        return _userTypes;
    }

    public ApplicationPermissionCollection[] getPermissions()
    {
        return _permissions;
    }

    public int getInvalidLoginAttempts()
    {
        return _invalidLoginAttempts;
    }

    public String getDbSessionKey()
    {
        return _dbSessionKey;
    }

    public long getKey()
    {
        return _key;
    }

    public void setLastLoginTime(ZonedDateTime zdt)
    {
        _lastLoginTime = zdt;
    }

    public Optional<ZonedDateTime> getLastLoginTime() 
    {
        // Empty until setLastLoginTime is given a non-null time.
        return Optional.ofNullable(_lastLoginTime);
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("UserProfile: UserId=");
        sb.append(_userId);
        sb.append("\nUserName=");
        sb.append(_userName);
        sb.append("\nUserFullName=");
        sb.append(_userFullName);
        sb.append("\nUserDirectory=");
        sb.append(_userDir);
        sb.append("\nInvalidLoginAttempts=");
        sb.append(_invalidLoginAttempts);

        // The login time line is printed only when a time has been set.
        if(_lastLoginTime != null)
            sb.append("\nLast Login Time=").append(_lastLoginTime);
        
        // Passwords and database values are left out of the text, and only the key shifted right
        // 16 bits is shown, e.g. 1700000000000 >> 16 = 25939941.
        sb.append("\nKey=...");
        sb.append(_key >> 16);
        sb.append("\nUser Types:");
        // Guards the empty-constructor case, where _userTypes is null.
        if(_userTypes != null)
        {
            for(Object o: _userTypes)
            {
                sb.append("\n\t").append(o);
            }
        }

        return sb.toString();
    }


    public String getUuid()
    {
        // Null until setUuid is called; no constructor sets it.
        return _uuid;
    }

    public void setUuid(String uuid)
    {
        this._uuid = uuid;
    }


    // ------------------------------------------------------------
    // --------------------------- privates 
    // ------------------------------------------------------------

    private void initialize(PasswordEntry entry, String userId, ApplicationPermissionCollection[] permissions)
    {
        // A null entry fails with NullPointerException before any field is set.
        Objects.requireNonNull(entry, "UserProfile.init: PasswordEntry can not be null");
        
        _userName = entry.getUserName();
        _password = entry.getPassword();
        _userFullName = entry.getUserFullName();
        _userDir = entry.getUserDir();
        _userId = userId;
        _permissions = permissions;
        _userTypes = entry.getUserTypeNames();
        _invalidLoginAttempts = entry.getLoginFailureCnt();
        _key = System.currentTimeMillis();
        _dbUserName = entry.getDbUser();
        _dbPassword = entry.getDbPassword();
        // The session key is taken from the entry's password, the same value stored in _password.
        _dbSessionKey = entry.getPassword();
    }
    
    /**
     * 
     * @param hostname host name to verify
     * @param session session of the connection
     * @return the result of the platform's default host name verification
     * @see javax.net.ssl.HostnameVerifier#verify(String, SSLSession)
     */
    private static boolean verifyHostname(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    
}
