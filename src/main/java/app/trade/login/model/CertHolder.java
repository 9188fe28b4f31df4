/*
 * Holds a certificate number in a public field with a getter.
 */
package app.trade.login.model;

/** 使用/持有证书号 */
public class CertHolder {
    public String certNo;
    public String getCertNo(){return certNo;}
}
