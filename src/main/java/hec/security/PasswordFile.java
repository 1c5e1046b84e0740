package hec.security;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The legacy password file, named passwd, in a base directory. One user a line, fields separated
 * by '|': user name, password, full name, user dir, user types (comma separated), db user and db
 * password. Both passwords are written as the Base64 of PasswordCrypto's encrypted bytes.
 * Locks and login failure counts are kept in memory only.
 */
public class PasswordFile
{
    private static final String PASSWORD_FILE = "passwd";
    /**
     * Fields must not contain '|', nor a user type ','. The split escapes '|' because it is a
     * regex metacharacter.
     */
    private static final String DELIMITER = "|";

    private File _file;
    private AuthenticationType _authType;
    private List<PasswordEntry> _entries = new ArrayList<PasswordEntry>();
    /**
     * Failed tries on known users since this object was made; reload doesn't reset it.
     */
    private int _loginFailures;

    /**
     * @param baseDir directory of the password file, null for the working directory
     */
    public PasswordFile(String baseDir, AuthenticationType authType)
    {
        _file = new File(baseDir, PASSWORD_FILE);
        _authType = authType;
        // Reads the file at once, so the entries are ready when construction returns.
        reload();
    }

    /**
     * Reads the file again; a missing file gives no entries.
     */
    public void reload()
    {
        List<PasswordEntry> entries = new ArrayList<PasswordEntry>();
        if (_file.exists())
        {
            try
            {
                for (String line : Files.readAllLines(_file.toPath(), StandardCharsets.UTF_8))
                {
                    // Blank lines are skipped. The limit of -1 keeps trailing empty fields, e.g.
                    // "bob|X|||||" gives seven fields.
                    if (line.trim().length() > 0)
                        entries.add(parse(line.split("\\" + DELIMITER, -1)));
                }
            }
            catch (IOException e)
            {
                // Only read errors are caught; the file then reads as empty, with no users.
                System.out.println("PasswordFile: error reading " + _file + " Error " + e);
            }
        }
        // The whole list is swapped in, so every entry object is new: locks and per-entry failure
        // counts start over.
        _entries = entries;
    }

    public List<PasswordEntry> getEntries()
    {
        // The live list, not a copy; changes made through it are written by the next write.
        return _entries;
    }

    public PasswordEntry getUserEntry(String userName)
    {
        for (PasswordEntry entry : _entries)
        {
            // Exact, case-sensitive match; the first matching entry wins.
            if (entry.getUserName().equals(userName))
                return entry;
        }
        return null;
    }

    public List<String> getAvailOSLogins()
    {
        List<String> logins = new ArrayList<String>();
        for (PasswordEntry entry : _entries)
            logins.add(entry.getUserName());
        return logins;
    }

    public int getLoginFailures()
    {
        return _loginFailures;
    }

    /**
     * @return the entry when the user is known, not locked and the password matches, else null;
     * a failed try on a known user is counted on the entry and on this file
     */
    public PasswordEntry validateUser(String userName, String password)
    {
        PasswordEntry entry = getUserEntry(userName);
        if (entry == null)
            return null;
        // A locked user fails even with the right password, and that try is counted. A null
        // password never matches.
        if (!entry.isLocked() && entry.getPassword() != null && entry.getPassword().equals(password))
            return entry;
        entry.addLoginFailure();
        // Unknown users return early and are not counted.
        _loginFailures++;
        return null;
    }

    /**
     * @return 0 when added and written, -1 when the name is taken or the file can't be written
     */
    public int addEntry(PasswordEntry entry)
    {
        if (getUserEntry(entry.getUserName()) != null)
            return -1;
        _entries.add(entry);
        return write() ? 0 : -1;
    }

    /**
     * @return 0 when replaced and written, -1 when the user is unknown or the file can't be written
     */
    public int updateEntry(PasswordEntry entry)
    {
        // Lists compare PasswordEntry by identity, so this finds the stored object; an unknown
        // user gives indexOf(null), which is -1.
        int index = _entries.indexOf(getUserEntry(entry.getUserName()));
        if (index < 0)
            return -1;
        // Replaced in place, so the order of lines in the file is kept.
        _entries.set(index, entry);
        return write() ? 0 : -1;
    }

    /**
     * @return the removed entry, or null when the user is unknown
     */
    public PasswordEntry deleteEntry(String userName)
    {
        PasswordEntry entry = getUserEntry(userName);
        if (entry != null)
        {
            _entries.remove(entry);
            write();
        }
        return entry;
    }

    public boolean changePassword(String userName, String newPassword)
    {
        PasswordEntry entry = getUserEntry(userName);
        if (entry == null)
            return false;
        // The stored entry object is changed, so anyone holding it sees the new password.
        entry.setPassword(newPassword);
        return write();
    }

    private boolean write()
    {
        List<String> lines = new ArrayList<String>();
        for (PasswordEntry entry : _entries)
        {
            // A null type list is written as an empty field, which parse reads back as an empty
            // Vector.
            String types = entry.getUserTypeNames() == null ? "" : String.join(",", entry.getUserTypeNames());
            // Passwords are encrypted afresh on every write, with a salt, so the lines change even
            // when the passwords don't.
            lines.add(String.join(DELIMITER, entry.getUserName(), encrypt(entry.getPassword()),
                text(entry.getUserFullName()), text(entry.getUserDir()), types,
                text(entry.getDbUser()), encrypt(entry.getDbPassword())));
        }
        try
        {
            // Files.write creates or truncates the file and rewrites it whole; the base directory
            // must already exist.
            Files.write(_file.toPath(), lines, StandardCharsets.UTF_8);
            return true;
        }
        catch (IOException e)
        {
            System.out.println("PasswordFile: error writing " + _file + " Error " + e);
            return false;
        }
    }

    private static PasswordEntry parse(String[] fields)
    {
        // Short lines are padded with empty fields. "alice|X" gives an empty full name, no types
        // and a null db password.
        String[] f = new String[7];
        for (int i = 0; i < f.length; i++)
            f[i] = i < fields.length ? fields[i] : "";
        Vector<String> types = new Vector<String>();
        // StringTokenizer drops empty items: "Admin,,Viewer" gives two types.
        StringTokenizer st = new StringTokenizer(f[4], ",");
        while (st.hasMoreTokens())
            types.add(st.nextToken());
        // Null full name, dir and db user were written as empty fields, so they come back as "",
        // not null.
        return new PasswordEntry(f[0], decrypt(f[1]), f[2], f[3], types, f[5], decrypt(f[6]));
    }

    private static String text(String s)
    {
        return s == null ? "" : s;
    }

    private static String encrypt(String password)
    {
        if (password == null)
            return "";
        // The cast selects the byte[] overload; the overload taking two Strings returns a String.
        return Base64.getEncoder().encodeToString(PasswordCrypto.getEncryptedPassword(password, (String[]) null));
    }

    private static String decrypt(String field)
    {
        // An empty field reads as a null password, the inverse of encrypt(null).
        if (field.length() == 0)
            return null;
        return PasswordCrypto.getDecryptedPassword(Base64.getDecoder().decode(field));
    }
}
