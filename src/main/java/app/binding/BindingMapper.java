/*
 * Supplies a data-binding mapper whose lookup tables are plain static collections: sIdMap maps
 * layout ids, BrIdHolder maps binding-resource ids to names, and LayoutIdHolder maps view tags to
 * layout ids. Dependency collection hands lookups on to the base adapters mapper. Neither
 * getDataBinder overload builds a binding itself: each consults sIdMap and either returns null or
 * throws when a mapped layout's view lacks a tag.
 */
package app.binding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {

    /**
     * Missing keys read back as 0, which both getDataBinder overloads treat as an unmapped layout.
     */
    public static final SparseIntArray sIdMap = new SparseIntArray(0);

    public static class BrIdHolder {
        public static final SparseArray<String> brIds = new SparseArray<>(1);
        static {
            brIds.put(0, "_all");
        }
    }

    public static class LayoutIdHolder {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(1);
        mappers.add(new DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public String convertBrIdToString(int id) {
        return BrIdHolder.brIds.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int minLayoutId = sIdMap.get(layoutId);
        // With no sIdMap entry for the id, minLayoutId is 0 and null is returned; the exception is
        // reached only for a mapped id whose view has a null tag.
        if (minLayoutId <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            final Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
            return tmpVal == null ? 0 : tmpVal.intValue();
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int minLayoutId = sIdMap.get(layoutId);
        // Only the first view's tag is checked.
        if (minLayoutId <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
