package hec.security;

/**
 * The kinds of authentication service; AuthenticationTypeMap maps each to the service that
 * implements it.
 */
public enum AuthenticationType
{
    /**
     * The expected default when RMAIO reports OS type 2.
     */
    OperatingSystemAuthentication,
    PasswordFileAuthentication
}
