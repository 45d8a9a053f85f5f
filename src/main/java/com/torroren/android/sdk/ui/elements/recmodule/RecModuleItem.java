/*
 * Holds one row of the recording list: an id fixed at construction, plus public fields that the
 * list adapter reads for display and writes when the row's checkbox is toggled.
 */
package com.torroren.android.sdk.ui.elements.recmodule;

import java.io.Serializable;

public class RecModuleItem implements Serializable{

    /**
     * Java serialization checks this version number, so changing it makes items serialized earlier
     * fail to deserialize.
     */
    static final long serialVersionUID = 42L;
    private int recModuleId;

    public String storagePath;
    public String appName;
    public boolean cbChecked;
    public String timeStamp;
    public String authentic;
    public int scenarioId;
    public int appearanceId;

    public RecModuleItem(int recModuleId, String storagePath, String appName, boolean cbChecked, String timeStamp, String authentic, int scenarioId, int appearanceId){
        this.recModuleId = recModuleId;
        this.storagePath = storagePath;
        this.appName = appName;
        this.cbChecked = cbChecked;
        this.timeStamp = timeStamp;
        this.authentic = authentic;
        this.scenarioId = scenarioId;
        this.appearanceId = appearanceId;
    }

    public int getRecModuleId() { return recModuleId; }
}
