/*
 * Downloads one file over HTTP on a background thread and reports progress to an Android Handler.
 * The single shared instance creates a new DownloadThread for each startDownload call. The thread
 * deletes any existing target and streams the body to the file in 4096-byte chunks. It posts sizes
 * in KiB: 911 with the total, 912 per chunk, 913 at the end and 914 on failure. The public
 * downloading and stopRequested flags are shared between callers and the thread.
 */
package com.mivaro.health.download;

import android.os.Handler;
import android.os.Message;

import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class PatchDownloader {

    private static final String logTag = "e";

    /**
     * Set true by launch and false by setStopRequested and by run's finally block.
     */
    public boolean downloading = false;
    public boolean stopRequested = false;

    private static class SingletonHolder {
        private static final PatchDownloader INSTANCE = new PatchDownloader();
    }

    private PatchDownloader() {
    }

    public static PatchDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Clears downloading at once, before the thread has stopped; the thread sees the flag only
     * after its next read returns.
     */
    public void setStopRequested(boolean isStopReq) {
        this.stopRequested = isStopReq;
        downloading = false;
    }

    private class DownloadThread extends Thread {
        private File targetFile = null;
        private String url;
        public int totalBytes = 0;
        private Handler handler;

        /**
         * Posts 911 at once with the current totalBytes, which is still 0 when startDownload calls
         * this before launch.
         */
        public void bindHandler(Handler h) {
            handler = h;
            handler.sendMessage(buildMessage(911, totalBytes));
        }

        // arg1 carries the byte count in KiB
        private Message buildMessage(int ctrl, int completeSize) {
            Message msg = new Message();
            msg.what = ctrl;
            // Integer division truncates: 5000 bytes gives 4, 1023 gives 0, and an unknown length
            // of -1 also gives 0.
            msg.arg1 = completeSize / 1024;
            return msg;
        }

        /**
         * Resets stopRequested so an earlier stop does not end this download; a Thread can be
         * started only once, so each download needs a new thread.
         */
        public void launch(String url, File targetFile) {
            this.url = url;
            this.targetFile = targetFile;
            downloading = true;
            stopRequested = false;
            start();
        }

        @Override
        public void run() {
            // Removing the old file first means an earlier copy is not left in place if this
            // download fails before writing.
            if (targetFile.exists() && targetFile.isFile()) {
                try {
                    targetFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            InputStream instm;
            BufferedInputStream buff = null;
            FileOutputStream outstm = null;
            try {
                HttpClient httpClient = createHttpClient();
                // These 20-second connect and read timeouts replace the 30-second ones set in
                // createHttpClient.
                httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
                httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
                HttpGet get = new HttpGet(url);
                DebugLogger.logDebug(PatchDownloader.this, "url====" + url);

                HttpResponse response = SNInstrumentation.execute(httpClient, get);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any non-2xx status becomes an IOException, which the catch below turns into a
                // 914 message.
                if (statusCode < 200 || statusCode >= 300) {
                    throw new IOException("unexpected status " + statusCode);
                }
                HttpEntity httpEnt = response.getEntity();
                this.totalBytes = (int) httpEnt.getContentLength();
                DebugLogger.logDebug(logTag, "---patch_size===" + totalBytes);
                handler.sendMessage(buildMessage(911, this.totalBytes));

                instm = httpEnt.getContent();
                // With no content stream nothing is written, yet the 913 message below is still
                // sent.
                if (instm != null) {
                    outstm = new FileOutputStream(targetFile);
                    buff = new BufferedInputStream(instm);
                    int downloadedBytes = 0;
                    int rc;
                    byte[] buf = new byte[4096];
                    while ((rc = buff.read(buf)) != -1) {
                        // a stopped download ends without the completion message
                        if (PatchDownloader.this.stopRequested) {
                            // Returning here still runs finally, which closes both streams and
                            // clears downloading.
                            return;
                        }
                        outstm.write(buf, 0, rc);
                        downloadedBytes += rc;
                        // Posts the running total after every chunk; for example, three full
                        // chunks of 4096 bytes give arg1 12.
                        handler.sendMessage(buildMessage(912, downloadedBytes));
                    }
                    instm.close();
                    outstm.flush();
                }
                handler.sendMessage(buildMessage(913, this.totalBytes));
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
                DebugLogger.logError(this, "download error ===>" + fnfe.getMessage());
                handler.sendMessage(buildMessage(914, this.totalBytes));
            } catch (IOException ioe) {
                DebugLogger.logError(this, "download error ===>" + ioe.getMessage());
                handler.sendMessage(buildMessage(914, this.totalBytes));
            } catch (IllegalStateException ise) {
                DebugLogger.logError(this, "download error ===>" + ise.getMessage());
                handler.sendMessage(buildMessage(914, this.totalBytes));
            } finally {
                if (outstm != null)
                    try {
                        outstm.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                if (buff != null)
                    try {
                        buff.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                downloading = false;
            }
        }
    }

    /**
     * Holds only the most recent thread; setHandler needs startDownload to have run first, since
     * this field is set only there.
     */
    private PatchDownloader.DownloadThread downloadThread;

    public void setHandler(Handler h) {
        downloadThread.bindHandler(h);
    }

    /**
     * Binding before launch means the handler is set when run starts sending, and synchronized
     * keeps concurrent calls from interleaving.
     */
    public synchronized void startDownload(String url, File target, Handler h) {
        this.downloadThread = new PatchDownloader.DownloadThread();
        downloadThread.bindHandler(h);
        downloadThread.launch(url, target);
    }

    /**
     * Registers HTTP on port 80 and HTTPS on port 443 with a thread-safe connection manager and
     * 30-second timeouts; if any step throws, it returns a plain default client instead.
     */
    public synchronized HttpClient createHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpProtocolParams.setUseExpectContinue(params, true);
            ConnManagerParams.setTimeout(params, 30000);
            HttpConnectionParams.setConnectionTimeout(params, 30000);
            HttpConnectionParams.setSoTimeout(params, 30000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager conn = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(conn, params);
        } catch (Exception e) {
            e.printStackTrace();
            return new DefaultHttpClient();
        }
    }

}
