/*
 * Parses X.509 certificates into two process-wide static fields. setX509 parses bytes, finds the
 * commonName in the DER-encoded subject, decodes its value as UTF-16BE, and reports whether it
 * starts with the network API's certificate prefix plus a fixed suffix. setCer keeps only the
 * first successfully parsed certificate.
 */
package com.android.dazhihui.ui.model;

import com.torvetor.network.api.TorvetorNetworkApiImp;

import app.callback.log.util.ExceptionLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509cer {
	public static X509Certificate x509cer = null;
	public static X509Certificate cer = null;
	// DER encoding of the commonName attribute OID (2.5.4.3)
	private final static byte[] ref = {0x06, 0x03, 0x55, 0x04, 0x03};
	
	public static boolean setX509(byte[] data) {
		boolean bl = false;
		if(data == null || data.length == 0)
			return false;
		InputStream inputStream = new ByteArrayInputStream(data);
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Assigned before the name check, so the field holds the last parsed certificate even
			// when setX509 returns false.
			x509cer = (X509Certificate) cf.generateCertificate(inputStream);
		} catch (CertificateException e) {
			ExceptionLogger.log(e);
			return bl;
		}
		try {inputStream.close();} catch (IOException e) {ExceptionLogger.log(e);}
		data = x509cer.getSubjectX500Principal().getEncoded();
		if(data == null || data.length == 0)
			return false;
		int index = 0;
		while (true) {
			if (data[index] == ref[0] && data[index+1] == ref[1] && data[index+2] == ref[2] && data[index+3] == ref[3] && data[index+4] == ref[4]) {
				// skip OID and string tag; index now points at the value length
				index += 6;
				break;
			}
			index++;
			if(index >= data.length) {
				index = 0;
				break;
			}
		}
		if(index > 0) {
			// A first byte below 0x80 is the length itself; otherwise its low seven bits count
			// big-endian length bytes, e.g. 0x81 0x9A gives 154. Index ends on the last length
			// byte.
			int len = data[index] & 0xff;
			if (len > 0x7f) {
				int n = len & 0x7f;
				len = 0;
				for (int i = 0; i < n; i++)
					len = (len << 8) | (data[++index] & 0xff);
			}
			byte[] contents = new byte[len];
			System.arraycopy(data, index+1, contents, 0, contents.length);
			try {
				String s = new String(contents, "UTF-16BE");
				bl = s.indexOf(TorvetorNetworkApiImp.getInstance().getCertificatePrefix() + "委托服务器证书") == 0;
				return bl;
			} catch (UnsupportedEncodingException e) {
				ExceptionLogger.log(e);
				return bl;
			}
		}
		return bl;
	}
	
	public static void setCer(InputStream inputStream) {
		if(inputStream == null)
			return;
		// Later streams are only closed once a certificate is stored.
		if(cer == null) {
			CertificateFactory cf;
			try {
				cf = CertificateFactory.getInstance("X.509");
				cer = (X509Certificate)cf.generateCertificate(inputStream);
			} catch (CertificateException e) {ExceptionLogger.log(e);}
		}
		try {inputStream.close();} catch (IOException e) {ExceptionLogger.log(e);}
	}
}
