/*
 * Holds one flag that updateSuppressed recomputes and callers read afterwards.
 */
package com.zendevik.keyboard.core;

import kotlin.text.StringsKt;

// Suppressed for secure or app-suppressed fields, and for browser packages
// when the low four bits of the policy are 1. A zero policy leaves the state unchanged.
public final class InputSuppressor {
	
	public boolean suppressed;
	
	public final void updateSuppressed(
	boolean secureField,
	boolean appSuppressed,
	String pkg,
	int rawCommitPolicy
 ) {
		if(rawCommitPolicy == 0) {
			return;
		}

		// && binds tighter than ||, so the policy test applies only to the package branch; policy
		// 0x21, for example, has low bits 1.
		suppressed = secureField || appSuppressed
				|| pkg != null && (FieldHints.browserPackages.contains(pkg) || StringsKt.contains(pkg, "browser", false) || StringsKt.contains(pkg, "chrome", false)) && (rawCommitPolicy & 0xf) == 1;
	}
}
