/*
 * Holds one login's state: user name and password, fixed application, host and login-server
 * values, plus the authentication result, password entry and database URL.
 */
package hec.security;

public class UserCredentials {
		private String userName;
		private String password;
		/**
		 * The application, host and login-server fields are set only by the constructor and have
		 * no setters.
		 */
		private final String applicationName;
		private final String hostName;
		private final String loginServerUrl;
		/**
		 * Stays false until setAuthenticated is called.
		 */
		private boolean authenticated;
		/**
		 * The password entry and database URL are not constructor arguments, so they stay null
		 * until their setters run.
		 */
		private PasswordEntry passwordEntry;
		private String databaseUrl;
		
		public UserCredentials(String userName, String password, String applicationName,
				String hostName, String loginServerUrl) {
			this.userName = userName;
			this.password = password;
			this.applicationName = applicationName;
			this.hostName = hostName;
			this.loginServerUrl = loginServerUrl;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public boolean isAuthenticated() {
			return authenticated;
		}
		public void setAuthenticated(boolean authenticated) {
			this.authenticated = authenticated;
		}
		public PasswordEntry getPasswordEntry() {
			return passwordEntry;
		}
		public void setPasswordEntry(PasswordEntry passwordEntry) {
			this.passwordEntry = passwordEntry;
		}
		public String getDatabaseUrl() {
			return databaseUrl;
		}
		public void setDatabaseUrl(String databaseUrl) {
			this.databaseUrl = databaseUrl;
		}
		public String getLoginServerUrl() {
			return loginServerUrl;
		}
		public String getHostName() {
			return hostName;
		}
		public String getApplicationName() {
			return applicationName;
		}
}
