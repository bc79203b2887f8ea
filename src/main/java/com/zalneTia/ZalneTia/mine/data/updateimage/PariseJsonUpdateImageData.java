/*
 * Turns the one-line JSON reply of an image update into a status string, "200" on success or the
 * server's message otherwise; one instance, made on the first getInstance call, is reused.
 */
package com.zalneTia.ZalneTia.mine.data.updateimage;

import org.json.JSONException;
import org.json.JSONObject;

public class PariseJsonUpdateImageData {

    private static PariseJsonUpdateImageData pariseJson = null;

    private PariseJsonUpdateImageData() {

    }

    public static PariseJsonUpdateImageData getInstance() {
        if (pariseJson == null) {
            pariseJson = new PariseJsonUpdateImageData();
        }
        return pariseJson;
    }

    public String PariseList(String JsonData) {
        String code = "";
        try {
            JSONObject jsonData = new JSONObject(JsonData);
            // getString throws on a missing key, so a reply lacking code, or lacking message when
            // code differs, yields an empty string.
            if (jsonData.getString("code").equals("200")) {
                code = "200";
            } else {
                code = jsonData.getString("message");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            code = "";
        }
        return code;
    }

}
