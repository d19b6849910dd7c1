/*
 * Keeps saved view state for list rows, keyed by each holder's item id, and can write itself into
 * a Parcel so it can be stored with saved instance state. saveViewState captures the holder's
 * itemView hierarchy into a ViewState, a sparse array filled by View.saveHierarchyState, and
 * restoreViewState pushes that array back into a holder's view. Both methods skip null holders and
 * holders whose shouldSaveViewState is false, so save and restore must agree on that flag for a
 * row. The item id is the only link between a row and its entry, so two rows with the same id
 * share and overwrite one entry. Restoring an id that was never saved leaves the view untouched.
 */
package com.cydetec.recyclerview.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderState extends HashMap<Long, ViewHolderState.ViewState> implements Parcelable {
    public ViewHolderState() {
    }

    public ViewHolderState(int size) {
        super(size);
    }

    /**
     * Saves the state of all views with IDs within the given view holder to the state bundle with
     * the id of the given view holder as the key.
     */
    public void saveViewState(OrdinaryAdapter.BindableViewHolder holder) {
        if (holder == null || !holder.shouldSaveViewState()) {
            return;
        }

        // An existing ViewState is reused, so saveHierarchyState overwrites the entries for view
        // ids it writes again, while entries for views no longer in the hierarchy stay in the
        // array.
        ViewState viewState = get(holder.getItemId());
        if (viewState == null) {
            viewState = new ViewState();
        }

        viewState.saveViewHierarchy(holder.itemView);
        // Only needed when a new ViewState was just created; for a reused one it re-puts the same
        // object under the same key.
        put(holder.getItemId(), viewState);
    }

    /**
     * Restore the state of all views with IDs within the given view holder from the state bundle,
     * with the id of the given view holder as the key.
     */
    public void restoreViewState(OrdinaryAdapter.BindableViewHolder holder) {
        if (holder == null || !holder.shouldSaveViewState()) {
            return;
        }

        ViewState viewState = get(holder.getItemId());

        if (viewState != null) {
            viewState.restore(holder.itemView);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is an int count followed by that many pairs of a long item id and a
        // ViewState. readFromParcelWithLoader must read in exactly this order.
        dest.writeInt(size());
        for (Map.Entry<Long, ViewState> entry : entrySet()) {
            dest.writeLong(entry.getKey());
            dest.writeParcelable(entry.getValue(), 0);
        }
    }

    /**
     * A ClassLoaderCreator lets the Parcel pass a class loader through to createFromParcel(Parcel,
     * ClassLoader).
     */
    public static final Creator<ViewHolderState> CREATOR = new ClassLoaderCreator<ViewHolderState>() {

        @Override
        public ViewHolderState createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ViewHolderState createFromParcel(Parcel source, ClassLoader loader) {
            return readFromParcelWithLoader(source, loader);
        }

        @Override
        public ViewHolderState[] newArray(int size) {
            return newViewHolderStateArray(size);
        }

        public ViewHolderState readFromParcel(Parcel parcel) {
            return readFromParcelWithLoader(parcel, null);
        }

        // The count read first sizes the map and bounds the loop. The loader argument is not used
        // here, because each value is read with ViewState's own class loader instead.
        public ViewHolderState readFromParcelWithLoader(Parcel parcel, ClassLoader loader) {
            final int size = parcel.readInt();
            ViewHolderState viewHolderState = new ViewHolderState(size);
            for (int i = 0; i < size; i++) {
                long key = parcel.readLong();
                ViewState value = parcel.readParcelable(ViewState.class.getClassLoader());
                viewHolderState.put(key, value);
            }
            return viewHolderState;
        }

        public ViewHolderState[] newViewHolderStateArray(int size) {
            return new ViewHolderState[size];
        }

    };

    /**
     * Maps view ids to the Parcelable states that saveHierarchyState produces. Views without an id
     * or with saving disabled add no entry.
     */
    public static class ViewState extends SparseArray<Parcelable> implements Parcelable {
        public ViewState() {
        }

        /**
         * Saves a view hierarchy to the state bundle, keeping the view's id unchanged.
         */
        public void saveViewHierarchy(View view) {
            if (view == null) {
                return;
            }

            // The root view's id is read before the save and written back after it, so the id is
            // the same once the call returns.
            int id = view.getId();
            view.saveHierarchyState(this);
            view.setId(id);
        }

        /**
         * Restores a view hierarchy.
         */
        public void restore(View view) {
            if (view == null) {
                return;
            }

            int savedId = view.getId();
            view.restoreHierarchyState(this);
            view.setId(savedId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Flattens the sparse array into parallel arrays in ascending key order. For example,
            // {5: a, 9: b} is written as size 2, keys [5, 9] and values [a, b].
            final int size = size();
            final int[] keys = new int[size];
            final Parcelable[] values = new Parcelable[size];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = keyAt(i);
                values[i] = valueAt(i);
            }

            out.writeInt(size);
            out.writeIntArray(keys);
            out.writeParcelableArray(values, flags);
        }

        /**
         * Expects keys and value to hold at least size elements, paired by index in the same order
         * that writeToParcel produced them.
         */
        public ViewState(final int size, final int[] keys, final Parcelable[] value) {
            super(size);
            for (int i = 0; i < size; i++) {
                put(keys[i], value[i]);
            }
        }


        public static final Parcelable.Creator<ViewState> CREATOR =
                new Parcelable.ClassLoaderCreator<ViewState>() {
                    @Override
                    public ViewState createFromParcel(Parcel in) {
                        return readFromParcel(in);
                    }

                    @Override
                    public ViewState createFromParcel(Parcel in, ClassLoader loader) {
                        return readFromParcelWithLoader(in, loader);
                    }

                    @Override
                    public ViewState[] newArray(int size) {
                        return newViewStateArray(size);
                    }

                    public ViewState readFromParcel(Parcel parcel) {
                        return readFromParcelWithLoader(parcel, null);
                    }

                    // Reads the three parts in the order writeToParcel wrote them. readIntArray
                    // needs the array length to match the written one, which holds because the
                    // same size was written for both. Unlike the outer creator, this one passes
                    // the loader through.
                    public ViewState readFromParcelWithLoader(Parcel parcel, ClassLoader loader) {
                        final int size = parcel.readInt();
                        final int[] keys = new int[size];
                        parcel.readIntArray(keys);
                        final Parcelable[] value = parcel.readParcelableArray(loader);

                        return new ViewState(size, keys, value);
                    }

                    public ViewState[] newViewStateArray(int size) {
                        return new ViewState[size];
                    }
                };
    }
}
