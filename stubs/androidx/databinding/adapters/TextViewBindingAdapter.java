// Stand-in for the data-binding runtime (androidx.databinding, not served): the text adapter that
// generated bindings call.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // A null text on an empty view is set anyway here; the library skips that case.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
