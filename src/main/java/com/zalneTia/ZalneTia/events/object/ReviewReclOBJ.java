/*
 * Groups a title and details text with the list of EventsPictureOBJ entries that belong under
 * them.
 */
package com.zalneTia.ZalneTia.events.object;

import java.util.ArrayList;

public class ReviewReclOBJ {

    private String EventsID;
    private String ReclTitle;
    private String ReclDetails;
    private ArrayList<EventsPictureOBJ> PictureList;

    public ReviewReclOBJ(String reclTitle, String reclDetails, ArrayList<EventsPictureOBJ> PictureList)
    {
        this.ReclTitle = reclTitle;
        this.ReclDetails = reclDetails;
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show up through getPictureList.
        this.PictureList = PictureList;
    }

    public String getReclTitle() {
        return ReclTitle;
    }

    public void setReclTitle(String reclTitle) {
        ReclTitle = reclTitle;
    }

    public String getReclDetails() {
        return ReclDetails;
    }

    public void setReclDetails(String reclDetails) {
        ReclDetails = reclDetails;
    }

    public ArrayList<EventsPictureOBJ> getPictureList() {
        return PictureList;
    }

    public void setPictureList(ArrayList<EventsPictureOBJ> pictureList) {
        PictureList = pictureList;
    }
}
