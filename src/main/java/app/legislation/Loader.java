/*
 * Declares one method that receives a consent type, an Android context and legislation data.
 */
package app.legislation;

import ads.model.LegislationData;

import android.content.Context;

public interface Loader {

  void load(ConsentType data, Context context, LegislationData adData);
}
