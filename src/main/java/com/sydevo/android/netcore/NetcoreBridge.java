/*
 * Keeps a static table of engines keyed by the handles that create returns; start gives an engine
 * a cached thread pool, and only then do requests and downloads accept work. asyncGet and
 * asyncPost read the whole body and pass it to a callback on the worker thread. A download is
 * registered by transmissionTask and queued by startHttpTask, then streams blocks to its listener.
 * stop flags every registered download and shuts the pool down; destroy also forgets the handle.
 */
package com.sydevo.android.netcore;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The HTTP engine behind NetcoreClient. A handle is an engine; once started, it runs each request
 * on a worker thread over HttpURLConnection. Every call on an unknown or stopped handle answers -1
 * (or false).
 */
public class NetcoreBridge {
    private static final String TAG = "NetcoreBridge";
    /**
     * Read buffer size, so onBlock gets at most 16384 bytes per call.
     */
    private static final int BLOCK_SIZE = 16 * 1024;
    /**
     * Both counters increment before use, so handles and task ids start at 1 and -1 stays free as
     * a failure answer; task ids are shared across all engines.
     */
    private static final AtomicLong handles = new AtomicLong(0);
    private static final AtomicInteger taskIds = new AtomicInteger(0);
    /**
     * Concurrent maps let any thread look up engines and tasks without locking.
     */
    private static final Map<Long, Engine> engines = new ConcurrentHashMap<>();

    private static class Engine {
        /**
         * Null while the engine is stopped; volatile so that a start or stop on one thread is seen
         * by callers on other threads.
         */
        private volatile ExecutorService executor = null;
        /**
         * Downloads keyed by task id; transmissionTask adds entries, and only stopHttpTask removes
         * them.
         */
        private final Map<Integer, Download> tasks = new ConcurrentHashMap<>();
    }

    /**
     * One download; each startHttpTask queues its run on a pool thread, which reports through the
     * listener.
     */
    private static class Download implements Runnable {
        private final int id;
        private final String url;
        private final long[] ranges;
        private final ITransmissionListener listener;
        /**
         * Set by stop, by stopHttpTask, or by the run itself when onBlock refuses a block; it is
         * checked before each read.
         */
        private volatile boolean stopped = false;

        Download(int id, String url, long[] ranges, ITransmissionListener listener) {
            this.id = id;
            this.url = url;
            this.ranges = ranges;
            this.listener = listener;
        }

        @Override
        public void run() {
            // ranges[0] is the first byte, clamped to 0; a null or empty array starts at byte 0.
            long offset = ranges != null && ranges.length > 0 ? Math.max(0, ranges[0]) : 0;
            long received = 0;
            boolean completed = false;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // ranges[1] is the inclusive last byte and a negative value leaves the range open:
                // {100, -1} sends bytes=100-, {0, 499} sends bytes=0-499, and {0, -1} sends no
                // Range header.
                long end = ranges != null && ranges.length > 1 ? ranges[1] : -1;
                if (offset > 0 || end >= 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-" + (end >= 0 ? end : ""));
                }
                int code = connection.getResponseCode();
                // The listener sees every status code with the reported length (-1 when unknown),
                // but the body is read only for a 2xx code that the listener did not refuse.
                if (listener.onHttpValid(code, connection.getContentLengthLong()) >= 0 && code / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[BLOCK_SIZE];
                        int n;
                        // The loop ends on the stop flag, at the end of the stream or on a
                        // zero-length read; each block's absolute offset is the start offset plus
                        // the bytes already accepted.
                        while (!stopped && (n = in.read(buffer)) > 0) {
                            if (listener.onBlock(offset + received, buffer, n) < 0) {
                                stopped = true;
                                break;
                            }
                            // A refused block is not counted, so the final position covers only
                            // accepted bytes.
                            received += n;
                        }
                        // True only when the stream ended without a stop; a non-2xx code or a
                        // refusal in onHttpValid leaves it false.
                        completed = !stopped;
                    }
                }
            } catch (Exception e) {
                // Network and listener exceptions are logged instead of thrown, so onComplete is
                // still reached.
                Log.w(TAG, "## WW: transmission <" + id + "> " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Called after every run, once the connection is closed, with the absolute position
            // reached: a download from offset 100 that accepted 50 bytes reports 150.
            listener.onComplete(offset + received, completed);
        }
    }

    private static Engine running(long handle) {
        // An engine counts as running only if it exists and has a pool.
        Engine engine = engines.get(handle);
        return engine != null && engine.executor != null ? engine : null;
    }

    public static long create() {
        long handle = handles.incrementAndGet();
        engines.put(handle, new Engine());
        return handle;
    }

