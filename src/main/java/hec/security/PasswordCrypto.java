package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import rma.util.ByteConversion;
import rma.util.RMAIO;

public class PasswordCrypto
{ 
	/**
	 * Used for both key derivation and the cipher. Changing it makes previously stored values
	 * undecryptable.
	 */
	private static final String algorithm = "PBEWithMD5AndDES";

   /**
	* 	Return an encrypted password, uses the PBEWithMD5AndDES algorithm of javax.crypto
	*  @param username The username, not used at this time
	*  @param password The password.
	*  @return an encrypted password, one ISO-8859-1 char a byte
	*/
   public static String getEncryptedPassword(String username, String password) {
		// username is ignored. ISO-8859-1 maps each byte to one char, so getBytes(ISO_8859_1)
		// recovers the exact bytes.
		byte[] encrypted = getEncryptedPassword(password, (String[]) null);
		if (encrypted != null)
			return new String(encrypted, StandardCharsets.ISO_8859_1);
		return null;
   }

   /**
	* 	Return an encrypted password, uses the PBEWithMD5AndDES algorithm of javax.crypto
	*   @param password The password.
	*  @param passkey used to mix-up the encrypted password, null sets default key
	*  @return an encrypted password
	*/
	public static byte[] getEncryptedPassword(String password, String[] passkey)
	{
		if (password==null) {
			System.out.println("getEncryptedPassword: password is null");
			return null;
		}
			
		byte[] salt = generateSalt();
		Cipher cipher = getCipher(salt, Cipher.ENCRYPT_MODE, passkey);

		byte[] encrypted;
		try {
			// Uses the platform default charset. getDecryptedPassword decodes with the default
			// too, so both sides must share it.
			encrypted = cipher.doFinal(password.getBytes());
		}
		catch (IllegalStateException e) {
			System.out.println("getEncryptedPassword:IllegalStateException "+e);
			return null;
		}
		catch (IllegalBlockSizeException e) {
			System.out.println("getEncryptedPassword:IllegalBlockSizeException "+e);
			return null;
		}
		catch (BadPaddingException e) {
			System.out.println("getEncryptedPassword:BadPaddingException "+e);
			return null;
		}
		
		// layout: 2-byte salt length, salt, encrypted bytes
		byte [] outMsg = new byte[encrypted.length+salt.length+2];
		ByteConversion.short2bytes((short) salt.length, outMsg, 0);
		System.arraycopy(salt, 0, outMsg, 2, salt.length);
		System.arraycopy(encrypted, 0, outMsg, 2+salt.length, encrypted.length);
		return outMsg;
	}

   /**
	* Return a decrypted password, uses the PBEWithMD5AndDES algorithm of javax.crypto
	*  @param encryptedPassword the encrypted password.
	*  @return the unencrypted password.
	*/
	public static String getDecryptedPassword(byte[] encryptedPassword)
	{
		if (encryptedPassword==null)
			return null;

		// The salt length travels in the first two bytes, so the salt size can change without
		// breaking decryption.
		short salt_len = ByteConversion.bytes2short(encryptedPassword, 0);
		byte[] salt = new byte[salt_len];
		System.arraycopy(encryptedPassword, 2, salt, 0, salt_len);
		byte[] encrypted = new byte[encryptedPassword.length-2-salt_len];
		System.arraycopy(encryptedPassword, 2+salt_len, encrypted, 0, encrypted.length);

		Cipher cipher = getCipher(salt, Cipher.DECRYPT_MODE, null);
		if (cipher==null)
			return null;
		byte[] decrypted;
		try {
			decrypted = cipher.doFinal(encrypted);
		}
		catch (IllegalStateException e) {
			System.out.println("getDecryptedPassword:IllegalStateException "+e);
			return null;
		}
		catch (IllegalBlockSizeException e) {
			System.out.println("getDecryptedPassword:IllegalBlockSizeException "+e);
			return null;
		}
		catch (BadPaddingException e) {
			System.out.println("getDecryptedPassword:BadPaddingException "+e);
			return null;
		}
		if (decrypted==null)
			return null;

		return new String(decrypted);
	}

