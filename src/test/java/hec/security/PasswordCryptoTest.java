/*
 * Checks that PasswordCrypto's output hides the password, differs between two runs on the same
 * input, and decrypts back. The two-argument form returns a String whose ISO-8859-1 bytes, one
 * byte per char, decrypt to its second argument.
 */
package hec.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class PasswordCryptoTest
{
    @Test
    public void encryptedPasswordIsSaltedAndDecryptsBack()
    {
        byte[] encrypted = PasswordCrypto.getEncryptedPassword("s3cret", (String[]) null);
        assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("s3cret"));
        assertFalse(Arrays.equals(encrypted, PasswordCrypto.getEncryptedPassword("s3cret", (String[]) null)));
        assertEquals("s3cret", PasswordCrypto.getDecryptedPassword(encrypted));
        assertEquals("s3cret", PasswordCrypto.getDecryptedPassword(
            PasswordCrypto.getEncryptedPassword("alice", "s3cret").getBytes(StandardCharsets.ISO_8859_1)));
    }
}
