/*
 * Checks that LoginConfig and DefaultLoginSecurity each remember the defaults of the last subclass
 * passed to their static loggedIn. Each subclass here returns a fixed URL and the shared PROFILE.
 * The test reads these back through the static getters, and assertSame shows that the very same
 * profile object is kept.
 */
package hec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LoginStateTest
{
    /**
     * The last argument is null; this profile only has to be the same object that comes back.
     */
    private static final UserProfile PROFILE = new UserProfile("u1", "alice", "dbalice", "dbSecret", null);

    static class AppLoginConfig extends LoginConfig
    {
        AppLoginConfig()
        {
            super("app");
        }

        protected String getDefaultLoginUrl()
        {
            return "https://localhost/app/login";
        }

        protected UserProfile getDefaultUserProfile()
        {
            return PROFILE;
        }
    }

    static class AppLoginSecurity extends DefaultLoginSecurity
    {
        AppLoginSecurity()
        {
            super("app");
        }

        protected String getDefaultLoginUrl()
        {
            return "https://localhost/app/secure";
        }

        protected UserProfile getDefaultUserProfile()
        {
            return PROFILE;
        }
    }

    @Test
    public void loggedInRecordsTheDefaults()
    {
        LoginConfig.loggedIn(new AppLoginConfig());
        assertEquals("https://localhost/app/login", LoginConfig.getLastLoginUrl());
        assertSame(PROFILE, LoginConfig.getLastUserProfile());

        DefaultLoginSecurity.loggedIn(new AppLoginSecurity());
        assertEquals("https://localhost/app/secure", DefaultLoginSecurity.getLastLoginUrl());
        assertSame(PROFILE, DefaultLoginSecurity.getLastUserProfile());
    }
}
