/*
 * Stand-in for the maker's rma.util.RMAIO, which no package registry serves: only the members
 * that hec.security calls.
 */
package rma.util;

public class RMAIO
{
    /**
     * @return the trimmed text before the first delimiter, or the whole line when there is none
     */
    public static String getType(String line, String delimiter)
    {
        int index = line.indexOf(delimiter);
        return (index < 0 ? line : line.substring(0, index)).trim();
    }

    /**
     * @return the trimmed text after the first delimiter, or "" when there is none
     */
    public static String getParam(String line, String delimiter)
    {
        int index = line.indexOf(delimiter);
        return index < 0 ? "" : line.substring(index + delimiter.length()).trim();
    }

    /**
     * @return 1 on Windows, 2 on other systems
     */
    public static int getOSType()
    {
        return System.getProperty("os.name", "").startsWith("Windows") ? 1 : 2;
    }

    /**
     * @return the version stamp; its first element is this library's version text
     */
    public static String[] getVersionStamp()
    {
        return new String[] { "hec.security 1.0" };
    }
}
