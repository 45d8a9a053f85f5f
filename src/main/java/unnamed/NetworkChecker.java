/*
 * Watches whether the user-selected endpoint is reachable and reports each result to a
 * ScanTemplateFragment as a ConnectionState. startChecking starts one poller thread that
 * repeatedly samples CPU temperature, runs checkConnection and sleeps two seconds, and
 * stopChecking ends that thread. checkConnection first needs a connected Wi-Fi or mobile network.
 * It then races an HTTPS probe against a one-second timer on two extra threads and waits for both.
 * connectionState is shared by those threads, and callbacks arrive on them rather than on the main
 * thread.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragment;

import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class NetworkChecker {

    @SystemService
    protected ConnectivityManager connectivityManager;
    @Bean
    protected CpuMonitor cpuMonitor;

    /**
     * startChecking resets this to CONNECTED. The timer reports BAD_CONNECTION only from
     * CONNECTED, so that report is sent once until a 200 sets CONNECTED again.
     */
    ConnectionState connectionState = ConnectionState.CONNECTED;
    boolean stopped = false;

    /**
     * This is both the connect and the read timeout, so a probe can run about 4500 + 4500 = 9000
     * ms before a SocketTimeoutException.
     */
    public static int CONNECT_TIMEOUT_MS = 4500;

    /**
     * Sets the timer length in checkConnection. A probe that succeeds later than this is left
     * reported as BAD_CONNECTION instead of CONNECTED.
     */
    static int badConnectionTimeoutMs = 1000;
    // Checks host names with the default verifier; the certificate chain is checked against the bundled certificates.
    static final HostnameVerifier ALLOW_ALL_HOSTNAME_VERIFIER = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    ScanTemplateFragment callback;

    /**
     * Holds the elapsed milliseconds of the last probe that got a response code, whatever that
     * code was. Probes that throw leave it unchanged.
     */
    public long lastResponseTime;

    /**
     * Counts only networks whose type name is WIFI or MOBILE, ignoring case. Each call also sends
     * A_USED_NETWORK telemetry: an empty value if neither type is connected, otherwise the label
     * of the connected one found last in the array.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        boolean isWifi = false;
        boolean isMobile = false;
        String usedNetwork = "";
        for (NetworkInfo anInfo : info) {
            if (anInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (anInfo.isConnected()) {
                    SdkLog.debug("NetworkUtil; Network: using WIFI");
                    isWifi = true;
                    usedNetwork = "using WIFI";
                }
            }
            if (anInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (anInfo.isConnected()) {
                    SdkLog.debug("NetworkUtil; Network: using MOBILE-Network");
                    isMobile = true;
                    usedNetwork = "using MOBILE-Network";
                }
            }
        }
        CoreWrapper.telemetryEventValue(TelemetryEvent.A_USED_NETWORK.toString(), usedNetwork);
        return isWifi || isMobile;
    }

    public boolean isWifiConnected() {
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }


    volatile Thread checkerThread;

    /**
     * Every call resets the state and replaces the callback. A poller thread is started only when
     * none exists, and a poller that is no longer the current one ends, so two never run.
     */
    public void startChecking(ScanTemplateFragment callback) {
        SdkLog.debug("NetworkUtil; startNetworkCheckerThread");
        connectionState = ConnectionState.CONNECTED;
        stopped = false;
        this.callback = callback;
        if (checkerThread == null) {
            checkerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // An interrupt from stopChecking is caught in the sleep or in
                    // checkConnection's join. The loop then exits at its next test, because
                    // stopped is set and checkerThread no longer matches.
                    while (!stopped && checkerThread == Thread.currentThread()) {
                        SdkLog.debug("NetworkUtil; Check Network Connection (Thread)");
                        try {
                            cpuMonitor.sampleTemperature();
                            checkConnection();
                            Thread.sleep(2000);
                        } catch (Exception ignored) { ignored.printStackTrace(); }
                    }
                }
            });
            checkerThread.start();
        }
    }

    public void stopChecking() {
        SdkLog.debug("NetworkUtil; stopNetworkCheckerThread");
        stopped = true;
        if (checkerThread != null) {
            checkerThread.interrupt();
            checkerThread = null;
        }
    }

    private void checkConnection() {

        if (isNetworkAvailable()) {

            // A one-element array lets both anonymous threads share a writable flag, which the
            // timer sets when it fires.
            final boolean[] timedOut = {false};

            final Thread timeoutThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(badConnectionTimeoutMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                    timedOut[0] = true;
                    if (callback != null) {
                        if (connectionState == ConnectionState.CONNECTED) {
                            connectionState = ConnectionState.BAD_CONNECTION;
                            callback.onConnectionChanged(ConnectionState.BAD_CONNECTION);
                        }
                    }
                }
            });

            Thread checkThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long start = System.currentTimeMillis();
                        // The target URL is read from preferences on every check, so a new
                        // endpoint selection takes effect on the next cycle.
                        URL url = new URL(AVApplication.getInstance().getPrefs().getSelectedEndpointField().get());
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        // The verifier defers to the default one, which SecureNetwork's static
                        // initializer sets to StrictHostnameVerifier. Calling
                        // SecureNetwork.getSslContext below loads that class before connect runs.
                        connection.setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
                        connection.setSSLSocketFactory(SecureNetwork.getSslContext().getSocketFactory());
                        connection.setRequestProperty("User-Agent", "AV Android App Network Checker");
                        connection.setRequestProperty("Connection", "close");
                        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                        connection.setReadTimeout(CONNECT_TIMEOUT_MS);
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        connection.disconnect();

                        lastResponseTime = System.currentTimeMillis() - start;

                        // A non-200 response reports NOT_CONNECTED without stopping the timer. If
                        // the timer fires afterwards, the state is no longer CONNECTED, so it
                        // reports nothing.
                        if (responseCode != 200) {
                            if (callback != null) {
                                connectionState = ConnectionState.NOT_CONNECTED;
                                callback.onConnectionChanged(ConnectionState.NOT_CONNECTED);
                            }
                        } else {
                            // A 200 after 300 ms reports CONNECTED and interrupts the timer, which
                            // returns without reporting. A 200 after 1500 ms finds timedOut set
                            // and sends nothing, so the timer's BAD_CONNECTION stands.
                            if (callback != null && !timedOut[0]) {
                                connectionState = ConnectionState.CONNECTED;
                                callback.onConnectionChanged(ConnectionState.CONNECTED);
                                timeoutThread.interrupt();
                            }
                        }
                    } catch (SocketTimeoutException ex) {

                        // Only a timeout becomes NOT_CONNECTED here. Other failures, such as an
                        // unknown host, are only printed below with no callback, so the timer
                        // later reports BAD_CONNECTION if the state was still CONNECTED.
                        SdkLog.errorWithThrowable("NetworkUtil; Error checking internet connection", ex);
                        if (callback != null) {
                            connectionState = ConnectionState.NOT_CONNECTED;
                            callback.onConnectionChanged(ConnectionState.NOT_CONNECTED);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Joining both threads blocks the poller until the probe ends and the timer has fired
            // or been interrupted, so cycles never overlap.
            timeoutThread.start();
            checkThread.start();
            try {
                timeoutThread.join();
                checkThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            SdkLog.debug("NetworkUtil; No network available!");
            // Reports NOT_CONNECTED on every such cycle but leaves connectionState as it is.
            if (callback != null) {
                callback.onConnectionChanged(ConnectionState.NOT_CONNECTED);
            }
        }
    }


}
