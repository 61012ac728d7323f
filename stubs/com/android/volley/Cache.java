// Stand-in for the maker's modified Volley (not served anywhere): replies kept by cache key, in memory and in files, for 304 answers.
package com.android.volley;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Cache {

    public static class Entry {
        public byte[] data;
        public String etag;
        public Map<String, String> responseHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    }

    /** Folder of the files; null keeps entries in memory only. */
    public final File mRootDirectory;
    public final Map<String, Entry> mEntries = new HashMap<String, Entry>();

    public Cache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    public synchronized Entry get(String key) {
        Entry entry = mEntries.get(key);
        if (entry != null || mRootDirectory == null) {
            return entry;
        }
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            if (!key.equals(in.readUTF())) {
                return null; // another key with the same file name
            }
            entry = new Entry();
            entry.etag = in.readBoolean() ? in.readUTF() : null;
            int headerCount = in.readInt();
            for (int i = 0; i < headerCount; i++) {
                entry.responseHeaders.put(in.readUTF(), in.readUTF());
            }
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            mEntries.put(key, entry);
            return entry;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    public synchronized void put(String key, Entry entry) {
        mEntries.put(key, entry);
        if (mRootDirectory == null || (!mRootDirectory.exists() && !mRootDirectory.mkdirs())) {
            return;
        }
        File file = fileFor(key);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeUTF(key);
            out.writeBoolean(entry.etag != null);
            if (entry.etag != null) {
                out.writeUTF(entry.etag);
            }
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue() == null ? "" : header.getValue());
            }
            byte[] data = entry.data == null ? new byte[0] : entry.data;
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            file.delete();
        }
    }

    public File fileFor(String key) {
        int firstHalf = key.substring(0, key.length() / 2).hashCode();
        int secondHalf = key.substring(key.length() / 2).hashCode();
        return new File(mRootDirectory, Integer.toHexString(firstHalf) + Integer.toHexString(secondHalf));
    }
}
