/*
 * Plain holder for three display strings (an image URL, a name and a join value), all set by the
 * constructor and replaceable through setters. Nothing is validated, so any of them may be null.
 */
package com.zalneTia.ZalneTia.events.object;

public class ConcentEventOBJ {
    private String ConcentEventIMGUrl;
    private String ConcentEventName;
    private String ConcentEventJoin;

    public ConcentEventOBJ(String ConcentEventIMGUrl, String ConcentEventName, String ConcentEventJoin)
    {
        this.ConcentEventIMGUrl = ConcentEventIMGUrl;
        this.ConcentEventName = ConcentEventName;
        this.ConcentEventJoin = ConcentEventJoin;
    }

    public String getConcentEventJoin() {
        return ConcentEventJoin;
    }

    public void setConcentEventJoin(String concentEventJoin) {
        ConcentEventJoin = concentEventJoin;
    }

    public String getConcentEventIMGUrl() {
        return ConcentEventIMGUrl;
    }

    public void setConcentEventIMGUrl(String concentEventIMGUrl) {
        ConcentEventIMGUrl = concentEventIMGUrl;
    }

    public String getConcentEventName() {
        return ConcentEventName;
    }

    public void setConcentEventName(String concentEventName) {
        ConcentEventName = concentEventName;
    }
}
