package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * SSL socket that never has SSLv3 enabled, whatever its factory or caller asks for.
 */
class SslSocketWrapper extends DelegatingSslSocket {

    SslSocketWrapper(SSLSocket delegate) {
        super(delegate);
        setEnabledProtocols(delegate.getEnabledProtocols());
    }

    @Override
    public void setEnabledProtocols(String[] protocols) {
        List<String> enabled = new ArrayList<>();
        for (String protocol : protocols) {
            if (!"SSLv3".equals(protocol)) {
                enabled.add(protocol);
            }
        }
        super.setEnabledProtocols(enabled.toArray(new String[0]));
    }
}
