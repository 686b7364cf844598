// Stand-in for com.tonyodev.fetch2.Fetch of the Fetch download manager. Every instance shares one
// process-wide set of downloads and listeners (the app uses the default namespace only); transfers
// run over the configured Downloader on a pool as wide as the largest configured limit, and events
// reach the listeners on the main thread.
package com.tonyodev.fetch2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2core.Func;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads live only in this in-memory map and are gone when the process ends, while Fetch stores
 * them in a database and finds them again on the next start.
 */
public class Fetch {
    private static final Object LOCK = new Object();
    private static final Map<Integer, Download> downloads = new LinkedHashMap<>();
    private static final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    private static final AtomicLong order = new AtomicLong();
    private static ThreadPoolExecutor executor;
    private static Downloader downloader;
    private static boolean watchingNetwork;

    private interface Event {
        void send(FetchListener listener, Download download);
    }

    private Fetch(FetchConfiguration config) {
        synchronized (LOCK) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "fetch");
                    t.setDaemon(true);
                    return t;
                });
                // Only the first configuration's downloader is kept here, and a configuration that
                // sets none leaves none; Fetch uses its own HttpUrlConnectionDownloader when none
                // is set.
                downloader = config.httpDownloader;
            }
            if (config.concurrentLimit > executor.getMaximumPoolSize()) {
                executor.setMaximumPoolSize(config.concurrentLimit);
                executor.setCorePoolSize(config.concurrentLimit);
            }
            if (config.retryOnNetworkGain && !watchingNetwork) {
                watchingNetwork = true;
                ConnectivityManager cm = (ConnectivityManager) config.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                cm.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                retryWhere(d -> d.status == Status.FAILED
                                        && (d.error == Error.NO_NETWORK_CONNECTION || d.error == Error.CONNECTION_TIMED_OUT));
                            }
                        });
            }
        }
    }

    public static Fetch getInstance(FetchConfiguration config) {
        return new Fetch(config);
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration config) {
            return new Fetch(config);
        }
    }

    /** A request whose id is already recorded replaces that download and starts over. */
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        // func2 is never called here, while Fetch hands it the Error when a request cannot be
        // enqueued.
        Download d = new Download(request);
        synchronized (LOCK) {
            Download old = downloads.put(d.id, d);
            if (old != null) stop(old, Status.REMOVED);
        }
        emit(d, FetchListener::onAdded);
        synchronized (LOCK) {
            d.status = Status.QUEUED;
        }
        emit(d, (l, s) -> l.onQueued(s, false));
        start(d);
        onMain(() -> func.call(request));
        return this;
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** The stand-in keeps nothing per instance: the shared downloads and listeners stay. */
    public void close() {
    }

    public Fetch getDownloadsWithStatus(Status status, Func<List<Download>> func) {
        return getDownloadsWithStatus(Collections.singletonList(status), func);
    }

    public Fetch getDownloadsWithStatus(List<Status> statuses, Func<List<Download>> func) {
        List<Download> found = new ArrayList<>();
        synchronized (LOCK) {
            for (Download d : downloads.values()) {
                if (statuses.contains(d.status)) found.add(d.copy());
            }
        }
        onMain(() -> func.call(found));
        return this;
    }

    public Fetch pause(int id) {
        Download d;
        synchronized (LOCK) {
            d = downloads.get(id);
            if (d == null || (d.status != Status.QUEUED && d.status != Status.DOWNLOADING)) return this;
            stop(d, Status.PAUSED);
        }
        emit(d, FetchListener::onPaused);
        return this;
    }

    /** Continues a paused download from the bytes already in its file. */
    public Fetch resume(int id) {
        Download d;
        synchronized (LOCK) {
            d = downloads.get(id);
            if (d == null || d.status != Status.PAUSED) return this;
            d.status = Status.QUEUED;
        }
        emit(d, FetchListener::onResumed);
        start(d);
        return this;
    }

    /** Starts a failed or cancelled download again from its first byte. */
    public Fetch retry(int id) {
        retryWhere(d -> d.id == id && (d.status == Status.FAILED || d.status == Status.CANCELLED));
        return this;
    }

    /** Forgets the download; its file stays. */
    public Fetch remove(int id) {
        Download d;
        synchronized (LOCK) {
            d = downloads.remove(id);
            if (d == null) return this;
            stop(d, Status.REMOVED);
        }
        emit(d, FetchListener::onRemoved);
        return this;
    }

    private interface Match {
        boolean test(Download d);
    }

    private static void retryWhere(Match match) {
        List<Download> picked = new ArrayList<>();
        synchronized (LOCK) {
            for (Download d : downloads.values()) {
                if (!match.test(d)) continue;
                d.status = Status.QUEUED;
                d.error = Error.NONE;
                d.downloaded = 0;
                d.total = -1;
                picked.add(d);
            }
        }
        for (Download d : picked) {
            emit(d, (l, s) -> l.onQueued(s, false));
            start(d);
        }
    }

    private static void stop(Download d, Status status) {
        d.status = status;
        if (d.call != null) d.call.cancel();
    }

    private static void start(Download d) {
        long seq = order.incrementAndGet();
        executor.execute(new Task(d, seq));
    }

    private static final class Task implements Runnable, Comparable<Task> {
        final Download d;
        final long seq;

        Task(Download d, long seq) {
            this.d = d;
            this.seq = seq;
        }

        @Override
        public int compareTo(Task o) {
            int p = o.d.priority.compareTo(d.priority);
            return p != 0 ? p : Long.compare(seq, o.seq);
        }

        @Override
        public void run() {
            transfer(d);
        }
    }

    private static boolean current(Download d) {
        return downloads.get(d.id) == d && d.status == Status.DOWNLOADING;
    }

    private static void transfer(Download d) {
        okhttp3.Call call;
        long offset;
        synchronized (LOCK) {
            if (downloads.get(d.id) != d || d.status != Status.QUEUED) return;
            d.status = Status.DOWNLOADING;
            offset = d.downloaded > 0 ? new java.io.File(d.file).length() : 0;
            okhttp3.Request.Builder b = new okhttp3.Request.Builder();
            for (Map.Entry<String, String> h : d.headers.entrySet()) b.header(h.getKey(), h.getValue());
            if (offset > 0) b.header("Range", "bytes=" + offset + "-");
            try {
                call = d.call = downloader.newCall(b.url(d.url).build());
            } catch (IllegalArgumentException e) {
                fail(d, Error.UNKNOWN, e);
                return;
            }
        }
        emit(d, (l, s) -> l.onStarted(s, Collections.emptyList(), 1));
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                synchronized (LOCK) {
                    if (current(d)) fail(d, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL,
                            new IOException("HTTP " + response.code()));
                }
                return;
            }
            boolean partial = response.code() == 206;
            ResponseBody body = response.body();
            long length = body.contentLength();
            synchronized (LOCK) {
                d.downloaded = partial ? offset : 0;
                d.total = length < 0 ? -1 : d.downloaded + length;
            }
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(d.file, partial)) {
                byte[] buf = new byte[8192];
                long mark = System.nanoTime();
                long markBytes = d.downloaded;
                for (int n; (n = in.read(buf)) != -1; ) {
                    synchronized (LOCK) {
                        if (!current(d)) return;
                        out.write(buf, 0, n);
                        d.downloaded += n;
                    }
                    long ms = (System.nanoTime() - mark) / 1_000_000;
                    if (ms >= 1000) {
                        long bps = (d.downloaded - markBytes) * 1000 / ms;
                        long eta = d.total > 0 && bps > 0 ? (d.total - d.downloaded) * 1000 / bps : -1;
                        mark = System.nanoTime();
                        markBytes = d.downloaded;
                        emit(d, (l, s) -> l.onProgress(s, eta, bps));
                    }
                }
            }
            synchronized (LOCK) {
                if (!current(d)) return;
                d.status = Status.COMPLETED;
                d.total = d.downloaded;
            }
            emit(d, FetchListener::onCompleted);
        } catch (Exception e) {
            synchronized (LOCK) {
                if (!current(d)) return;
                fail(d, e instanceof SocketTimeoutException ? Error.CONNECTION_TIMED_OUT
                        : e instanceof UnknownHostException || e instanceof ConnectException ? Error.NO_NETWORK_CONNECTION
                        : Error.UNKNOWN, e);
            }
        }
    }

    private static void fail(Download d, Error error, Throwable throwable) {
        d.status = Status.FAILED;
        d.error = error;
        emit(d, (l, s) -> l.onError(s, error, throwable));
    }

    /**
     * Only onAdded, onQueued, onStarted, onProgress, onCompleted, onError, onPaused, onResumed and
     * onRemoved are ever sent here; onWaitingNetwork, onCancelled, onDeleted and
     * onDownloadBlockUpdated, which Fetch also sends, never are.
     */
    private static void emit(Download d, Event event) {
        Download snapshot;
        synchronized (LOCK) {
            snapshot = d.copy();
        }
        onMain(() -> {
            for (FetchListener l : listeners) event.send(l, snapshot);
        });
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
