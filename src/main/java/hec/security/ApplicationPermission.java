/*
 * Represents a named permission over a dot separated hierarchy of names, carrying a three bit
 * action mask, and decides whether one such permission covers another. setPath turns a name into a
 * prefix path and a wildcard flag, both transient and rebuilt by readObject after deserialization,
 * while getMask parses an action list such as "read, configure" into a mask that setMask checks.
 * impliesPrivate compares paths, implies(ApplicationPermission) adds the mask test and returns the
 * granted bits, and getAction(String) applies the same path rules to a bare name string. The
 * inherited boolean implies(Permission) is overridden to return false.
 */
package hec.security;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.security.Permission;

public class ApplicationPermission extends Permission implements Serializable, PermissionConstants {

    static final long serialVersionUID = 5334798421627714261L;


    /**
     * Every name with every action: mask 7, action string "7".
     */
    public final static ApplicationPermission ALL_PERMISSION = new ApplicationPermission("*", 7);
    /**
     * Set by setPath when the name is "*" or ends in ".*"; not serialized, so readObject rebuilds
     * it.
     */
    private transient boolean wildcard;
    /**
     * Prefix used for matching: "a.b.*" becomes "a.b." with its trailing dot, so it covers "a.b.c"
     * but not "a.bc"; "*" becomes the empty string, which prefixes every name.
     */
    private transient String path;
    /**
     * Action bits: read sets 1, write sets 3 (read included), configure sets 4; the name-only
     * constructor leaves it 0.
     */
    private int _mask;
    /**
     * Action text as given, or the decimal mask from the int constructor; null after the name-only
     * constructor.
     */
    private String _actionString;
    private static boolean _debug;
    static {
        // Tracing to standard output is on when the system property hec.security.debug is "true"
        // at class load.
        _debug = Boolean.getBoolean("hec.security.debug");
    }


    // name is a dot separated path, optionally ending in ".*", or just "*"
    public ApplicationPermission(String name)
    {
        // Only the path is set here; the mask stays 0 and the action string null, so used as a
        // request this yields 0 from implies whatever the holder's mask.
        super(name);
        setPath(name);
    }


    public ApplicationPermission(String name, String actions)
    {
        super(name);
        // setAction reads the name back through getName, so super must run first; an action string
        // that parses to 0, such as "" or null, is rejected by setMask.
        setAction(actions);
    }
    public ApplicationPermission(String name, int mask) {
        super(name);
        // E.g. mask 5 stores the action string "5".
        _actionString = mask+"";
        setPath(name);
        setMask(mask);
    }


    /**
     * The action string is stored before parsing, so if setMask rejects the new mask the string
     * keeps the new text while _mask keeps its earlier value.
     */
    public void setAction(String s) {
        _actionString = s;
        setPath(getName());
        setMask(getMask(s));
    }


    @Override
    public String getActions()
    {
        return(_actionString);
    }


    /**
     * E.g. "a.b.*" gives wildcard with path "a.b.", "*" gives wildcard with path "", and "a.b"
     * gives path "a.b".
     */
    private void setPath(String name) {
        if(name == null)
            throw new NullPointerException("name can't be null");
        if(name.equals(""))
            throw new IllegalArgumentException("name can't be empty");

        if(name.endsWith(".*") || name.equals("*")) {
            wildcard = true;
            if(name.length() == 1) {
                path = "";
            } else {
                path = name.substring(0, name.length()-1);
            }
        } else {
            path = name;
        }

    }
    private void setMask(int mask) {
        // Rejects any bit above 7, e.g. 8 or 9, and then zero, so a stored mask lies in 1 to 7.
        if ((mask & 7) != mask)
            throw new IllegalArgumentException("invalid actions mask");

        if (mask == 0)
            throw new IllegalArgumentException("invalid actions mask");

        if (getName() == null)
            throw new NullPointerException("name can't be null");

        _mask = mask;
    }


