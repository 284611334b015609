/*
 * Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding), which the Maven
 * registry does not serve. Base of the app's binding classes; callers use getRoot().
 */
package androidx.databinding;

import android.view.View;

/** Holds the root view of an inflated layout; subclasses add fields for the layout's views. */
public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
