package com.mivaro.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the field-name annotation of the Gson copy that the older statistics SDK
 * (com.mivaro.sastatistics) carries under its own package com.mivaro.gson (not served by any
 * registry): names the JSON key of a field of its entity beans; the copy is obfuscated, so its
 * one member is named a.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedName {
    String a();
}
