/*
 * Always null, since there is no setDefaultComponent here; the library returns the component that
 * setDefaultComponent set.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for data binding's DataBindingUtil (runtime not served). As the generated app mapper
 * does, it asks the app module's mapper (com.obtara.claw.DataBinderMapperImpl) and the mappers it
 * depends on for the binding of a layout.
 */
public class DataBindingUtil {
    private static final String APP_MAPPER = "com.obtara.claw.DataBinderMapperImpl";
    private static List<DataBinderMapper> mappers;

    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, null);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent,
                                                        DataBindingComponent component) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            // Binds only the last child added, while the library binds every root that a merge
            // layout adds, as an array of views.
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(component, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers() {
        if (mappers == null) {
            mappers = new ArrayList<>();
            try {
                collect((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no data binding mapper " + APP_MAPPER, e);
            }
        }
        return mappers;
    }

    private static void collect(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            collect(dependency);
        }
    }
}
