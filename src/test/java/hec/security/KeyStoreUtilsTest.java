/*
 * Checks key-pair lookup, RSA encryption and certificate display against PKCS12 stores on the test
 * classpath. getKeyPair is expected to return a pair only when the key store's certificate has its
 * signer in the given trust store and has not expired, and null otherwise.
 */
package hec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

/**
 * The key stores under src/test/resources are made with keytool, as the README says.
 */
public class KeyStoreUtilsTest
{
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static KeyStore load(String name) throws Exception
    {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // A missing resource gives a null stream, and KeyStore.load with a null stream makes an
        // empty store instead of failing, so a wrong resource name shows up later as a failed
        // lookup.
        try (InputStream in = KeyStoreUtilsTest.class.getResourceAsStream("/" + name))
        {
            store.load(in, PASSWORD);
        }
        return store;
    }

    @Test
    public void keyPairIsFoundOnlyWithItsSignerTrusted() throws Exception
    {
        KeyStore keyStore = load("keystore.p12");
        KeyCertBundle bundle = KeyStoreUtils.getKeyPair(keyStore, PASSWORD, load("truststore.p12"));
        byte[] encrypted = KeyStoreUtils.encrypt("message", bundle.getPublicKey());
        assertEquals("message", KeyStoreUtils.decrypt(encrypted, bundle.getPrivateKey()));
        // AliasedCertificate shows the subject and issuer names; the next test covers a
        // certificate whose subject has no CN before a comma, which is shown by its alias instead.
        assertEquals("Subject: DOE.JOHN.1234567890 Issuer: Test CA",
            new AliasedCertificate("user", bundle.getCert()).toString());

        assertNull(KeyStoreUtils.getKeyPair(keyStore, PASSWORD, load("other-truststore.p12")));
        assertNull(KeyStoreUtils.getKeyPair(load("expired-keystore.p12"), PASSWORD, load("truststore.p12")));
    }

    @Test
    public void certificateWithoutCnBeforeACommaShowsItsAlias() throws Exception
    {
        KeyStore other = load("other-truststore.p12");
        assertEquals("other", new AliasedCertificate("other", other.getCertificate("other")).toString());
    }

    @Test
    public void generatedRsaKeysAre2048BitsAndRoundTrip() throws Exception
    {
        KeyPair keyPair = RsaKeyGenerator.generateKeyPair();
        assertEquals(2048, ((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength());
        byte[] encrypted = KeyStoreUtils.encrypt("message", keyPair.getPublic());
        assertEquals("message", KeyStoreUtils.decrypt(encrypted, keyPair.getPrivate()));
    }
}
