/*
 * Wraps an existing SSLSocket and passes socket, TLS and equality calls to it, holding no state
 * besides the delegate reference. The wrapper's own inherited socket state is never connected;
 * every overridden method reads or changes the delegate instead. Subclasses reach the wrapped
 * socket through the protected mDelegate. SSLSocket methods not overridden here run the base
 * implementation on the wrapper.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * SSL socket that forwards every call to a wrapped socket
 */
class DelegatingSslSocket extends SSLSocket
{
	/**
	 * Fixed at construction; every forwarded call targets this one socket, so it must be non-null
	 * for any call to work.
	 */
	protected final SSLSocket mDelegate;

	DelegatingSslSocket( SSLSocket impl )
	{
		// The socket is stored as given, so the wrapper and the caller's reference act on the same
		// connection.
		mDelegate = impl;
	}

	@Override
	public String[] getSupportedCipherSuites()
	{
		return mDelegate.getSupportedCipherSuites();
	}

	@Override
	public String[] getEnabledCipherSuites()
	{
		return mDelegate.getEnabledCipherSuites();
	}

	@Override
	public void setEnabledCipherSuites( String[] suites )
	{
		// The setting lives only in the delegate, so getEnabledCipherSuites reads back whatever
		// the delegate kept.
		mDelegate.setEnabledCipherSuites( suites );
	}

	@Override
	public String[] getSupportedProtocols()
	{
		return mDelegate.getSupportedProtocols();
	}

	@Override
	public String[] getEnabledProtocols()
	{
		return mDelegate.getEnabledProtocols();
	}

	@Override
	public void setEnabledProtocols( String[] protocols )
	{
		mDelegate.setEnabledProtocols( protocols );
	}

	@Override
	public SSLSession getSession()
	{
		// Under the SSLSocket contract, the delegate may run the handshake here if none has
		// finished yet.
		return mDelegate.getSession();
	}

	@Override
	public void addHandshakeCompletedListener( HandshakeCompletedListener listener )
	{
		// Listeners are registered on the delegate, so they must be removed through it too and
		// hear of its handshakes.
		mDelegate.addHandshakeCompletedListener( listener );
	}

	@Override
	public void removeHandshakeCompletedListener( HandshakeCompletedListener listener )
	{
		mDelegate.removeHandshakeCompletedListener( listener );
	}

	@Override
	public void startHandshake() throws IOException
	{
		mDelegate.startHandshake();
	}

	@Override
	public void setUseClientMode( boolean mode )
	{
		// As for any SSLSocket, this has to be set before the handshake begins.
		mDelegate.setUseClientMode( mode );
	}

	@Override
	public boolean getUseClientMode()
	{
		return mDelegate.getUseClientMode();
	}

	@Override
	public void setNeedClientAuth( boolean need )
	{
		mDelegate.setNeedClientAuth( need );
	}

	@Override
	public void setWantClientAuth( boolean want )
	{
		mDelegate.setWantClientAuth( want );
	}

	@Override
	public boolean getNeedClientAuth()
	{
		return mDelegate.getNeedClientAuth();
	}

	@Override
	public boolean getWantClientAuth()
	{
		return mDelegate.getWantClientAuth();
	}

	@Override
	public void setEnableSessionCreation( boolean flag )
	{
		mDelegate.setEnableSessionCreation( flag );
	}

	@Override
	public boolean getEnableSessionCreation()
	{
		return mDelegate.getEnableSessionCreation();
	}

	@Override
	public void bind( SocketAddress localAddr ) throws IOException
	{
		mDelegate.bind( localAddr );
	}

	@Override
	public synchronized void close() throws IOException
	{
		// The lock is this wrapper's monitor, not the delegate's; once closed, isClosed reports
		// true through the delegate.
		mDelegate.close();
	}

	@Override
	public void connect( SocketAddress remoteAddr ) throws IOException
	{
		// Connecting goes to the delegate, so isConnected, getPort and getInetAddress all report
		// on that same socket.
		mDelegate.connect( remoteAddr );
	}

	@Override
	public void connect( SocketAddress remoteAddr, int timeout ) throws IOException
	{
		// The timeout is in milliseconds and zero means no limit, as for Socket.connect.
		mDelegate.connect( remoteAddr, timeout );
	}

	@Override
	public SocketChannel getChannel()
	{
		// Returns the delegate's channel, which Socket gives as null for a socket not created from
		// a channel.
		return mDelegate.getChannel();
	}

	@Override
	public InetAddress getInetAddress()
	{
		return mDelegate.getInetAddress();
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		// Bytes read and written pass through the delegate's streams and never through this
		// object.
		return mDelegate.getInputStream();
	}

	@Override
	public boolean getKeepAlive() throws SocketException
	{
		return mDelegate.getKeepAlive();
	}

	@Override
	public InetAddress getLocalAddress()
	{
		return mDelegate.getLocalAddress();
	}

