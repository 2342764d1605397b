/*
 * Stand-in for the maker's voice-controller SDK: the audios of one play answer, with the answer's
 * id.
 */
package com.mivaro.voicecontroller.bean.audio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioInfoList<T extends AudioInfo> implements Iterable<T> {

    private final String id;
    private final List<T> items = new ArrayList<>();

    public AudioInfoList(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void add(T item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
