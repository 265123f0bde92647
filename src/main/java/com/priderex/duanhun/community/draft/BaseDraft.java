/*
 * Common base that makes every draft parcelable and able to report content.
 */
package com.priderex.duanhun.community.draft;

import android.os.Parcelable;

public abstract class BaseDraft implements Parcelable, DraftCheckable {
}
