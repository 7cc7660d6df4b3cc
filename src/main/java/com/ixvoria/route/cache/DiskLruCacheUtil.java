/*
 * Stores Serializable objects with Java serialization in a DiskLruCache kept in the http folder
 * under the app's cache dir. Every method is synchronized on the class, so reads, writes and clear
 * never overlap. Each one goes through getCache, which opens the cache lazily and opens it again
 * after clear or after it was closed. Keys are hashed by ApiHttpClient.md5 before use.
 */
package com.ixvoria.route.cache;

import com.ixvoria.route.AppContext;
import com.ixvoria.route.api.ApiHttpClient;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in a DiskLruCache in the app's cache folder. Keys are turned into
 * their md5, since DiskLruCache takes only short lower-case keys.
 */
public class DiskLruCacheUtil {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; once entries exceed this, DiskLruCache evicts the least
     * recently used ones.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    private static DiskLruCache sCache;

    private static synchronized DiskLruCache getCache() throws IOException {
        File dir = new File(AppContext.getInstance().getCacheDir(), "http");
        // Reopens when there is no cache yet, when it was closed, or when the cache folder has
        // changed; version 1 with one value per entry.
        if (sCache == null || sCache.isClosed() || !sCache.getDirectory().equals(dir)) {
            sCache = DiskLruCache.open(dir, 1, 1, MAX_SIZE);
        }
        return sCache;
    }

    /**
     * Returns null when nothing is stored under the key or it cannot be read.
     */
    public static synchronized Object readObject(String key) {
        try {
            DiskLruCache.Snapshot snapshot = getCache().get(ApiHttpClient.md5(key));
            if (snapshot == null) {
                return null;
            }
            ObjectInputStream in = new ObjectInputStream(snapshot.getInputStream(0));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static synchronized void saveObject(Serializable value, String key) {
        try {
            // edit returns null while another editor holds the same entry, and the value is then
            // not stored.
            DiskLruCache.Editor editor = getCache().edit(ApiHttpClient.md5(key));
            if (editor == null) {
                return;
            }
            ObjectOutputStream out = new ObjectOutputStream(editor.newOutputStream(0));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
            // Committed only after the stream is closed, so a reader sees the value only once it
            // is fully written.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void clear() {
        try {
            getCache().delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Dropped so that the next getCache opens a fresh, empty cache in the same folder.
        sCache = null;
    }
}
