/*
 * Builds a table from application name to a list of user type strings while being constructed,
 * reading a classpath resource or, if that cannot be opened, a file under the base path. After the
 * constructor fills the table, getUserTypesForApp only reads it. Read errors are printed, not
 * thrown, so the table may hold only the lines read before a failure, or nothing.
 */
package hec.security;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

public class AppUserTypeRegistry {
    public static final String APPUSERTYPES = "appUserTypes";
    public static final String COMMENT = "#";
    private String basePath = null;
    /**
     * Keys are application names and values are Vectors of user type strings; a raw Hashtable, so
     * callers must cast.
     */
    private Hashtable userTypes = new Hashtable();

    /**
     * Create an AppUserTypeRegistry that attempts to load AppUserType data first as a Java
     * resource at hec/appUserTypes.  If this
     * fails, then the AppUserType data is loaded from hard drive file repository at
     * basePath/appUserTypes.
     *
     * @param basePath harddrive path for AppUserType data.
     */
    public AppUserTypeRegistry(String basePath) {
        this.basePath = basePath;
        loadUserTypes();
    }

    /**
     * Load the AppUserTypes for this application
     */
    private void loadUserTypes(){
        String pathInfo = null;
        BufferedReader br = null;
        try{
            String resourcePath = "hec/appUserTypes";

            System.out.println("Trying AppUserType file " + resourcePath);
            String filename = basePath+"/"+APPUSERTYPES;
            try {
                // A missing resource comes back as null, and wrapping null in InputStreamReader
                // throws, which sends control to the file fallback.
                InputStream is = ClassLoader.getSystemResourceAsStream(resourcePath);
                br = new BufferedReader(new InputStreamReader(is));
                pathInfo = resourcePath;
            } catch (Exception e) {
                System.out.println("Trying AppUserType file " + filename);
                // If this file is also absent, FileReader throws FileNotFoundException, which the
                // outer handler catches, leaving the table empty.
                br = new BufferedReader(new FileReader(filename));
                pathInfo = filename;
            }
            if (br == null) {
                System.out.println("Failed to find userType file at resourcePath " + resourcePath +
                                   " or on harddrive at" + filename);
                throw new FileNotFoundException("Failed to find AppUserType file at resourcePath " +
                                                resourcePath + " or on harddrive at " + filename);
            }
            String inputLine = null;
            while ((inputLine = br.readLine()) != null) {
                inputLine = inputLine.trim();
                if (inputLine.length() < 1)
                  continue;
                if (inputLine.startsWith(COMMENT))
                    continue;
                // Each line has the form application:type1,type2; a later line for the same
                // application replaces the earlier list.
                String application = RMAIO.getType(inputLine,":");
                String param = RMAIO.getParam(inputLine,":");
                // StringTokenizer skips empty tokens, so a list "a,,b" yields two user types, and
                // an empty parameter yields an empty Vector.
                StringTokenizer st = new StringTokenizer(param,",");
                Vector userTypeList = new Vector(st.countTokens());
                while (st.hasMoreTokens())
                    userTypeList.add(st.nextToken());
                userTypes.put(application,userTypeList);
            }
        } catch(Exception e){
            System.out.println(
                "readFile: error reading " + pathInfo + " Error " + e);
            e.printStackTrace();
        } finally {
            try {
                // br is still null here when the file fallback failed to open.
                if (br != null)
                    br.close();
            } catch (IOException e) {
            }
        }
    }

    public Vector getUserTypesForApp(String application) {
        // Returns null for an application with no line, and a null argument makes Hashtable throw
        // NullPointerException.
        return (Vector) userTypes.get(application);
    }
}
