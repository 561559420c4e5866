/*
 * Process-wide singleton that owns one numeric handle from NetcoreBridge and wraps bridge calls
 * for GET, POST and ranged transfer requests. create must run before any request, since the
 * request methods return -1 while the handle is not positive; destroy puts it back to 0 so create
 * can run again. Each request gives the bridge an anonymous observer that turns its callbacks into
 * listener calls. POST results are decoded and posted to the main thread, while transfer callbacks
 * reach the listener on whichever thread the bridge calls them, and their return values go back to
 * the bridge.
 */
package com.sydevo.android.netcore;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.soloader.DoNotOptimize;

public class NetcoreClient {
    public static final String TAG = "NetcoreClient";
    /**
     * Zero or less means no bridge instance; create and destroy are the only writers.
     */
    private long handle = 0;
    /**
     * Bound to the main looper so asyncPost can deliver results on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @DoNotOptimize
    private NetcoreClient() {
    }

    /**
     * The holder class is initialized on the first call, so the JVM's class initialization builds
     * the single instance lazily and only once.
     */
    @DoNotOptimize
    public static NetcoreClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @DoNotOptimize
    public int asyncGet(String url) {
        if (handle <= 0) {
            return -1;
        }

        // The receiver's override only forwards to its parent, so the caller gets a task id but no
        // result through this client.
        return NetcoreBridge.asyncGet(this.handle, url, new HttpReceiverHelper() {
            @Override
            public void onHttpReceiver(int id, int code, int length, byte[] bytes) {
                super.onHttpReceiver(id, code, length, bytes);
            }
        });
    }

    @DoNotOptimize
    public int asyncPost(String url, byte[] post, int postLen, final INetcoreListener listener) {
        if (handle <= 0) {
            return -1;
        }

        return NetcoreBridge.asyncPost(handle, url, post, postLen, new HttpObserverHelper() {
            @Override
            public void onProgressRate(int id, double now, double max) {

            }

            @Override
            public void onCompleted(int id, int code, int length, byte[] bytes) {
                // The third callback argument is used as a start index, and the bytes from it to
                // the array's end become the text. For example, a 120-byte array with 20 gives a
                // 100-byte string from index 20, decoded with the platform default charset.
                final int len = bytes.length - length;
                final String result = new String(bytes, length, len);
                Log.i(TAG, "## II: onCompleted: TaskID <" + id + "> Code(" + code + ") - " + result);

                // The listener runs on the main thread with the status code and the decoded
                // string; a null listener leaves only the log line.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onReceiver(code, result);
                        }
                    }
                });
            }
        });
    }

    @DoNotOptimize
    public void create() {
        // The bridge is called only when no handle is held, so repeated calls keep the first
        // handle.
        if (handle <= 0) {
            this.handle = NetcoreBridge.create();
            Log.i(TAG, "## II: handle： " + this.handle);
        }
    }

    @DoNotOptimize
    public void destroy() {
        if (handle > 0) {
            NetcoreBridge.destroy(this.handle);
            // Reset after destroying so later request methods see no handle and return -1.
            handle = 0;
        }
    }

    @DoNotOptimize
    public void start() {
        if (handle > 0) {
            NetcoreBridge.start(this.handle);
        }
    }

    /**
     * Unlike start and stop, the handle is passed through without being checked.
     */
    @DoNotOptimize
    public boolean startHttpTask(int id) {
        return NetcoreBridge.startHttpTask(this.handle, id);
    }

    @DoNotOptimize
    public void stop() {
        if (handle > 0) {
            NetcoreBridge.stop(this.handle);
        }
    }

    @DoNotOptimize
    public void stopHttpTask(int id) {
        NetcoreBridge.stopHttpTask(this.handle, id);
    }

    @DoNotOptimize
    public int transmission(String url, long[] ranges, final ITransmissionListener listener) {
        if (handle <= 0) {
            return -1;
        }

        // Each callback prefers the listener's return value and falls back to the parent's when
        // the listener is null; unlike asyncPost, nothing is posted to the main handler.
        return NetcoreBridge.transmission(this.handle, url, ranges, new HttpAdapterObserverHelper() {
            @Override
            public int onBlock(long offset, byte[] data, int length) {
                if (listener != null) {
                    return listener.onBlock(offset, data, length);
                }

                return super.onBlock(offset, data, length);
            }

            @Override
            public void onComplete(long size, boolean completed) {
                // The parent runs before the listener is told the final size and the completion
                // flag.
                super.onComplete(size, completed);
                if (listener != null) {
                    listener.onComplete(size, completed);
                }
            }

            @Override
            public int onHttpValid(int code, long size) {
                Log.i(TAG, "## II: onHttpValid: response code: " + code + " content length: " + size);
                if (listener != null) {
                    return listener.onHttpValid(code, size);
                }

                return super.onHttpValid(code, size);
            }
        });
    }

    @DoNotOptimize
    public int transmissionTask(String url, long[] ranges, final ITransmissionListener listener) {
        if (handle <= 0) {
            return -1;
        }

        // The observer wiring is the same as in transmission and only the bridge entry point
        // differs; Transmission uses this form and then calls startHttpTask with the returned id.
        return NetcoreBridge.transmissionTask(handle, url, ranges, new HttpAdapterObserverHelper() {
            @Override
            public int onBlock(long offset, byte[] data, int length) {
                if (listener != null) {
                    return listener.onBlock(offset, data, length);
                }

                return super.onBlock(offset, data, length);
            }

            @Override
            public void onComplete(long size, boolean completed) {
                super.onComplete(size, completed);
                if (listener != null) {
                    listener.onComplete(size, completed);
                }
            }

            @Override
            public int onHttpValid(int code, long size) {
                Log.i(TAG, "## II: onHttpValid: response code: " + code + " content length: " + size);
                if (listener != null) {
                    return listener.onHttpValid(code, size);
                }

                return super.onHttpValid(code, size);
            }
        });
    }

    private static class InstanceHolder {
        private static final NetcoreClient INSTANCE = new NetcoreClient();
    }
}
