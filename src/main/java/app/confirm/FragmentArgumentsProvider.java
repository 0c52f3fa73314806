/*
 * Supplies a ConfirmationDialogFragment's arguments bundle on demand. It reads the bundle again on
 * each invoke instead of keeping a copy.
 */
package app.confirm;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment;

import kotlin.jvm.functions.Function0;

public final class FragmentArgumentsProvider implements Function0<Bundle> {

    public final ConfirmationDialogFragment fragment;

    public FragmentArgumentsProvider(ConfirmationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Bundle invoke() {
        Fragment fragment = this.fragment;
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            return arguments;
        }
        // Missing arguments are an error: this throws an IllegalStateException naming the fragment
        // instead of returning null.
        StringBuilder sb = new StringBuilder("Fragment ");
        sb.append(fragment);
        sb.append(" has null arguments");
        throw new IllegalStateException(sb.toString());
    }
}
