package hec.security;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

/**
 * Public/private RSA key generation. No tooling is provided for saving, distributing, etc. keys.
 */
public final class RsaKeyGenerator {
    /**
     * Algorithm to use for key generation.
     */
    public static final String ENCRYPTION_ALGORITHM = "RSA";

    /**
     * Key size in bits.
     */
    public static final int KEY_SIZE = 2048;

    /**
     * Generate new RSA key pair.
     * @return the generated key pair
     * @throws java.security.NoSuchAlgorithmException
     */

	public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
		// Each call builds a new generator and a fresh pair from the provider's default randomness
		// source.
		KeyPairGenerator keyGen = KeyPairGenerator
				.getInstance(ENCRYPTION_ALGORITHM);
		// A 2048-bit key lets KeyStoreUtils.encrypt take up to 245 bytes with PKCS#1 padding.
		keyGen.initialize(KEY_SIZE);
		return keyGen.generateKeyPair();
	}
}
