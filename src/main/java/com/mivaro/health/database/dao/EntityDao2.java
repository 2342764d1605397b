/*
 * Declares the callback-style contract for a data-access object over entities of type K. Every
 * operation returns void and takes a DaoCallback, so any result or failure comes back through
 * onSuccess or onError rather than as a return value.
 */
package com.mivaro.health.database.dao;

import java.util.List;

public interface EntityDao2<K> {

    void loadAll(DaoCallback mCallback);

    void query(DaoCallback mCallback, String condition, String... args);

    void insert(K entity, DaoCallback mCallback);

    void insertList(final List<K> entities, DaoCallback mCallback);

    void saveList(List<K> entities, DaoCallback mCallback);

    void delete(K entity, DaoCallback mCallback);

    void deleteList(List<K> entities, DaoCallback mCallback);

    void refreshList(List<K> entities, DaoCallback mCallback);

    void save(K entity, DaoCallback mCallback);

    void save(List<K> entities, DaoCallback mCallback);

    void saveAll(List<K> entities, DaoCallback mCallback);

    void saveAsync(List<K> entities, DaoCallback mCallback);

    void insertOrReplaceAll(List<K> entities, DaoCallback mCallback);

    void update(K entity, DaoCallback mCallback);

    void update(List<K> entities, DaoCallback mCallback);

    void updateOne(K entity, DaoCallback mCallback);

    void updateList(List<K> entities, DaoCallback mCallback);

    void deleteAll(DaoCallback mCallback);

    void deleteAll(List<K> entities, DaoCallback mCallback);

    void deleteByKeys(List<K> entities, DaoCallback mCallback);

    /**
     * The signatures above use DaoCallback without a type argument, so the type of the result
     * passed to onSuccess is not fixed by this interface.
     */
    interface DaoCallback<T> {

        void onSuccess(T result);

        void onError(Exception exception);
    }

}
