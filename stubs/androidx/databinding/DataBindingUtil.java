// Stand-in for data binding's DataBindingUtil: finds a layout's binding class by name, as the
// generated mapper would, and remembers the binding made for each root view.
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class DataBindingUtil {

    private static final Map<View, ViewDataBinding> bindings = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        Context context = inflater.getContext();
        View root = inflater.inflate(layoutId, parent, false);
        StringBuilder name = new StringBuilder(context.getPackageName() + ".databinding.");
        for (String part : context.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty())
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        name.append("Binding");
        ViewDataBinding binding;
        try {
            binding = (ViewDataBinding) Class.forName(name.toString())
                    .getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + name, e);
        }
        bindings.put(root, binding);
        if (attachToParent && parent != null)
            parent.addView(root);
        return (T) binding;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        // A view not inflated through this stub's inflate gives null here, unlike the library,
        // which creates a binding for a data binding layout root that has none.
        return (T) bindings.get(root);
    }
}
