/*
 * Searches a key store for the first alias that can serve as a client key pair and returns it as a
 * KeyCertBundle. getKeyPair applies hasPrivateKey, hasGivenKeyUsage and hasEdipi to each alias in
 * turn. It then verifies the certificate against each trust-store certificate and round-trips a
 * test string through encrypt and decrypt. hasPrivateKey, hasGivenKeyUsage, encrypt and decrypt
 * log their failures and return false or null instead of throwing.
 */
package hec.security;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class KeyStoreUtils {

	/**
	 * Looks up the logger by class name on every call, so all methods share one named logger.
	 */
	public static Logger getLogger() {
		return Logger.getLogger(KeyStoreUtils.class.getName());
	}
	
	/**
	 * Returns true only when the entry's key is a PrivateKey; an absent alias, a secret key or any
	 * exception gives false.
	 */
	public static boolean hasPrivateKey(String alias, KeyStore keyStore, char[] password) {
		getLogger().fine("Checking for private key " + alias);
		try {
			if (keyStore.getKey(alias, password) instanceof PrivateKey)
				return true;
		} catch (Exception ex) {
			getLogger().warning("Error getting key for " + alias + ":" + ex.getMessage());
		}
		getLogger().fine("No private key for " + alias);
		return false;
	}

	/**
	 * keyUsage indexes the X.509 key-usage bit array. A null certificate, a non-X509 certificate
	 * or an index past the array's end raises inside the try and yields false.
	 */
	public static boolean hasGivenKeyUsage(String alias, KeyStore keyStore, int keyUsage) {
		getLogger().fine("Checking for key usage " + alias);
		try {
			Certificate cert = keyStore.getCertificate(alias);
			if (cert == null){
				getLogger().warning("Error getting certificate for " + alias);
			}
			
			Method getKeyUsage = X509Certificate.class.getMethod("getKeyUsage");
			if (getKeyUsage == null) {
				getLogger().warning("No getKeyUsage method for " + alias);
			}

			// The return type is checked before the cast to boolean[] is applied to the reflective
			// result.
			if (getKeyUsage != null && getKeyUsage.getReturnType().equals(boolean[].class)) {
			
				boolean[] keyUsageBits = (boolean[]) getKeyUsage.invoke(cert);
				// With keyUsage 2 and bits [true, false, true], index 2 is true, so the result is
				// true.
				if (keyUsageBits != null && keyUsageBits[keyUsage])
					return true;
				else {
					// X509Certificate.getKeyUsage returns null when the certificate has no
					// key-usage extension.
					if (keyUsageBits == null) {
						getLogger().warning("Key Usage returns null for " + alias);
					} else {
						for (int count = 0; count < keyUsageBits.length; count++) {
							getLogger().fine("Key Usage [ " + count + " ] " + keyUsageBits[count]);
						}
						return false;
					}
				}
			} else {
				getLogger().warning("Return type not boolean[] for: " + alias);
			}
		} catch (Exception ex) {
			getLogger().warning("Error getting key usage " + ex.getMessage());
		}

		return false;
	}

	/**
	 * Looks anywhere in the subject for a dot followed by ten digits, so "CN=A.B.1234567890"
	 * matches and "CN=A.123" does not. The pattern always has one group, so the result depends on
	 * find alone. A null subject throws.
	 */
	public static boolean hasEdipi(String subject) {
		getLogger().fine("Checking for edipi " + subject);
		Pattern pattern = Pattern.compile("\\.(\\d{10}?)");
		Matcher matcher = pattern.matcher(subject);
		if (matcher.find() && (matcher.groupCount() == 1)) {
			getLogger().fine("Found edipi "  + subject);
			return true;
		}
		return false;
		
	}

	/**
	 * Returns null when either store is null or no alias passes every check. The cheap per-alias
	 * tests run before any signature work.
	 */
	public static KeyCertBundle getKeyPair(KeyStore keyStore, char[] password, KeyStore trustStore) {
		KeyCertBundle keyPair = null;
		if (keyStore != null && trustStore != null){
			try {
				for (Enumeration<String> nameEnum = keyStore.aliases(); nameEnum.hasMoreElements();) {
					String alias = nameEnum.nextElement();

					if (hasPrivateKey(alias, keyStore, password)) {
						if (hasGivenKeyUsage(alias, keyStore, 2)) { // key usage bit 2 is key encipherment
							X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
							if (hasEdipi(cert.getSubjectX500Principal().getName())) {
								getLogger().info("Verifying: Alias: " +  alias);
								getLogger().info("Verifying: subject: " + cert.getSubjectX500Principal().getName());
								getLogger().info("Verifying: issuer: " + cert.getIssuerX500Principal().getName());
								
								// Each trust-store certificate is tried as a possible issuer, and
								// the first one that verifies and passes the round trip ends the
								// search.
								for (Enumeration<String> aliasEnum = trustStore.aliases(); aliasEnum.hasMoreElements();) {
									// Reset for each trust entry, so one root's failure does not
									// carry over to the next root.
									boolean verified = false;
									X509Certificate rootCert = (X509Certificate) trustStore
											.getCertificate(aliasEnum.nextElement());
									try{
										// An expired or not-yet-valid certificate throws a
										// CertificateException subtype, so it counts as unverified
										// for every root.
										cert.checkValidity();
										cert.verify(rootCert.getPublicKey());
										verified = true;
									}catch (InvalidKeyException | CertificateException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e){
										getLogger().fine("Error verifying certificate: " + rootCert.getSubjectX500Principal().getName() + ":" + e.getMessage());
									}//not a verification with that cert
									 
									if (verified) {
										getLogger().info("Verified with: " + cert.getSubjectX500Principal().getName());
										// round trip a test message to confirm the key pair matches
										String testCase = "Hello World";
										byte[] encrypted = encrypt(testCase, cert.getPublicKey());
										// A null result from encrypt skips this root, and the loop
										// moves on to the next trust entry.
										if (encrypted != null){
											PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, password);
											String decrypted = decrypt(encrypted, privateKey);
											if (decrypted!=null && decrypted.equals(testCase)){ //successful round trip
												keyPair = new KeyCertBundle(cert.getPublicKey(), 
														privateKey, cert);
												return keyPair;
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
				// Any of these exceptions ends the whole search and falls through to the null
				// return.
				getLogger().info("Exception during keypair generation: " + e.getMessage());
			}
		}
		// Reached on every failure path: null stores, exhausted aliases or a caught exception.
		getLogger().severe("Unable to find a successful keypair");
		return keyPair;
	}

	/**
	 * The message is encoded as UTF-8 bytes. PKCS#1 v1.5 padding limits the input to the key size
	 * minus 11 bytes, for example 245 bytes with a 2048-bit key.
	 */
	public static byte[] encrypt(String message, PublicKey key) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, key);
			return c.doFinal(message.getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			getLogger().severe("Error in encryption: " + ex.getMessage());
		}
		return null;
	}

	/**
	 * Inverts encrypt. A private key that does not match usually fails the padding check, and that
	 * failure is logged and returned as null.
	 */
	public static String decrypt(byte[] message, PrivateKey key) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			return new String(c.doFinal(message), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			getLogger().severe("Error in decryption: " + ex.getMessage());

		}
		return null;
	}

}
