/*
 * Uses the display entry of a ListPreference's current value as its summary, or the string from
 * resource 2131952253 when that entry is null or empty, as it is when no value is selected.
 */
package preference.summary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

/**
 * Provides the summary for a {@link ListPreference}.
 */
public final class ListSummaryProvider implements SummaryProvider {
    public static ListSummaryProvider INSTANCE;

    @Override
    @Nullable
    public CharSequence provideSummary(@NonNull Preference preference) {
        // Throws ClassCastException for any other preference type.
        ListPreference listPreference = (ListPreference) preference;
        if (TextUtils.isEmpty(listPreference.getEntry())) {
            return listPreference.getContext().getString(2131952253);
        }
        return listPreference.getEntry();
    }
}
