/*
 * Click handler for a ConfirmationDialogFragment. Kind 0 sets navigation result 1, and any other
 * kind sets result 2. In both cases the fragment is then dismissed.
 */
package app.confirm;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment;

import navigation.Navigation;

import navresult.NavigationResults;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final ConfirmationDialogFragment fragment;

    public DialogButtonClickListener(ConfirmationDialogFragment confirmationDialogFragment, int i) {
        this.kind = i;
        this.fragment = confirmationDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        DialogFragment dialogFragment = this.fragment;
        switch (this.kind) {
            case 0:
                int i = ConfirmationDialogFragment.ZERO;
                NavigationResults.setResultWithDefaults(Navigation.findNavigation(dialogFragment), 1, null, 2, null);
                dialogFragment.dismiss();
                return;
            // Every kind other than 0 ends up here, not only 1.
            default:
                int i2 = ConfirmationDialogFragment.ZERO;
                NavigationResults.setResultWithDefaults(Navigation.findNavigation(dialogFragment), 2, null, 2, null);
                dialogFragment.dismiss();
                return;
        }
    }
}