    public static void start(long handle) {
        Engine engine = engines.get(handle);
        // A second start keeps the first pool; a stopped engine gets a new pool.
        if (engine != null && engine.executor == null) {
            engine.executor = Executors.newCachedThreadPool();
        }
    }

    public static void stop(long handle) {
        Engine engine = engines.get(handle);
        if (engine != null && engine.executor != null) {
            // Flags all registered downloads, started or not, so each running one ends before its
            // next read.
            for (Download task : engine.tasks.values()) {
                task.stopped = true;
            }
            // shutdown lets running and queued tasks finish, so HTTP requests already in flight
            // still deliver their answers.
            engine.executor.shutdown();
            engine.executor = null;
        }
    }

    public static void destroy(long handle) {
        // Stops first so that the pool is shut down before the handle is forgotten.
        stop(handle);
        engines.remove(handle);
    }

    /**
     * Blocking request: a non-null post makes it a POST of the first postLen bytes. The status
     * goes out through code[0], so the caller keeps it even if reading the body throws.
     */
    private static byte[] request(String url, byte[] post, int postLen, int[] code) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (post != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(post, 0, postLen);
                }
            }
            code[0] = connection.getResponseCode();
            // For codes of 400 and above the body comes from the error stream, which can be null,
            // and then the body is empty.
            InputStream in = code[0] >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[BLOCK_SIZE];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private interface Answer {
        void deliver(int id, int code, byte[] body);
    }

    /**
     * Runs the request on a worker; a failed request is answered with code -1 and no body.
     */
    private static int async(long handle, final String url, final byte[] post, final int postLen, final Answer answer) {
        // When the engine is not running, no task id is taken and -1 comes back; otherwise the id
        // returns at once and the answer arrives later on a pool thread.
        Engine engine = running(handle);
        if (engine == null) {
            return -1;
        }
        final int id = taskIds.incrementAndGet();
        engine.executor.execute(new Runnable() {
            @Override
            public void run() {
                // These defaults form the failure answer: a failure before any status keeps -1 and
                // an empty body, while a failure after the status keeps the real code with an
                // empty body.
                int[] code = {-1};
                byte[] body = new byte[0];
                try {
                    body = request(url, post, postLen, code);
                } catch (Exception e) {
                    Log.w(TAG, "## WW: request <" + id + "> " + e);
                }
                answer.deliver(id, code[0], body);
            }
        });
        return id;
    }

    public static int asyncGet(long handle, String url, final HttpReceiverHelper receiver) {
        return async(handle, url, null, 0, new Answer() {
            @Override
            public void deliver(int id, int code, byte[] body) {
                // The length is that of the whole body, or 0 when the request failed.
                receiver.onHttpReceiver(id, code, body.length, body);
            }
        });
    }

    /**
     * The observer's onCompleted gets the whole answer with offset 0.
     */
    public static int asyncPost(long handle, String url, byte[] post, final int postLen, final HttpObserverHelper observer) {
        return async(handle, url, post, postLen, new Answer() {
            @Override
            public void deliver(int id, int code, byte[] body) {
                // Progress is reported once, with postLen as both values, and only when a status
                // code was received.
                if (code >= 0) {
                    observer.onProgressRate(id, postLen, postLen);
                }
                observer.onCompleted(id, code, 0, body);
            }
        });
    }

    /**
     * A download of the byte range [ranges[0], ranges[1]] (-1: to the end) that starts at once.
     */
    public static int transmission(long handle, String url, long[] ranges, HttpAdapterObserverHelper observer) {
        // Queues the download only when registration gave a positive id; -1 passes straight
        // through.
        int id = transmissionTask(handle, url, ranges, observer);
        if (id > 0) {
            startHttpTask(handle, id);
        }
        return id;
    }

    /**
     * A download that waits for startHttpTask.
     */
    public static int transmissionTask(long handle, String url, long[] ranges, HttpAdapterObserverHelper observer) {
        Engine engine = running(handle);
        if (engine == null) {
            return -1;
        }
        int id = taskIds.incrementAndGet();
        // Registered but not queued, so it can be started later with this id.
        engine.tasks.put(id, new Download(id, url, ranges, observer));
        return id;
    }

    public static boolean startHttpTask(long handle, int id) {
        Engine engine = running(handle);
        // False when the engine is not running, or when the id was never registered or
        // stopHttpTask has removed it.
        Download task = engine == null ? null : engine.tasks.get(id);
        if (task == null) {
            return false;
        }
        engine.executor.execute(task);
        return true;
    }

    public static void stopHttpTask(long handle, int id) {
        // Also works on a stopped engine: the task is removed and flagged, so a running download
        // ends before its next read and the id can no longer be started.
        Engine engine = engines.get(handle);
        Download task = engine == null ? null : engine.tasks.remove(id);
        if (task != null) {
            task.stopped = true;
        }
    }
}
