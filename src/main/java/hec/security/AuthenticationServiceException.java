/*
 * Checked exception for failures in creating or setting up an authentication service, carrying the
 * underlying cause.
 */
package hec.security;

public class AuthenticationServiceException extends Exception
{
    public AuthenticationServiceException(String message, Exception cause)
    {
        super(message,cause);
    }
}
