/*
 * Computes the SHA-1 of the app's first signing certificate at construction, formatted as
 * uppercase hex pairs joined by colons. isSignatureValid compares that with the expected string.
 * Checked exceptions in computeSignatureHash are printed rather than thrown.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import util.log.AppLog;

public class SignatureVerifier {

	private Context context;
	// 用于保存真实签名的 SHA-1 值
	private String expectedSignatureHash = null;
	// 用于保存读取到的签名的 SHA-1 值
	private String currentSignatureHash = null;
        
	// 传入合法 SHA-1 签名
	public SignatureVerifier(Context context, String expectedSignatureHash) {
		this.context = context;
		this.expectedSignatureHash = expectedSignatureHash;
		currentSignatureHash = computeSignatureHash();
	}
        
	// 将字节数组转换为以冒号分隔的十六进制字符串
	private String bytesToHex(byte[] bytes) {
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// 负值会被转成8位十六进制串，只取后两位
			String str = Integer.toHexString(bytes[i]);
			int strlen = str.length();
			// A single hex digit is zero-padded: byte 0x0A gives "a", which becomes "0A", while
			// byte -1 gives "ffffffff", which is cut to "FF".
			if (strlen == 1) {
				str = "0" + str;
			}
			if (strlen > 2) {
				str = str.substring(strlen - 2, strlen);
			}
			buf.append(str.toUpperCase());
			// No colon follows the last pair, so a 20-byte SHA-1 gives 59 characters.
			if (i < bytes.length - 1) {
				buf.append(':');
			}
		}
		return buf.toString();
	}
        
	// 获取当前签名的 SHA-1 值
	public  String computeSignatureHash() {
		byte[] signatureHash;
		String SHA1 = null;
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		PackageInfo packInfo = null;
		try {
			// 参数GET_SIGNATURES表示此包名下，程序包的签名
			packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Only the first entry of the signatures array is hashed.
		byte[] cert = packInfo.signatures[0].toByteArray();
		ByteArrayInputStream input = new ByteArrayInputStream(cert);

		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");// 表示证书工厂，按照X509规则产生
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);// 由签名数据生成X509证书
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// Hashes the certificate's DER encoding; SHA1 stays null if the digest or the encoding
			// fails.
			signatureHash = MessageDigest.getInstance("SHA1").digest(c.getEncoded());//计算SHA1签名
			SHA1 = bytesToHex(signatureHash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return SHA1;
	}
	// 签名是否合法
	public boolean isSignatureValid() {
		// Both sides are trimmed, so surrounding whitespace is ignored, but equals is
		// case-sensitive: the expected value must be uppercase with colons.
		if (expectedSignatureHash != null) {
                    currentSignatureHash = currentSignatureHash.trim(); 
                    expectedSignatureHash  = expectedSignatureHash.trim();
                    AppLog.logMessage("读取签名hash     "+currentSignatureHash);
                    AppLog.logMessage("正确签名hash     "+expectedSignatureHash);
                    return currentSignatureHash.equals(expectedSignatureHash);
		} else {
			AppLog.logMessage("未给定真实的签名 SHA-1 值");
			return false;
		}
	}
}
