/*
 * Holds the data for one recording entry shown in a list row. It has a read-only numeric id plus
 * public, mutable fields that the list adapter reads for display and writes back when the row's
 * checkbox changes.
 */
package com.torroren.android.sdk.ui.element.recmodule;

import java.io.Serializable;

public class RecModuleItem implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    static final long serialVersionUID = 42L;

    private int recModuleId;
    public String storagePath;
    public String appName;
    public boolean cbChecked;
    public String timeStamp;
    public String authentic;
    public int tagListId;
    public int appearanceId;

    public RecModuleItem(int recModuleId,
                         String storagePath,
                         String appName,
                         boolean cbChecked,
                         String timeStamp,
                         String authentic,
                         int tagListId,
                         int appearanceId) {
        super();
        this.recModuleId = recModuleId;
        this.storagePath = storagePath;
        this.appName = appName;
        this.cbChecked = cbChecked;
        this.timeStamp = timeStamp;
        this.authentic = authentic;
        this.tagListId = tagListId;
        this.appearanceId = appearanceId;
    }

    public int getRecModuleId() {
        return recModuleId;
    }
}
