/*
 * Serializable holder for one theme's name, id and type string. With no constructor, all three
 * stay null until their setters are called.
 */
package com.zalneTia.ZalneTia.events.object;

import java.io.Serializable;

public class EventsThemeObj implements Serializable{
    private String EventsThemeName;
    private String EventsThemeID;
    private String Themenametype;

    public String getEventsThemeName() {
        return EventsThemeName;
    }

    public void setEventsThemeName(String eventsThemeName) {
        EventsThemeName = eventsThemeName;
    }

    public String getEventsThemeID() {
        return EventsThemeID;
    }

    public void setEventsThemeID(String eventsThemeID) {
        EventsThemeID = eventsThemeID;
    }

    public String getThemenametype() {
        return Themenametype;
    }

    public void setThemenametype(String themenametype) {
        Themenametype = themenametype;
    }
}
