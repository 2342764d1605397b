package com.mivaro.health.myTab.feedback.compressor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder that compresses the loaded images on a worker thread with ImageCompressor and reports
 * each result to the CompressCallback on the main thread. Files not accepted by the filter, or
 * not larger than ignoreBy KB, are handed back unchanged.
 */
public class ImageCompressor2 {

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int leastCompressSize = 100;
    private PathFilter filter;
    private CompressCallback callback;

    private ImageCompressor2(Context context) {
        this.context = context;
    }

    public static ImageCompressor2 with(Context context) {
        return new ImageCompressor2(context);
    }

    public ImageCompressor2 load(String path) {
        paths.add(path);
        return this;
    }

    public ImageCompressor2 ignoreBy(int sizeKb) {
        this.leastCompressSize = sizeKb;
        return this;
    }

    public ImageCompressor2 filter(PathFilter filter) {
        this.filter = filter;
        return this;
    }

    public ImageCompressor2 setCompressListener(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void launch() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final String path : paths) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    });
                    try {
                        final File result = compress(path);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private File compress(final String path) throws IOException {
        if ((filter != null && !filter.accept(path)) || !Checker.SINGLE.needCompress(leastCompressSize, path)) {
            return new File(path);
        }
        File dir = new File(context.getCacheDir(), "feedback_compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        boolean png = path.toLowerCase().endsWith(".png");
        File output = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + (png ? ".png" : ".jpg"));
        ImageSource source = new ImageSource() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public InputStream openStream() throws IOException {
                return new FileInputStream(path);
            }
        };
        return new ImageCompressor(source, output, png).compress();
    }
}
