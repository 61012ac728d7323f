/*
 * Stores one value with the time it was written and two flags, dirty and deleted, for tracking
 * pending writes and removals. The mark-clean methods compare a given time with the stored
 * timestamp, so the dirty flag is cleared only when no newer write happened in between.
 */
package com.amazon.identity.auth.device.storage;

import com.amazon.identity.auth.device.utils.ArgumentChecks;
import com.amazon.identity.auth.device.utils.DeepCopyable;
import com.amazon.identity.auth.device.utils.ValueUtils;

import java.util.Date;
import java.util.Locale;

public class StorageEntry<T> implements DeepCopyable {
    public final T value;
    public final Date timestamp;
    public boolean dirty;
    public boolean deleted;

    /**
     * The date is cloned, so later changes to the caller's Date do not shift this entry's
     * timestamp.
     */
    public StorageEntry(T value, Date date, boolean dirty, boolean deleted) {
        ArgumentChecks.checkNotNull(date, "dateTime");
        this.value = value;
        this.timestamp = (Date) date.clone();
        this.dirty = dirty;
        this.deleted = deleted;
    }

    @Override
    public DeepCopyable deepCopy() {
        return copy();
    }

    // Clears the dirty flag only when the entry was written at exactly the given time.
    public void markCleanIfSameTimestamp(Date date) {
        if (!this.timestamp.equals(date)) {
            return;
        }
        this.dirty = false;
    }

    // Clears the dirty flag unless the entry was written after the given time.
    public void markCleanIfNotNewerThan(Date date) {
        // For an entry stamped at 1000 ms, dates of 1000 or 2000 clear the flag but 999 leaves it
        // dirty, because after() is strict.
        if (!this.timestamp.after(date)) {
            this.dirty = false;
        }
    }

    public boolean isNewerThan(Date date) {
        // A null date counts as having no earlier version, so the entry is treated as newer.
        return date == null ? true : this.timestamp.after(date);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the classes must match exactly, a subclass instance is never equal to a plain
        // StorageEntry.
        if (obj == null || StorageEntry.class != obj.getClass()) {
            return false;
        }
        StorageEntry storageEntry = (StorageEntry) obj;
        if (this.deleted == storageEntry.deleted && this.dirty == storageEntry.dirty && getTimestamp().equals(storageEntry.getTimestamp()) && ValueUtils.equals(getValue(), storageEntry.getValue())) {
            return true;
        }
        return false;
    }

    public Date getTimestamp() {
        return (Date) this.timestamp.clone();
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public StorageEntry<T> copy() {
        try {
            // A CloneNotSupportedException from cloning the value is rethrown unchecked, so
            // callers of copy and deepCopy need no checked handling.
            return new StorageEntry<>(ValueUtils.deepClone(this.value), (Date) this.timestamp.clone(), this.dirty, this.deleted);
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public T getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        Date date = this.timestamp;
        // Each flag adds 1231 when true and 1237 when false, and each step multiplies by 31.
        int hashCode = (((((((date == null ? 0 : date.hashCode()) + 31) * 31) + (this.deleted ? 1231 : 1237)) * 31) + (!this.dirty ? 1237 : 1231)) * 31) + 0;
        T t = this.value;
        return hashCode + (t != null ? t.hashCode() : 0);
    }

    public boolean isDirty() {
        return this.dirty;
    }

    @Override
    public String toString() {
        Locale locale = Locale.US;
        Object[] objArr = new Object[4];
        T t = this.value;
        // A null value prints as "None", and the timestamp prints as epoch milliseconds.
        objArr[0] = t != null ? t.toString() : "None";
        objArr[1] = Long.valueOf(this.timestamp.getTime());
        objArr[2] = Boolean.toString(this.deleted);
        objArr[3] = Boolean.toString(this.dirty);
        return String.format(locale, "Value: %s, TimeStamp: %d, Deleted: %s, Dirty: %s", objArr);
    }
}
