/*
 * Decorator for an SSLSocketFactory. Cipher-suite queries go straight to the delegate. Every
 * createSocket overload has the delegate build the socket and then passes it through enableTls
 * before returning it, so no socket leaves this factory without the protocol change.
 */
package com.sky.clientcommon;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps an SSLSocketFactory so every socket it makes has TLSv1.1 and TLSv1.2 enabled, which older
 * Android versions support but leave off.
 */
public class TlsCompatSocketFactory extends SSLSocketFactory {
    /**
     * Protocols to switch on when the socket supports them; this order only decides the order in
     * which they are appended.
     */
    private static final String[] TLS_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};
    /**
     * Does all socket creation; this class changes only the enabled protocol list.
     */
    private final SSLSocketFactory delegate;

    public TlsCompatSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layered overload that wraps an already connected socket; it gets the same protocol
        // change as fresh sockets.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Adds TLSv1.1/1.2 to the enabled protocols, keeping the ones already on (e.g. TLSv1.3).
     */
    private Socket enableTls(Socket socket) {
        // Sockets that are not SSLSocket are returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            Set<String> supported = new HashSet<>(Arrays.asList(sslSocket.getSupportedProtocols()));
            // LinkedHashSet keeps the current order and drops a duplicate when a protocol is
            // already enabled.
            Set<String> enabled = new LinkedHashSet<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : TLS_PROTOCOLS) {
                // Only supported protocols are added, since setEnabledProtocols throws for unknown
                // ones. Example: enabled [TLSv1] with supported [TLSv1, TLSv1.1, TLSv1.2] becomes
                // [TLSv1, TLSv1.1, TLSv1.2].
                if (supported.contains(protocol)) enabled.add(protocol);
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }
}
