/*
 * Uses the text of an EditTextPreference as its summary, or, when that text is null or empty, the
 * string from resource 2131952253 loaded through the preference's context.
 */
package preference.summary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

/**
 * Provides the summary for an {@link EditTextPreference}.
 */
public final class EditTextSummaryProvider implements SummaryProvider {
    public static EditTextSummaryProvider INSTANCE;

    @Override
    @Nullable
    public CharSequence provideSummary(@NonNull Preference preference) {
        // Throws ClassCastException for any other preference type.
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        if (TextUtils.isEmpty(editTextPreference.getText())) {
            return editTextPreference.getContext().getString(2131952253);
        }
        return editTextPreference.getText();
    }
}
