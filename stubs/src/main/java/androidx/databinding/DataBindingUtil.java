/*
 * Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding), which the Maven
 * registry does not serve. Written from the app's callers: setContentView(Activity, int) and
 * inflate(LayoutInflater, int, ViewGroup, boolean).
 *
 * Contract with the binding classes (the build has no data binding compiler to generate them):
 * for a layout whose resource entry name is e.g. "activity_video_view", the binding class is
 * com.evbevex.carrentalvendor.databinding.ActivityVideoViewBinding (each '_'-separated word
 * capitalised, plus "Binding"). It extends ViewDataBinding and has a public constructor taking the
 * layout's root View, which calls super(root) and finds its views in it.
 */
package androidx.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/** Inflates a layout and wraps its root in the layout's binding class. */
public final class DataBindingUtil {

    private static final String BINDING_PACKAGE = "com.evbevex.carrentalvendor.databinding";

    private DataBindingUtil() {
    }

    /** Sets the layout as the activity's content and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return bind(activity, root, layoutId);
    }

    /** Inflates the layout (attached to parent when asked) and returns its binding. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // When attached, inflate returns the parent; the layout's root is its last child.
        View root = attachToParent && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return bind(inflater.getContext(), root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId) {
        String className = BINDING_PACKAGE + "." + bindingName(context.getResources().getResourceEntryName(layoutId));
        try {
            Class<?> type = Class.forName(className, true, DataBindingUtil.class.getClassLoader());
            Constructor<?> constructor = type.getConstructor(View.class);
            return (T) constructor.newInstance(root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException("Binding " + className + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className + "(View)", e);
        }
    }

    /** "activity_video_view" -> "ActivityVideoViewBinding". */
    private static String bindingName(String layoutName) {
        StringBuilder name = new StringBuilder();
        for (String word : layoutName.split("_")) {
            if (!word.isEmpty()) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.append("Binding").toString();
    }
}