    public boolean impliesPrivate(Permission p)
    {

        // Null gives false, and since class names are compared, an instance of a subclass fails
        // too.
        if(p == null || !p.getClass().getName().equals(this.getClass().getName()) ) {
            return false;
        }
        ApplicationPermission that = (ApplicationPermission)p;

        if(this.wildcard) {
            if(that.wildcard) {
                // Both wildcards: the request's prefix must extend this one, e.g. "a.*" (path
                // "a.") covers "a.b.*" (path "a.b.") but not the reverse.
                return that.path.startsWith(path);
            } else {
                // A request longer than this path matches when it lies below it; e.g. this path
                // "a.b." against request "a.b.c" gives true, and plain "*" covers every name.
                if (that.path.length() > path.length()) {
                    return that.path.startsWith(path);
                }
                // A shorter request matches when this path starts with the request plus ".";
                // e.g. this path "a.b." against request "a" gives true.
                return path.startsWith(that.path + ".");
            }
        } else {
            if(that.wildcard) {
                // A concrete name never covers a wildcard request.
                return false;
            } else {
                // neither path contains a wildcard
                if(!path.equals(that.path)) {
                    if (_debug) System.out.println(this.toString() + " paths not an exact match");
                    // A longer request cannot be an ancestor of this path, e.g. this "a.b" against
                    // request "a.b.c" gives false.
                    if (that.path.length() > path.length()) {
                        return false;
                    }
                    // this path lies below p's path
                    boolean rc = path.startsWith(that.path + ".");
                    if (_debug&&rc) System.out.println(this.toString() + " I imply " + that);
                    return rc;
                } else {
                    if (_debug) System.out.println(this.toString() + " paths match");
                    return true;
                }
            }
        }
    }


    /**
     * Callers test the result for nonzero, since it carries the granted bits rather than a
     * boolean.
     */
    public int implies(ApplicationPermission p)
    {
        if (_debug) System.out.println(this.toString()+".implies "+p+"?");
        if(impliesPrivate(p)) {
            if (_debug) System.out.println(this.getName() + " paths match");
            // Returns the requested action bits only when this mask holds all of them, else 0;
            // e.g. this mask 3 and request 1 gives 1, this mask 4 and request 3 gives 0.
            return ((p.getAction() & _mask) == p.getAction()) ? p.getAction(): 0;
        } else
            return 0;
    }


    @Override
    public boolean implies(Permission p) {
        if (_debug) System.out.println((""+p) + ".implies Permission " + p);
        // The boolean form inherited from Permission answers false for any argument; matching is
        // done by the int overload and getAction(String).
        return false;
    }


    /**
     * Same rules as impliesPrivate applied to a raw name that keeps its "*"; returns this mask on
     * a match, else 0, and 0 for null. The parameter shadows the field, hence this.path.
     */
    public int getAction(String path) {
        if(path == null) return 0;

        boolean trailingWildcard = path.endsWith(".*") || path.equals("*");
        if(wildcard) {

            if(trailingWildcard) {
                // The given name is not trimmed, so "a.b.*" still starts with this path "a." and
                // matches; "*" matches only when this path is the empty one from "*".
                if(path.startsWith(this.path)) {
                    return this.getAction();
                } else {
                    return(0);
                }
            } else {
                // A request longer than this path matches when it lies below it.
                if (path.length() > this.path.length()) {
                    return path.startsWith(this.path) ? this.getAction() : 0;
                }
                boolean rc = this.path.startsWith(path + ".");
                if (rc) {
                    return this.getAction();
                } else {
                    return(0);
                }
            }
        } else {
            if(trailingWildcard) {
                return(0);
            } else {
                // neither path contains a wildcard
                if(!this.path.equals(path)) {
                    if (_debug) System.out.println(this.toString() + " paths not an exact match");
                    if (path.length() > this.path.length()) {
                        return(0);
                    }
                    // this path lies below the given path
                    boolean rc = this.path.startsWith(path + ".");
                    if (_debug&&rc) System.out.println(this.toString() + " I imply " + path);
                    if (rc) {
                        return this.getAction();
                    } else {
                        return 0;
                    }
                } else {
                    if (_debug) System.out.println(this.toString() + " paths match");
                    return this.getAction();
                }
            }
        }
    }


    public int getAction() { return _mask; }


