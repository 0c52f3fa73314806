package preference.summary;

import androidx.preference.Preference;

/**
 * Converts a preference's state into text suitable for a preference summary.
 */
public interface SummaryProvider {

    /**
     * Returns text that summarizes a preference.
     *
     * @param preference The preference that is requesting a summary.
     * @return Summary that summarizes the Preference.
     */
    CharSequence provideSummary(Preference preference);
}
