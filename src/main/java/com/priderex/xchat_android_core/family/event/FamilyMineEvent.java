package com.priderex.xchat_android_core.family.event;

/**
 * A family system message about the current user's family: the family id and the action type.
 * The setters return this so the event can be built in one expression.
 */
public class FamilyMineEvent {
    private String familyId;
    private int type;

    public String getFamilyId() {
        return familyId;
    }

    public FamilyMineEvent setFamilyId(String familyId) {
        this.familyId = familyId;
        return this;
    }

    public int getType() {
        return type;
    }

    public FamilyMineEvent setType(int type) {
        this.type = type;
        return this;
    }
}
