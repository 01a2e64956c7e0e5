package gifhost;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.spi.URLStreamHandlerProvider;

/**
 * Replacement of the GIF host that EditStatus and EditVideo download GIF stickers from
 * (https://media1.giphy.com/media/<id>/200.gif), so that no run calls a remote host. Registered in
 * META-INF/services, it gives java.net.URL the https handler: that host's paths are answered from the files
 * under stubs/media1.giphy.com/ on the classpath (404 for any other path); every other URL goes to the JDK's
 * own https handler (reached with --add-exports java.base/sun.net.www.protocol.https, see the pom's surefire
 * argLine). java.net.URL asks the system class loader for it, so it also works under Robolectric.
 */
public class GifHost extends URLStreamHandlerProvider {
    static final String HOST = "media1.giphy.com";

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return "https".equals(protocol) ? new Handler() : null;
    }

    static class Handler extends URLStreamHandler {
        private URLStreamHandler jdk;

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            if (HOST.equalsIgnoreCase(url.getHost())) {
                return new Connection(url);
            }
            try {
                if (jdk == null) {
                    jdk = (URLStreamHandler) Class.forName("sun.net.www.protocol.https.Handler").getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
            URL real = new URL(null, url.toExternalForm(), jdk);
            return proxy == null ? real.openConnection() : real.openConnection(proxy);
        }
    }

    /** A response of the GIF host: 200 with the file, or 404. */
    static class Connection extends HttpURLConnection {
        private final byte[] body;

        Connection(URL url) throws IOException {
            super(url);
            InputStream file = GifHost.class.getClassLoader().getResourceAsStream(HOST + url.getPath());
            body = file == null ? null : file.readAllBytes();
            responseCode = file == null ? HTTP_NOT_FOUND : HTTP_OK;
            responseMessage = file == null ? "Not Found" : "OK";
            if (file != null) {
                file.close();
            }
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            connect();
            if (body == null) {
                throw new FileNotFoundException(url.toString());
            }
            return new ByteArrayInputStream(body);
        }

        @Override
        public String getHeaderField(String name) {
            if ("content-length".equalsIgnoreCase(name)) {
                return body == null ? null : String.valueOf(body.length);
            }
            // Only these two headers are answered; any other gives null, although a real server
            // sends more.
            return "content-type".equalsIgnoreCase(name) && body != null ? "image/gif" : null;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
