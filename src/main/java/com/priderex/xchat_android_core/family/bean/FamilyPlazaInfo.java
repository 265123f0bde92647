package com.priderex.xchat_android_core.family.bean;

import lombok.Data;

/**
 * 家族广场 (GET /family/square). The callers only pass the object on and read none of its fields.
 */
@Data
public class FamilyPlazaInfo {
}
