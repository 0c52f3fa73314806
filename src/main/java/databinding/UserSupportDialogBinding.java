package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixtenix.felis.R;

/** The views of user_support_dialog.xml: the description and the back and settings buttons. */
public final class UserSupportDialogBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView description;
    public final Button buttonBack;
    public final Button buttonSettings;

    private UserSupportDialogBinding(LinearLayout root, TextView description, Button buttonBack, Button buttonSettings) {
        this.root = root;
        this.description = description;
        this.buttonBack = buttonBack;
        this.buttonSettings = buttonSettings;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static UserSupportDialogBinding bind(View root) {
        return new UserSupportDialogBinding((LinearLayout) root, find(root, R.id.description), find(root, R.id.button_back), find(root, R.id.button_settings));
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
