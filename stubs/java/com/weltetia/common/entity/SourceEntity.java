// Stand-in for the host app's source tag handed to a product screen: where the user came from.
package com.weltetia.common.entity;

import java.io.Serializable;

public class SourceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String sourceType;
    public final String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }
}
