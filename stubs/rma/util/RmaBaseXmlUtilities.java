/*
 * Stand-in for the maker's rma.util.RmaBaseXmlUtilities, which no package registry serves: only
 * the members that hec.security calls.
 */
package rma.util;

import org.jdom.Element;

public class RmaBaseXmlUtilities
{
    /**
     * @return the text of the named child, trimmed when asked, or defaultValue when there is none
     */
    public static String getChildElementAsString(Element parent, String childName, boolean trim,
        String defaultValue)
    {
        Element child = parent.getChild(childName);
        if (child == null)
            return defaultValue;
        return trim ? child.getTextTrim() : child.getText();
    }
}
