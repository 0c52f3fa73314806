/*
 * Translates each Regulations constant's ordinal into a 1-based case number (PIPL = 1 through
 * DEFAULT = 7) for switch statements. Any slot left unset stays 0.
 */
package app.compliance.evaluation;

import com.a11.compliance.core.data.internal.persistence.model.Regulations;

public abstract class RegulationsWhenMappings {
	public static final int[] $EnumSwitchMapping$0;

	static {
		int[] mapping = new int[Regulations.values().length];
		try {
			mapping[Regulations.PIPL.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Regulations.GDPR.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Regulations.LGPD.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Regulations.COPPA.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Regulations.CCPA.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Regulations.ROTW.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[Regulations.DEFAULT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
