package com.mivaro.mobile.components.media.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view, added to a screen so that video views hear the screen's lifecycle
 * (to pause, resume and release the player).
 */
public class LifecycleFragment extends Fragment {
    public static final String TAG = "LifecycleFragment";

    /** The lifecycle calls of the host screen. */
    public interface LifecycleListener {
        void onCreate(Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onSaveInstanceState(Bundle outState);

        void onPause();

        void onStop();

        void onDestroy();

        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    private final List<LifecycleListener> listeners = new ArrayList<>();

    public void addLifecycleListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    private List<LifecycleListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleListener listener : snapshot()) {
            listener.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifecycleListener listener : snapshot()) {
            listener.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifecycleListener listener : snapshot()) {
            listener.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (LifecycleListener listener : snapshot()) {
            listener.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifecycleListener listener : snapshot()) {
            listener.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifecycleListener listener : snapshot()) {
            listener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : snapshot()) {
            listener.onDestroy();
        }
        listeners.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleListener listener : snapshot()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
