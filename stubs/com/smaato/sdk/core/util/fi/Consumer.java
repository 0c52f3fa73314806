// Stand-in for the Smaato SDK's consumer type (the SDK isn't served), a type only.
package com.smaato.sdk.core.util.fi;

public interface Consumer {}
