/*
 * Holds a public key, a private key and an X.509 certificate, which the package-private
 * constructor sets once; with no setters, other classes can only read them through the getters.
 */
package hec.security;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

public class KeyCertBundle {
    private PublicKey publicKey;
    private PrivateKey privateKey;
    private X509Certificate cert;

    KeyCertBundle(PublicKey publicKey, PrivateKey privateKey, X509Certificate cert) {
      this.publicKey = publicKey;
      this.privateKey = privateKey;
      this.cert = cert;
    }
    public PublicKey getPublicKey() {
      return publicKey;
    }
    public PrivateKey getPrivateKey() {
      return privateKey;
    }
    public X509Certificate getCert() {
      return cert;
    }

}
