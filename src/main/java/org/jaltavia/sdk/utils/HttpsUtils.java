/*
 * Produces an OkHttpClient.Builder set up with the platform's default X.509 trust manager and its
 * default hostname verifier. getX509TrustHttpsClientBuilder picks the first X509TrustManager from
 * the default TrustManagerFactory, wraps it in an SSLContext to get a socket factory, and sets
 * both on a new builder. When either step fails, the error is printed and null is returned, so the
 * builder keeps OkHttp's own SSL defaults while the default hostname verifier is still applied.
 */
package org.jaltavia.sdk.utils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * 此类用于产生httpclient.builder
 */

public class HttpsUtils {

    /**
     * 取得SSLSocketFactory
     */
    private static SSLSocketFactory getSocketFactory(TrustManager trustManager){

        SSLSocketFactory sslSocketFactory = null;
        try{
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is offered. The single trust
            // manager decides which server certificates are accepted.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();

        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }catch (KeyManagementException e){
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    /**
     * 取得系统默认的X509TrustManager
     */
    private static X509TrustManager getX509TrustManager(){

        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore initialises the factory with the platform's default trusted
            // certificate authorities.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // Also returned when the factory yields no X509TrustManager, which the caller treats as a
        // reason to skip the custom socket factory.
        return null;
    }

    /**
     * 取得HostnameVerifier
     */
    private static HostnameVerifier getHostnameVerifier(){

        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        return hostnameVerifier;
    }

    /**
     * 取得经过X509TrustManager验证的okhttpClient.builder
     */
    public static OkHttpClient.Builder getX509TrustHttpsClientBuilder(){
        X509TrustManager x509TrustManager = getX509TrustManager();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The socket factory is set only when both the trust manager and the factory were
        // obtained, because OkHttp needs the pair together.
        if (x509TrustManager != null) {
            SSLSocketFactory sslSocketFactory = getSocketFactory(x509TrustManager);
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            }
        }
        builder.hostnameVerifier(getHostnameVerifier());
        return builder;
    }

}