	@Override
	public int getLocalPort()
	{
		return mDelegate.getLocalPort();
	}

	@Override
	public SocketAddress getLocalSocketAddress()
	{
		return mDelegate.getLocalSocketAddress();
	}

	@Override
	public boolean getOOBInline() throws SocketException
	{
		return mDelegate.getOOBInline();
	}

	@Override
	public OutputStream getOutputStream() throws IOException
	{
		return mDelegate.getOutputStream();
	}

	@Override
	public int getPort()
	{
		return mDelegate.getPort();
	}

	@Override
	public synchronized int getReceiveBufferSize() throws SocketException
	{
		// Like the other synchronized getters and setters here, this holds the wrapper's lock
		// around the delegate call.
		return mDelegate.getReceiveBufferSize();
	}

	@Override
	public SocketAddress getRemoteSocketAddress()
	{
		return mDelegate.getRemoteSocketAddress();
	}

	@Override
	public boolean getReuseAddress() throws SocketException
	{
		return mDelegate.getReuseAddress();
	}

	@Override
	public synchronized int getSendBufferSize() throws SocketException
	{
		return mDelegate.getSendBufferSize();
	}

	@Override
	public int getSoLinger() throws SocketException
	{
		return mDelegate.getSoLinger();
	}

	@Override
	public synchronized int getSoTimeout() throws SocketException
	{
		return mDelegate.getSoTimeout();
	}

	@Override
	public boolean getTcpNoDelay() throws SocketException
	{
		return mDelegate.getTcpNoDelay();
	}

	@Override
	public int getTrafficClass() throws SocketException
	{
		return mDelegate.getTrafficClass();
	}

	@Override
	public boolean isBound()
	{
		return mDelegate.isBound();
	}

	@Override
	public boolean isClosed()
	{
		return mDelegate.isClosed();
	}

	@Override
	public boolean isConnected()
	{
		return mDelegate.isConnected();
	}

	@Override
	public boolean isInputShutdown()
	{
		return mDelegate.isInputShutdown();
	}

	@Override
	public boolean isOutputShutdown()
	{
		return mDelegate.isOutputShutdown();
	}

	@Override
	public void sendUrgentData( int value ) throws IOException
	{
		mDelegate.sendUrgentData( value );
	}

	@Override
	public void setKeepAlive( boolean keepAlive ) throws SocketException
	{
		mDelegate.setKeepAlive( keepAlive );
	}

	@Override
	public void setOOBInline( boolean oobinline ) throws SocketException
	{
		mDelegate.setOOBInline( oobinline );
	}

	@Override
	public void setPerformancePreferences( int connectionTime, int latency, int bandwidth )
	{
		mDelegate.setPerformancePreferences( connectionTime, latency, bandwidth );
	}

	@Override
	public synchronized void setReceiveBufferSize( int size ) throws SocketException
	{
		mDelegate.setReceiveBufferSize( size );
	}

	@Override
	public void setReuseAddress( boolean reuse ) throws SocketException
	{
		mDelegate.setReuseAddress( reuse );
	}

	@Override
	public synchronized void setSendBufferSize( int size ) throws SocketException
	{
		mDelegate.setSendBufferSize( size );
	}

	@Override
	public void setSoLinger( boolean on, int timeout ) throws SocketException
	{
		// The linger time is in seconds and applies when the delegate is closed.
		mDelegate.setSoLinger( on, timeout );
	}

	@Override
	public synchronized void setSoTimeout( int timeout ) throws SocketException
	{
		mDelegate.setSoTimeout( timeout );
	}

	@Override
	public void setSSLParameters( SSLParameters p )
	{
		// Only the setter is overridden; getSSLParameters comes from SSLSocket and runs on the
		// wrapper.
		mDelegate.setSSLParameters( p );
	}

	@Override
	public void setTcpNoDelay( boolean on ) throws SocketException
	{
		mDelegate.setTcpNoDelay( on );
	}

	@Override
	public void setTrafficClass( int value ) throws SocketException
	{
		mDelegate.setTrafficClass( value );
	}

	@Override
	public void shutdownInput() throws IOException
	{
		mDelegate.shutdownInput();
	}

	@Override
	public void shutdownOutput() throws IOException
	{
		mDelegate.shutdownOutput();
	}

	@Override
	public String toString()
	{
		// The text describes the delegate, so logs show the wrapped socket's details.
		return mDelegate.toString();
	}

	/**
	 * A wrapper equals itself and its wrapped socket, so it is not equal to another wrapper of the
	 * same socket.
	 */
	@Override
	public boolean equals( Object o )
	{
		return o == this || mDelegate.equals( o );
	}

	@Override
	public int hashCode()
	{
		// Sharing the delegate's hash code keeps this wrapper and its delegate, which it counts as
		// equal, on the same hash.
		return mDelegate.hashCode();
	}
}
