/*
 * Pairs an alias string with a certificate and builds a display label: for an X.509 certificate,
 * the subject and issuer common names; otherwise, or when either name is missing, the alias.
 */
package hec.security;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AliasedCertificate {
  Certificate certificate;
  String      alias;

  AliasedCertificate(String alias, Certificate certificate) {
    this.certificate = certificate;
    this.alias = alias;
  }

  private static String extractCommonName(String s){
    // The lazy group stops at the first comma, so "CN=Host,O=Org" yields "Host", while a CN with
    // no comma after it does not match and gives null.
    Pattern commonNamePattern = Pattern.compile("CN=(.*?)," );
    Matcher m = commonNamePattern.matcher(s);
    if(m.find() && m.groupCount()==1){
      return m.group(1);
    }
    return null;
  }

  /**
   * @return alias
   */
  public String getAlias() {
    return alias;
  }

  public String toString(){
    if(certificate instanceof X509Certificate){
      X509Certificate x509cert = (X509Certificate) certificate;
      String sub = extractCommonName(x509cert.getSubjectX500Principal().getName());
      String iss = extractCommonName(x509cert.getIssuerX500Principal().getName());

      if(sub != null && iss != null){
        return "Subject: " + sub + " Issuer: " + iss;
      }
    }
    return alias;
  }

}