	/** 
	 * Return a Cipher instance
	 * @param salt used to complicate decyphering if compromised.
	 * @param operation either Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
	 * @param passkey optional String to obfuscate password, the version stamp is used when missing
	 */
	private static Cipher getCipher(byte[] salt, int operation, String[] passkey)
	{
	  SecretKey key;
	  // The iteration count is not stored in the output. Changing it breaks decryption of existing
	  // values.
	  int count = 20; // hash iterations

	  PBEParameterSpec paramSpec = new PBEParameterSpec(salt, count);

	  String[] passSource;
	  if (passkey==null || passkey.length<1) {
	  	passSource = RMAIO.getVersionStamp();
	  }
	  else
	  	passSource = passkey;
	  char[] passwd = passSource[0].toCharArray();
	  
	  // Create the key
	  PBEKeySpec keySpec = new PBEKeySpec(passwd);
	  try {
		  SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
		  key = factory.generateSecret(keySpec);
	  }
	  catch (NoSuchAlgorithmException e) {
		System.out.println("getCipher:NoSuchAlgorithmException "+e);
		return null;
	  }
	  catch (InvalidKeySpecException e) {
		System.out.println("getCipher:InvalidKeySpecException "+e);
		return null;
	  }
	  keySpec = null;
	  
	  // Create the cipher        
	  Cipher cipher;
	  try {
		cipher = Cipher.getInstance(algorithm);
	  }
	  catch (NoSuchAlgorithmException e) {
		System.out.println("getCipher:NoSuchAlgorithmException "+e);
		return null;
	  }
	  catch (NoSuchPaddingException e) {
		System.out.println("getCipher:NoSuchPaddingException "+e);
		return null;
	  }
	  try {
		  cipher.init(operation, key, paramSpec);
	  }
	  catch (InvalidKeyException e) {
		System.out.println("getCipher:InvalidKeyException "+e);
		return null;
	  }
	  catch (InvalidAlgorithmParameterException e) {
		System.out.println("getCipher:InvalidAlgorithmParameterException "+e);
		return null;
	  }
	  return cipher;
	}

	/**
	 * PBEWithMD5AndDES takes an 8-byte salt. A fresh salt per call makes the same password encrypt
	 * differently each time.
	 */
	private static byte[] generateSalt()
	{
	  // Create a random generator
	  SecureRandom random = new SecureRandom();
	  // Create bytes
	  byte[] salt = new byte[8];
	  random.nextBytes(salt);
	  return salt;
	}

	/**
	 * Uses the default charset. Round trips with decompress only when both the deflated and
	 * inflated forms fit in 1024 bytes.
	 */
	private static byte[] compress(String str) {
	  if (str == null) return null;
	  Deflater compresser = new Deflater();
	  compresser.setInput(str.getBytes());
	  compresser.finish();
	  byte[] output = new byte[1024];
	  compresser.deflate(output);
	  int count = compresser.getTotalOut();
	  byte[] small = new byte[count];
	  System.arraycopy(output, 0, small, 0, count);
	  compresser.end();
	  return small;
	}

	private static String decompress(byte[] compressed) {
	  if (compressed == null) return null;
	  Inflater decompressor = new Inflater();
	  decompressor.setInput(compressed);
	  byte[] result = new byte[1024];
	  try{
		  decompressor.inflate(result);
	  }
	  catch (DataFormatException e) {
		  System.out.println("getUnZippedPassword: error unzipping: "+e);
		  decompressor.end();
		  return null;
	  }
	  int count = decompressor.getTotalOut();
	  String rc = new String(result, 0, count);
	  decompressor.end();
	  return rc;
	}

   /**
	* 	Test main
	*/
	public static void main(String[] argv) {
		// Needs two arguments. argv[0] is not used, and argv[1] is the password that is encrypted
		// and then decrypted.
		if (argv == null || argv.length < 2) {
			System.err.println("USAGE: PasswordGenerator username password");
			System.exit(1);
		}

		// 	Generate an encrypted password
		byte[] encrypted = getEncryptedPassword(argv[1], (String[]) null);
		System.out.println("main:encrypted is "+encrypted);

		printBytes("Encrypted String", encrypted);

		//	Decrypt the password and see if its the same as the input
		String decrypted = getDecryptedPassword(encrypted);
		System.out.println("Decrypted password is "+decrypted+" Encrypted is "+encrypted);
		System.exit(0);
	}

   /**
	* 	Output the byte array as Strings
	*/
	private static void printBytes(String title, byte[] b) {
		System.out.print(title);
		System.out.print(" ");
   
		for (int i = 0; i < b.length; i++) {
			System.out.print(b[i]);
			System.out.print(" ");
		}

		System.out.print("\n");
		System.out.flush();
   }
   
}
