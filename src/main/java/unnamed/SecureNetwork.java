/*
 * Implements the core INetwork transport. sendNetworkRequest hands each request to performRequest,
 * which POSTs the bytes as JSON through a shared OkHttp client and reports the outcome by request
 * id to NetworkDelegate through notifyDone or notifyFailed. The client gets its TLS socket factory
 * from getSslContext, which builds one static context that NetworkChecker also uses. The static
 * initializer changes the process-wide HttpsURLConnection defaults, so loading this class affects
 * every connection that keeps those defaults.
 */
package unnamed;

import android.text.TextUtils;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;
import com.torroren.core.INetwork;
import com.torroren.core.NetworkDelegate;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.apache.commons.io.IOUtils;
import org.apache.http.conn.ssl.StrictHostnameVerifier;

@EBean(scope = EBean.Scope.Singleton)
public class SecureNetwork
        implements INetwork {

    static {
        // The verifier and factory set here become the defaults for each HttpsURLConnection
        // created afterwards in the process, including NetworkChecker's probe.
        HttpsURLConnection.setDefaultHostnameVerifier(new StrictHostnameVerifier());
        HttpsURLConnection.setDefaultSSLSocketFactory(new WrappingSslSocketFactory());
    }

    @Bean protected LogWriter scanLog;
    @Bean protected CoreWrapper coreWrapper;
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient = new OkHttpClient();
    private boolean certificateLoaded = false;
    public static SSLContext sslContext;

    @Override
    public void sendNetworkRequest(long networkRequestId, String url, byte[] data) {
        SdkLog.debug("Network, sendSecurePacket to " + url);
        performRequest(networkRequestId, url, data);
    }

    @Background
    protected void performRequest(final long networkRequestId, String url, byte[] data) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty url fails with
        // OtherError and code -1 and no request is made.
        if (TextUtils.isEmpty(url)) {
            SdkLog.error("Network, URL is an empty string... aborting sending procedure");
            notifyFailed(networkRequestId, NetworkDelegate.NetworkErrorCode.OtherError, -1);
            return;
        }

        // Client setup happens until the first https request, one request at a time. The flag is
        // set even when that setup throws, so a failed setup is not retried.
        synchronized (this) {
            if (!certificateLoaded) {
                configureClient(url);
            }
        }

        if (httpClient == null) {
            SdkLog.error("Network, client isn't initialized");
            CoreWrapper.telemetryEvent("HttpsURLConnectionException");
            return;
        }
        try {
            // The body carries data unchanged with the JSON media type. The User-Agent joins the
            // app version info and the core version with no separator before core_version:.
            final RequestBody body = RequestBody.create(jsonMediaType, data);
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", DeviceInfo.getAppVersionInfo(AVApplication.getStoredContext())+"core_version:"+Core.getVersion())
                    .post(body)
                    .build();
            // Blocks this background thread until the response arrives, and the body is read in
            // full below.
            Response response = httpClient.newCall(request).execute();

            httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
            httpClient.setReadTimeout(10, TimeUnit.SECONDS);
            httpClient.setWriteTimeout(10, TimeUnit.SECONDS);
            byte[] resultData = response.body().bytes();
            SdkLog.debug("Network, processResult");
            // Only a 200 passes the body on. Any other status, 204 or 500 alike, reaches
            // notifyFailed with NoError and that status, for example failed(id, NoError, 500).
            if (response.code() != 200) {
                notifyFailed(networkRequestId, NetworkDelegate.NetworkErrorCode.NoError, response.code());
            } else {
                notifyDone(networkRequestId, resultData);
            }
        } catch (IOException e) {
            SdkLog.errorWithThrowable("Network, problem ", e);
            // String.matches needs the whole message to match either pattern, and in the first
            // pattern each dot matches any character. A match only adds a warning and does not
            // change the outcome below.
            if (e.getMessage() != null && (e.getMessage().matches("java.security.cert.CertPathValidatorException: Trust anchor for certification path not found.") || e.getMessage().matches("^Hostname '.*' was not verified$"))) {
                SdkLog.warn("AsyncHttpThread, problem with certificate?");
            }
            // Handshake failures get a fixed telemetry name, and other IOExceptions are named by
            // class, for example "Network, problem: java.net.UnknownHostException".
            if (e instanceof SSLHandshakeException) {
                CoreWrapper.telemetryEvent("SSLHandshakeException");
            } else {
                CoreWrapper.telemetryEvent("Network, problem: " + e.getClass().getName());
            }
            // Every IOException reports OtherError with code -1, the same as an empty url.
            notifyFailed(networkRequestId, NetworkDelegate.NetworkErrorCode.OtherError, -1);
        }
    }

    private void configureClient(String url) {
        SdkLog.debug("Network, avCoreWrapper");
        try {
            if (url.contains("https://")) {
                httpClient.setSslSocketFactory(getSslContext().getSocketFactory());
                SdkLog.debug("Network, certificate is loaded");
            }
            httpClient.setProtocols(Arrays.asList(new Protocol[]{Protocol.SPDY_3, Protocol.HTTP_1_1}));
        } catch (Exception e) {
            SdkLog.errorWithThrowable("Network, certificate loading problem ", e);
            e.printStackTrace();
        }
        certificateLoaded = url.contains("https://");
    }

    // TLS context that trusts only the certificates bundled in the raw "wildcard" resource.
    public static SSLContext getSslContext() throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (sslContext == null) {
            InputStream certInputStream = AVApplication.getStoredContext().getResources().openRawResource(RawIds.wildcard);
            // Splitting on the BEGIN marker leaves any text before the first certificate at index
            // 0, which the loop skips. A file with two certificates yields three pieces and two
            // entries, av-ca1 and av-ca2.
            String[] certificates = IOUtils.toString(certInputStream).split("-----BEGIN CERTIFICATE-----");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // Loading with a null stream creates an empty BKS store, which the loop then fills
            // from the resource.
            keyStore.load(null, null);

            for (int i=1; i<certificates.length; i++) {
                // split removed the marker, so it is put back to give the X.509 parser a complete
                // PEM block.
                certificates[i] = "-----BEGIN CERTIFICATE-----" + certificates[i];
                InputStream caInput = IOUtils.toInputStream(certificates[i]);

                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca;
                try {
                    ca = cf.generateCertificate(caInput);
                } finally {
                    certInputStream.close();
                }

                keyStore.setCertificateEntry("av-ca"+i, ca);
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            sslContext = SSLContext.getInstance("TLS");
            // No key managers are passed, so this context offers no client certificate, and trust
            // comes only from the store built above.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
        }
        return sslContext;
    }


    /**
     * Both notify methods only forward to NetworkDelegate, and SecureNetworkSingleton runs them on
     * the main thread.
     */
    @UiThread
    protected void notifyDone(long networkRequestId, byte[] data) {
        SdkLog.debug("Network, done");
        NetworkDelegate.done(networkRequestId, data);
    }

    @UiThread
    protected void notifyFailed(long networkRequestId, NetworkDelegate.NetworkErrorCode networkErrorCode, int code) {
        SdkLog.error("Network, failed");
        NetworkDelegate.failed(networkRequestId, networkErrorCode, code);
    }
}