    public static int getMask(String actions)
    {
        // Null and "" give 0, which setMask rejects; a string of only whitespace passes these
        // checks and throws below.
        int mask = 0;

        // check for null or empty.
        if (actions == null)
            return mask;

        char[] chars = actions.toCharArray();
        int i = chars.length - 1;
        if (i < 0)
            return mask;

        // Parses from the last character backward, matching one word at a time, case
        // insensitively, then passing whitespace and at most one comma before it. E.g. "read,
        // write": write adds 3, the space and comma are passed and i drops to 3, then read adds 1,
        // giving 3.
        for (;;) {
            // check for lexically complete permission.
            if (i == -1)
                return mask;

            char c;
            // skip whitespace
            while ((i != -1) && ((c = chars[i]) == ' ' || c == '\r' || c == '\n' || c == '\f' || c == '\t'))
                i--;

            int matchlen;
            // get the possible action.
            if (i >= 3
                    && (chars[i-3] == 'r' || chars[i-3] == 'R')
                    && (chars[i-2] == 'e' || chars[i-2] == 'E')
                    && (chars[i-1] == 'a' || chars[i-1] == 'A')
                    && (chars[i  ] == 'd' || chars[i  ] == 'D')) {
                // "read"
                matchlen = 4;
                mask |= 1;
            } else if (i >= 4
                    && (chars[i-4] == 'w' || chars[i-4] == 'W')
                    && (chars[i-3] == 'r' || chars[i-3] == 'R')
                    && (chars[i-2] == 'i' || chars[i-2] == 'I')
                    && (chars[i-1] == 't' || chars[i-1] == 'T')
                    && (chars[i  ] == 'e' || chars[i  ] == 'E')) {
                // "write"
                matchlen = 5;
                // Write includes the read bit, so "write" alone gives 3 and "write,configure"
                // gives 7.
                mask |= 3;
            } else if (i >= 8
                    && (chars[i-8] == 'c' || chars[i-8] == 'C')
                    && (chars[i-7] == 'o' || chars[i-7] == 'O')
                    && (chars[i-6] == 'n' || chars[i-6] == 'N')
                    && (chars[i-5] == 'f' || chars[i-5] == 'F')
                    && (chars[i-4] == 'i' || chars[i-4] == 'I')
                    && (chars[i-3] == 'g' || chars[i-3] == 'G')
                    && (chars[i-2] == 'u' || chars[i-2] == 'U')
                    && (chars[i-1] == 'r' || chars[i-1] == 'R')
                    && (chars[i  ] == 'e' || chars[i  ] == 'E')) {
                // "configure"
                matchlen = 9;
                mask |= 4;
            } else {
                // Any other word, a trailing comma or whitespace alone ends here.
                throw new IllegalArgumentException("invalid permission: "+actions);
            }

            // only whitespace and at most one comma may precede the action
            boolean seencomma = false;
            // Stops once a comma is consumed or the string start is reached, so a leading comma as
            // in ",read" is accepted.
            while ((i >= matchlen) && !seencomma) {
                switch (chars[i - matchlen]) {
                case ' ':
                case '\r':
                case '\n':
                case '\f':
                case '\t':
                    break;
                case ',':
                    seencomma = true;
                    break;
                default:
                    throw new IllegalArgumentException("invalid permission: "+actions);
                }
                i--;
            }

            // point i at the location of the comma minus one (or -1).
            i -= matchlen;
        }
    }


    @Override
    public String toString()
    {
        // E.g. name "a.*" with mask 5 prints "a.* 5(5)"; the name-only constructor gives "a.*
        // null(0)".
        return this.getName()+" "+_actionString + "("+_mask+")";
    }


    /*
     * readObject is called to restore the state of the Permission from a
     * stream.
     */
    private synchronized void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        // Read in serialized fields
        s.defaultReadObject();

        // Only the name, _mask and _actionString come from the stream; wildcard and path are
        // transient and rebuilt from the name.
        setPath(getName());
    }



    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if ((obj == null) || (obj.getClass() != getClass()))
            return false;

        ApplicationPermission that = (ApplicationPermission) obj;

        // Equality uses name and mask but not the action text, so ("a", "read") equals ("a", 1).
        if (!this.getName().equals(that.getName()))
            return false;
        if (this._mask != that._mask) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashing the name alone stays consistent with equals, because equal objects share a name.
        return this.getName().hashCode();
    }
}
