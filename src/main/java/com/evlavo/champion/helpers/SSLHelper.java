/*
 * Builds TLS socket factories that trust only the single CA certificate read from a named app
 * asset. Each factory is cached in a static map under its asset name. The no-argument and
 * fixed-asset variants both go through getSSLSocketFactory(String).
 */
package com.evlavo.champion.helpers;

import com.evlavo.champion.App;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLHelper {
    public static final String CERT_EVLAVO_OLD = "evlavo.crt";
    public static final String CERT_EVLAVO = "evlavoNew.cer";

    /**
     * Filled lazily, one factory per asset name; entries are never removed.
     */
    static HashMap<String, SSLSocketFactory> socketFactories = new HashMap<>();

    private static String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

    public static SSLSocketFactory getSSLSocketFactory() {
        return getSSLSocketFactory(CERT_EVLAVO);
    }

    public static SSLSocketFactory getWazeSSLSocketFactory() {
        return getSSLSocketFactory("waze_map.crt");
    }

    /**
     * On any failure, such as a missing asset or an unparsable certificate, the stack trace is
     * printed and null is returned. Nothing is cached in that case, so the next call tries again;
     * callers must handle null.
     */
    public static SSLSocketFactory getSSLSocketFactory(String certName) {
        SSLSocketFactory mFactory = null;

        try {
            if (socketFactories.get(certName) == null) {
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                InputStream caInput = App.instance.getAssets().open(certName);
                Certificate ca;
                ca = certFactory.generateCertificate(caInput);
                caInput.close();

                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty in-memory keystore, which then holds only
                // this one certificate under the alias "ca".
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                //Create a TrustManager that trusts the CA in our KeyStore
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers mean no client certificate is offered; a null SecureRandom
                // uses the default source.
                sslContext.init(null, tmf.getTrustManagers(), null);

                mFactory = sslContext.getSocketFactory();
                socketFactories.put(certName, mFactory);
            } else {
                mFactory = socketFactories.get(certName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mFactory;
    }
}
