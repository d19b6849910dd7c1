/*
 * Drives a RecyclerView from a list of item models, where each model's layout resource doubles as
 * its view type. Adding models to the list registers the view holder creator for each layout, and
 * onCreateViewHolder inflates the layout by view type and asks that creator for a holder, which is
 * also handed to the holder manager. Stable ids come from the models, and binding keeps a map from
 * item id to the holder currently bound, so view state can be saved before a holder is replaced or
 * recycled and restored after binding. Attach, detach and recycle callbacks are forwarded to the
 * model last bound to the holder.
 */
package com.cydetec.recyclerview.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.recyclerview.holder.HolderCallback;
import com.cydetec.recyclerview.holder.HolderManager;
import com.cydetec.recyclerview.state.ViewHolderState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrdinaryAdapter extends RecyclerView.Adapter {

    private boolean attached = false;
    private final ModelList models = new ModelList();
    /**
     * Receives every holder built in buildViewHolder and the callbacks added through
     * registerHolderCallback.
     */
    private final HolderManager holderManager = new HolderManager<>(this);
    /**
     * Maps an item id to the holder most recently bound for it; entries go away only when that
     * same holder is recycled.
     */
    private final Map<Long, BindableViewHolder> boundHolders = new HashMap<>();
    private ViewHolderState viewStates = new ViewHolderState();
    private int spanCount = 1;
    /**
     * Asks the model at a position for its span size, with 1 for positions outside the list.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            ItemModel<?> model = getModel(position);
            return model != null ? model.getSpanSize(spanCount, position, getItemCount()) : 1;
        }
    };


    /**
     * Every add path is overridden because ArrayList.addAll does not go through add; each route
     * registers a creator before storing the model.
     */
    private static final class ModelList extends ArrayList<ItemModel<?>> {
        private final ViewHolderCreatorRegistry creatorRegistry = new ViewHolderCreatorRegistry();

        @Override
        public boolean add(ItemModel<?> model) {
            return addModel(model);
        }

        public boolean addModel(ItemModel<?> model) {
            creatorRegistry.register(model);
            return super.add(model);
        }


        public void insertModel(int position, ItemModel<?> model) {
            creatorRegistry.register(model);
            super.add(position, model);
        }

        @Override
        public void add(int position, ItemModel<?> model) {
            insertModel(position, model);
        }

        @Override
        public boolean addAll(Collection<? extends ItemModel<?>> c) {
            creatorRegistry.register(c);
            return super.addAll(c);
        }

        @Override
        public boolean addAll(int index, Collection<? extends ItemModel<?>> c) {
            creatorRegistry.register(c);
            return super.addAll(index, c);
        }
    }

    public interface ViewHolderCreator<VH extends BindableViewHolder> {
        VH createHolder(View itemView);
    }

    /**
     * Keeps the first holder creator registered for each layout resource.
     */
    private static class ViewHolderCreatorRegistry {
        /**
         * Keyed by layout resource, which is also the view type, so two model classes sharing a
         * layout share the creator registered first.
         */
        private final SparseArray<ViewHolderCreator<?>> creators = new SparseArray<>();
        void register(ItemModel<?> model) {
            if(model == null) return;
            if (creators.get(model.getLayoutRes()) == null) {
                creators.put(model.getLayoutRes(), model.getViewHolderCreator());
            }
        }

        void register(Collection<? extends ItemModel<?>> models) {
            for (ItemModel<?> model: models) {
                register(model);
            }
        }

        /**
         * Returns null when no model with this layout was ever added to the list.
         */
        BindableViewHolder createViewHolder(int viewType, View itemView) {
            ViewHolderCreator<?> c = creators.get(viewType);
            if (c != null) return c.createHolder(itemView);
            else return null;
        }
    }

    public OrdinaryAdapter() {
        // Stable ids make RecyclerView give each holder its model's id before binding, which
        // bindViewHolder and unbindViewHolder use as the map key.
        setHasStableIds(true);
        spanSizeLookup.setSpanIndexCacheEnabled(true);
    }

    public ItemModel<?> getModel(int position) {
        // Out-of-range positions, including -1, return null instead of throwing.
        return position >= 0 && position < models.size() ? models.get(position) : null;
    }

    public int indexOfModel(ItemModel<?> model) {
        return model == null ? -1 : models.indexOf(model);
    }

    public void addModel(ItemModel<?> model) {
        if(model == null) return;
        // The size before adding is the new model's index, so the insert is reported at the right
        // place.
        int position = models.size();
        models.addModel(model);
        notifyItemInserted(position);
    }

    public void refreshModel(ItemModel<?> model) {
        notifyModelChanged(model, null);
    }

    /**
     * A null payload asks for a full rebind; any other payload reaches the model's payload form of
     * bindData through bindModel.
     */
    public void notifyModelChanged(ItemModel<?> model, Object payload) {
        int position = indexOfModel(model);
        if(position >= 0 && position < models.size()) {
            if (payload == null) {
                notifyItemChanged(position);
            } else {
                notifyItemChanged(position, payload);
            }
        }
    }

    public void removeModel(ItemModel<?> model) {
        int position = indexOfModel(model);
        // indexOf and remove both use equals and find the first match, so the reported position is
        // the one removed; a model not in the list changes nothing.
        if(position >= 0 && position < models.size() && models.remove(model)) {
            notifyItemRemoved(position);
        }
    }

    /**
     * The view type is a layout resource id, so it is inflated directly before the registry builds
     * a holder for it.
     */
    public BindableViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        BindableViewHolder holder = models.creatorRegistry.createViewHolder(viewType, view);
        holderManager.addHolder(holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindableViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder((BindableViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachViewHolder((BindableViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachViewHolder((BindableViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindViewHolder((BindableViewHolder) holder);
    }

    public void bindViewHolder(BindableViewHolder holder, int position) {
        bindViewHolder(holder, position, Collections.<Object>emptyList());
    }

    /**
     * Positions without a model and null holders are skipped without binding.
     */
    public void bindViewHolder(BindableViewHolder holder, int position, List<Object> payloads) {
        ItemModel<?> model = getModel(position);
        if(model == null || holder == null) return;

        // A holder already bound under the same item id -> save its state
        BindableViewHolder previousHolder = boundHolders.get(holder.getItemId());
        // If a holder is already bound under this id, possibly this same holder when an item is
        // rebound, it is handed to viewStates to save before the new binding replaces it.
        if(previousHolder != null) {
            viewStates.saveViewState(previousHolder);
        }

        // Binding happens before the state restore so restored view state is applied on top of the
        // freshly bound content.
        holder.bindModel(model, payloads);
        // Restore any saved view state
        viewStates.restoreViewState(holder);
        // Hold the reference for state saving
        boundHolders.put(holder.getItemId(), holder);
    }

    public void unbindViewHolder(BindableViewHolder holder) {
        if(holder == null) return;
        // State is saved before the model unbinds, while the views still show the bound data.
        viewStates.saveViewState(holder);
        // Remove the reference
        if(boundHolders.get(holder.getItemId()) == holder) {
            // The entry is removed only if it still points to this holder, because another holder
            // may have been bound under the same id since.
            boundHolders.remove(holder.getItemId());
        }
        // Unbind the model
        holder.unbindModel();
    }

    public void attachViewHolder(BindableViewHolder holder) {
        // A holder that has never been bound has no model, so attach and detach are then ignored.
        ItemModel model = holder.boundModel;
        if(model == null) return;
        model.attachedToWindow(holder);
    }

    public void detachViewHolder(BindableViewHolder holder) {
        ItemModel model = holder.boundModel;
        if(model == null) return;
        model.detachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attached = true;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemModel<?> model = getModel(position);
        // Returns the layout resource as view type, which onCreateViewHolder then inflates;
        // positions with no model give -1.
        return model == null ? -1 : model.getLayoutRes();
    }

    @Override
    public long getItemId(int position) {
        // Used by RecyclerView for stable ids, so models with equal ids are treated as the same
        // item.
        ItemModel<?> item = getModel(position);
        // Out-of-range positions give NO_ID.
        return item == null ? RecyclerView.NO_ID : item.getId();
    }

    /**
     * Base class for all item models.
     */
    public abstract static class ItemModel<VH extends BindableViewHolder> {
        /**
         * Starts at -2 and counts down, so automatic ids are -2, -3, and so on, and never equal
         * RecyclerView.NO_ID, which is -1.
         */
        private static long idCounter = -2L;
        public boolean isContentTheSame(Object newItem) {
            // The Object forms cast and delegate, so passing anything other than an ItemModel
            // throws ClassCastException.
            return isContentTheSame((ItemModel<?>) newItem);
        }
        public boolean isItemTheSame(Object newItem) {
            return isItemTheSame((ItemModel<?>) newItem);
        }
        /**
         * Abstract layoutres for the model.
         */
        public abstract int getLayoutRes();

        /**
         * Returns the creator used to build view holders for this model's layout.
         */
        public abstract ViewHolderCreator<VH> getViewHolderCreator();

        /**
         * Bind the given view holder.
         */
        public void bindData(VH holder) {}

        public void bindData(VH holder, List<Object> payloads) {}

        /**
         * Unbind the given view holder.
         */
        public void unbind(VH holder) {}


        public void attachedToWindow(VH holder) {}

        public void detachedFromWindow(VH holder) {}

        /**
         * Whether the view state of this model's holder should be saved. <tt>false</tt> by default.
         */
        public boolean shouldSaveViewState() {
            return false;
        }

        /**
         * Controls the span size for the model when the adapter is used
         * along with {@link GridLayoutManager}.
         *
         * @param totalSpanSize Total span size for the RecyclerView
         * @param position Position of the item whose span size is requested
         * @param itemCount Total number of items in the RecyclerView adapter
         * @return span size for the model
         */
        public int getSpanSize(int totalSpanSize, int position, int itemCount) {
            return 1;
        }

        /**
         * Return a locally unique ID for this model.
         */
        public final long getId() {
            return modelId;
        }

        /**
         * Set a stable ID for the model. {@link RecyclerView#NO_ID} is ignored.
         */
        public void setId(long id) {
            // NO_ID is rejected so a model never loses its id to it through this setter; the id
            // constructor does not check this.
            if(id == RecyclerView.NO_ID) return;
            modelId = id;
        }


        public boolean isItemTheSame(ItemModel<?> other) {
            // By default two models count as the same item when they share a layout resource.
            return getLayoutRes() == other.getLayoutRes();
        }


        public boolean isContentTheSame(ItemModel<?> other) {
            // Returning false makes every compared pair count as changed unless a subclass
            // overrides this.
            return false;
        }

        private long modelId;

        public ItemModel() {
            // Each model built without an id takes the next value of the shared counter.
            this(ItemModel.idCounter--);
        }

        public ItemModel(long id) {
            modelId = id;
        }

    }

    /**
     * Model whose holders are {@link CachedViewHolder}s.
     */
    public static abstract class LoadMoreModel extends ItemModel<CachedViewHolder> {

        @Override
        public ViewHolderCreator<CachedViewHolder> getViewHolderCreator() {
            // A new creator is built on every call, but the registry keeps only the first one for
            // each layout.
            return new ViewHolderCreator() {

                @Override
                public BindableViewHolder createHolder(View itemView) {
                    return buildHolder(itemView);
                }

                public CachedViewHolder buildHolder(View v) {
                    return new CachedViewHolder(v);
                }
            };
        }

    }

    public static class CachedViewHolder extends BindableViewHolder {
        private final SparseArray<View> viewCache = new SparseArray<View>();

        public CachedViewHolder(View view) {
            super(view);
        }

        /**
         * Found views are cached per id; a miss is not cached and is searched again on the next
         * call, and the unchecked cast throws at the caller if the type is wrong.
         */
        public <V extends View> V findViewById(int id) {
            View v = viewCache.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                if (v != null) {
                    viewCache.put(id, v);
                }
            }
            return (V) v;
        }
    }

    /**
     * View holder that remembers the model bound to it.
     */
    public static class BindableViewHolder extends RecyclerView.ViewHolder {
        private ItemModel boundModel;

        public BindableViewHolder(View itemView) {
            super(itemView);
        }

        public void bindModel(ItemModel model, List<Object> payloads) {
            if(model == null) return;
            boundModel = model;
            // A non-empty payload list gives a partial bind; null or empty payloads fall back to a
            // full bindData.
            if (payloads != null && !payloads.isEmpty()) {
                model.bindData(this, payloads);
            } else {
                model.bindData(this);
            }
        }
        public void unbindModel() {
            // Does nothing if no model was ever bound to this holder.
            if(boundModel == null) return;
            boundModel.unbind(this);
        }

        public boolean shouldSaveViewState() {
            ItemModel<?> model = boundModel;
            return model != null && model.shouldSaveViewState();
        }
    }

    /**
     * Callbacks are kept by the holder manager, which also receives every holder built in
     * buildViewHolder.
     */
    public <VH extends BindableViewHolder> void registerHolderCallback(HolderCallback<VH> holderCallback) {
        holderManager.registerCallback(holderCallback);
    }
}
