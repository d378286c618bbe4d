package com.qd.smreader.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.nd.net.download.ProgressNotifier;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download service: file downloads queued one after another, with their progress, pause,
 * resume and cancel told to the registered clients (the download panels) on the main thread.
 */
public class DownloadManagerService extends Service {

    /** The tasks of the running service, by type and id. */
    private static final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();

    private final ArrayList<DownloadClient> clients = new ArrayList<DownloadClient>();
    private final ArrayList<IDownloadData> dataCallbacks = new ArrayList<IDownloadData>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService queue;

    private final DownloadServiceStub binder = new DownloadServiceStub() {
        @Override
        public void registerClient(DownloadClient client) {
            if (client != null) {
                synchronized (clients) {
                    clients.add(client);
                }
            }
        }

        @Override
        public void registerDataCallback(IDownloadData data) {
            if (data != null) {
                synchronized (dataCallbacks) {
                    dataCallbacks.add(data);
                }
            }
        }

        @Override
        public void addTask(int type, String id, String url, String path) {
            Task task = tasks.get(key(type, id));
            if (task != null && task.isActive()) {
                return;
            }
            task = new Task(type, id, url, path);
            tasks.put(key(type, id), task);
            enqueue(task);
        }

        @Override
        public void startTask(int type, String id) {
            Task task = tasks.get(key(type, id));
            if (task != null && !task.isActive()) {
                enqueue(task);
                notifyClients(task, EVENT_RESUME, 0);
            }
        }

        @Override
        public void pauseTask(int type, String id) {
            Task task = tasks.get(key(type, id));
            if (task != null) {
                task.stop(DownloadData.STATE_PAUSED);
                notifyClients(task, EVENT_PAUSE, 0);
            }
        }

        @Override
        public void cancelTask(int type, String id) {
            Task task = tasks.remove(key(type, id));
            if (task != null) {
                task.stop(DownloadData.STATE_CANCELLED);
                notifyClients(task, EVENT_CANCEL, 0);
            }
        }

        @Override
        public boolean isDownloading(String id) {
            for (Task task : tasks.values()) {
                if (task.id.equals(id) && task.isActive()) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        queue = Executors.newSingleThreadExecutor();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        synchronized (clients) {
            clients.clear();
        }
        // true: the system calls onUnbind again each time the last client leaves, not only the
        // first time.
        return true;
    }

    @Override
    public void onDestroy() {
        for (Task task : tasks.values()) {
            task.stop(DownloadData.STATE_PAUSED);
        }
        tasks.clear();
        queue.shutdownNow();
        super.onDestroy();
    }

    /** Stops the download of this data if the service runs it. */
    public static void cancel(DownloadData data) {
        Task task = tasks.remove(key(data.getType(), data.getId()));
        if (task != null) {
            task.stop(DownloadData.STATE_CANCELLED);
        }
    }

    /** Stops the download that writes the file at path, if one runs; a cancelled one is forgotten. */
    public static void stop(String path, int state) {
        for (Map.Entry<String, Task> entry : tasks.entrySet()) {
            Task task = entry.getValue();
            if (task.path != null && task.path.equals(path)) {
                if (state == DownloadData.STATE_CANCELLED) {
                    tasks.remove(entry.getKey());
                }
                task.stop(state);
            }
        }
    }

    private static String key(int type, String id) {
        return type + ":" + id;
    }

    private void enqueue(final Task task) {
        task.state = DownloadData.STATE_WAITING;
        queue.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_FINISH = 2;
    private static final int EVENT_ERROR = 3;
    private static final int EVENT_CANCEL = 4;
    private static final int EVENT_PAUSE = 5;
    private static final int EVENT_RESUME = 6;

    /** Tells every client (and the data callbacks of the task) about an event, on the main thread. */
    void notifyClients(final Task task, final int event, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadClient[] all;
                synchronized (clients) {
                    all = clients.toArray(new DownloadClient[clients.size()]);
                }
                for (DownloadClient client : all) {
                    try {
                        switch (event) {
                            case EVENT_START:
                                client.onStart();
                                break;
                            case EVENT_PROGRESS:
                                client.onProgress(task.type, task.id, progress);
                                break;
                            case EVENT_FINISH:
                                client.onFinish(task.type, task.id);
                                break;
                            case EVENT_ERROR:
                                client.onError(task.type, task.id);
                                break;
                            case EVENT_CANCEL:
                                client.onCancel(task.type, task.id);
                                break;
                            case EVENT_PAUSE:
                                client.onPause(task.type, task.id);
                                break;
                            default:
                                client.onResume(task.type, task.id);
                                break;
                        }
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
                IDownloadData[] data;
                synchronized (dataCallbacks) {
                    data = dataCallbacks.toArray(new IDownloadData[dataCallbacks.size()]);
                }
                for (IDownloadData callback : data) {
                    try {
                        if (task.id.equals(callback.getId()) && task.type == callback.getType()) {
                            callback.setProgress(task.progress);
                            callback.setState(task.state);
                        }
                    } catch (RemoteException e) {
                        Logger.error(e);
                    }
                }
            }
        });
    }

    /** One download; run blocks the queue thread until the file is saved, failed or stopped. */
    final class Task {
        final int type;
        final String id;
        final String url;
        final String path;
        volatile int state = DownloadData.STATE_WAITING;
        volatile int progress;
        volatile int session = -1;
        private volatile CountDownLatch done;

        Task(int type, String id, String url, String path) {
            this.type = type;
            this.id = id;
            this.url = url;
            this.path = path;
        }

        boolean isActive() {
            return state == DownloadData.STATE_WAITING || state == DownloadData.STATE_DOWNLOADING;
        }

        void stop(int newState) {
            state = newState;
            if (session >= 0) {
                ProgressNotifier.cancel(session, null);
            }
            CountDownLatch latch = done;
            if (latch != null) {
                latch.countDown();
            }
        }

        void run() {
            if (state != DownloadData.STATE_WAITING) {
                return;
            }
            state = DownloadData.STATE_DOWNLOADING;
            progress = 0;
            done = new CountDownLatch(1);
            notifyClients(this, EVENT_START, 0);
            DownloadRequest request = DownloadManager.createRequest(HttpMethod.get);
            try {
                request.sendUploadWithRetry(url, path, true, new DownloadCallback<Integer>() {
                    @Override
                    public void onConnected(int sessionId) {
                        session = sessionId;
                    }

                    @Override
                    public void onStatus(int permille) {
                        progress = permille;
                        notifyClients(Task.this, EVENT_PROGRESS, permille);
                    }

                    @Override
                    public void onComplete(Integer code, String location) {
                        if (state == DownloadData.STATE_DOWNLOADING) {
                            state = DownloadData.STATE_FINISHED;
                            progress = 1000;
                            notifyClients(Task.this, EVENT_PROGRESS, progress);
                            notifyClients(Task.this, EVENT_FINISH, progress);
                        }
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, ErrorStage stage, Exception exception) {
                        if (state == DownloadData.STATE_DOWNLOADING) {
                            state = DownloadData.STATE_ERROR;
                            notifyClients(Task.this, EVENT_ERROR, progress);
                        }
                        done.countDown();
                    }
                }, -1);
                done.await();
            } catch (Exception e) {
                Logger.error(e);
                state = DownloadData.STATE_ERROR;
                notifyClients(this, EVENT_ERROR, progress);
            }
            session = -1;
        }
    }
}
