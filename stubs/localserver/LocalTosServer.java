// Stand-in for TOS's multipart API and for the server behind the callback URL, on 127.0.0.1:
// a completed upload joins the listed parts into {folder}/{key}; bodies POSTed to /callback are kept.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves a multipart upload on a loopback port: the query uploads returns a new UploadId, a PUT
 * with partNumber stores a part and answers its ETag, and a request listing parts with matching
 * ETags joins them into a file under the folder; paths starting with callback keep their bodies,
 * which awaitCallback polls every 50 ms.
 */
public class LocalTosServer {
    private final File mFolder;
    private final HttpServer mServer;
    private final AtomicInteger mRequests = new AtomicInteger();
    private final Map<String, Map<Integer, byte[]>> mUploads = new ConcurrentHashMap<>();
    private final List<String> mCallbacks = new CopyOnWriteArrayList<>();

    public LocalTosServer(File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                answer(exchange, 400, e.toString());
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public int requestCount() {
        return mRequests.get();
    }

    public List<String> callbacks() {
        return mCallbacks;
    }

    public boolean awaitCallback(String event, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (mCallbacks.toString().contains("\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }

    /**
     * No signature or credential header is checked here, unlike TOS, which rejects unsigned
     * requests to private buckets.
     */
    private void handle(HttpExchange exchange) throws Exception {
        mRequests.incrementAndGet();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String key = exchange.getRequestURI().getPath().substring(1);
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String uploadId = query.replaceAll(".*uploadId=", "");
        Map<Integer, byte[]> parts = mUploads.get(uploadId);
        if (key.startsWith("callback")) {
            mCallbacks.add(new String(body, "UTF-8"));
            answer(exchange, 200, "");
        } else if (query.equals("uploads")) {
            String id = "upload-" + mRequests.get();
            mUploads.put(id, new ConcurrentHashMap<>());
            answer(exchange, 200, new JSONObject().put("UploadId", id).toString());
        } else if (parts == null) {
            answer(exchange, 404, "no upload " + uploadId);
        } else if (exchange.getRequestMethod().equals("PUT")) {
            parts.put(Integer.parseInt(query.replaceAll("partNumber=(\\d+).*", "$1")), body);
            exchange.getResponseHeaders().set("ETag", etag(body));
            answer(exchange, 200, "");
        } else {
            JSONArray listed = new JSONObject(new String(body, "UTF-8")).getJSONArray("Parts");
            ByteArrayOutputStream object = new ByteArrayOutputStream();
            for (int i = 0; i < listed.length(); i++) {
                JSONObject part = listed.getJSONObject(i);
                byte[] data = parts.get(part.getInt("PartNumber"));
                if (data == null || !etag(data).equals(part.getString("ETag"))) {
                    throw new IOException("unknown part " + part);
                }
                object.write(data);
            }
            File file = new File(mFolder, key);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), object.toByteArray());
            mUploads.remove(uploadId);
            answer(exchange, 200, "");
        }
    }

    private static String etag(byte[] data) {
        return "\"" + Integer.toHexString(Arrays.hashCode(data)) + "\"";
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
