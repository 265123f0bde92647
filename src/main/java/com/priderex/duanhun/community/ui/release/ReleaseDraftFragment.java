/*
 * Gives release screens a draft lifecycle. On view creation it loads a stored draft into the form.
 * On state save it builds a draft from the form and parcels it under "DRAFT", and on view-state
 * restore it refills the form from that entry. Subclasses supply storage and form handling, and
 * saveDraft stores whatever buildDraft returns.
 */
package com.priderex.duanhun.community.ui.release;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.priderex.duanhun.community.draft.BaseDraft;
import com.priderex.duanhun.community.ui.BaseCommunityFragment;

public abstract class ReleaseDraftFragment<D extends BaseDraft> extends BaseCommunityFragment {

    public abstract void submit();

    @Nullable
    protected abstract D loadDraft();
    /**
     * Must accept null, which loadDraft or a Bundle without the entry can pass.
     */
    protected abstract void fillDraft(@Nullable D data);

    protected abstract void clearDraft();
    protected abstract void persistDraft(@NonNull D data);
    @NonNull
    protected abstract D buildDraft();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        D draft = loadDraft();
        fillDraft(draft);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        D data = buildDraft();
        outState.putParcelable("DRAFT", data);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated, so a saved-state draft replaces the stored one filled
        // there.
        if (savedInstanceState != null) {
            //noinspection unchecked
            fillDraft((D) savedInstanceState.getParcelable("DRAFT"));
        }
    }

    public void saveDraft() {
        persistDraft(buildDraft());
    }

    protected boolean hasDraftValue() {
        return buildDraft().hasValue();
    }
}
