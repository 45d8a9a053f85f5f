/*
 * An SSLSocketFactory that forwards every call to the factory that was the HttpsURLConnection
 * default when it was constructed. It wraps each SSLSocket it returns in SslSocketWrapper.
 * SecureNetwork installs it as the process-wide default, so default HTTPS connections get wrapped
 * sockets.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class WrappingSslSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public WrappingSslSocketFactory() {
        // The delegate is captured once at construction. In SecureNetwork's static initializer the
        // constructor runs before setDefaultSSLSocketFactory, so this is the previous default
        // rather than this factory, and no call loops back here.
        this.delegate = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    private static Socket wrapSocket(Socket socket) {
        // Sockets that are not an SSLSocket, or are already wrapped, are returned as they are, so
        // a socket is never wrapped twice.
        if (socket instanceof SSLSocket && !(socket instanceof SslSocketWrapper)) {
            return new SslSocketWrapper((SSLSocket) socket);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return wrapSocket(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrapSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return wrapSocket(delegate.createSocket(host, port, localAddress, localPort));
    }
}
