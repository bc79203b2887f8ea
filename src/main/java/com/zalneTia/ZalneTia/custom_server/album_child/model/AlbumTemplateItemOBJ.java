/*
 * Holds one template slot: the template picture URL and the user's chosen ImageFile.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.model;

import com.zalneTia.ZalneTia.home.obj.ImageFile;

import java.io.Serializable;

// 定制相册模板model
public class AlbumTemplateItemOBJ implements Serializable{

    private String Url;
    /**
     * A null value here makes the adapter show the add-picture icon for this slot.
     */
    private ImageFile imageFile;

    public AlbumTemplateItemOBJ(String url, ImageFile imageFile) {
        Url = url;
        this.imageFile = imageFile;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public ImageFile getImageFile() {
        return imageFile;
    }

    public void setImageFile(ImageFile imageFile) {
        this.imageFile = imageFile;
    }
}
