/*
 * Turns a server's JSON reply into a status string: "200" when the "code" field equals "200",
 * otherwise the "message" field, and null when the text cannot be parsed or a field it needs is
 * missing. getInstance lazily creates one shared instance and returns it on every call.
 */
package com.zalneTia.ZalneTia.main.data;

import org.json.JSONException;
import org.json.JSONObject;

public class PariseUpdateInforJson {
    private static PariseUpdateInforJson pariseJson;

    private PariseUpdateInforJson(){}

    public static PariseUpdateInforJson getInstance(){
        if(pariseJson==null){
            pariseJson=new PariseUpdateInforJson();
        }
        return pariseJson;
    }

    public String PariseExiteApp(String JsonData){
        String message="";
        try {
            JSONObject jsonObject=new JSONObject(JsonData);
            if(jsonObject.getString("code").equals("200")){
                message="200";
            }else{
                message=jsonObject.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message=null;
        }
        return message;
    }
}
