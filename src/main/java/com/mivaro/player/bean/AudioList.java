package com.mivaro.player.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of audio items with the id of the answer it came from; pages compare ids to tell
 * whether they show the list that is playing. A new list has the empty id.
 */
public class AudioList {

    private String id = "";
    private final ArrayList<AudioItem> list = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<AudioItem> getList() {
        return list;
    }

    public int size() {
        return list.size();
    }

    public AudioItem get(int index) {
        return list.get(index);
    }

    public void add(AudioItem item) {
        list.add(item);
    }

    public void addAll(List<AudioItem> items) {
        list.addAll(items);
    }

    public boolean contains(AudioItem item) {
        return list.contains(item);
    }

    public void remove(int index) {
        list.remove(index);
    }

    public void remove(AudioItem item) {
        list.remove(item);
    }

    public void clear() {
        list.clear();
    }
}
