package hec.security;

/**
 * A value encrypted for the holder of a public key.
 */
public interface EncryptedPayload<T>
{
}
