/*
 * A lazily created, process-wide registry mapping string keys to lists of ImageItem, so one part
 * of the code can store a list and another can fetch it by the same key. Both methods run on the
 * single instance from getInstance.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker;

import com.cydetec.decoration.workflow.base.widget.imagepicker.bean.ImageItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageItemStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked creation below hands other threads a fully built instance.
     */
    private static volatile ImageItemStore instance;
    private Map<String,List<ImageItem>> itemsByKey=new HashMap<>();

    private ImageItemStore(){

    }
    public static ImageItemStore getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 7470, new Class[]{}, ImageItemStore.class);
        if (result.isSupported) {
            return (ImageItemStore) result.result;
        }
        if(instance==null){
            synchronized(ImageItemStore.class){
                // The second check, inside the lock, stops two threads that both saw null from
                // creating two instances.
                if(instance==null){
                    instance=new ImageItemStore();
                }
            }
        }
        return instance;
    }

    public void putItems(String key, List<ImageItem> items){
        if (PatchProxy.proxy(new Object[]{key, items}, this, changeQuickRedirect, false, 7471, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if(itemsByKey!=null){
            // A later put under the same key replaces the earlier list; the list reference is
            // stored as given.
            itemsByKey.put(key,items);
        }
    }

    /**
     * Returns the stored list typed as Object, or null for a key never put, so callers must cast.
     */
    public Object getItems(String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 7472, new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if(itemsByKey==null || instance==null){
            throw  new RuntimeException("你必须先初始化");
        }
       return itemsByKey.get(key);
    }
}
