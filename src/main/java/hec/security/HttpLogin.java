package hec.security;

/**
 * HTTP login settings of an authentication service definition.
 */
public class HttpLogin
{
}
