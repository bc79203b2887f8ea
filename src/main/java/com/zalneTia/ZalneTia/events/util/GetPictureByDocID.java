/*
 * Wraps a GetAdData request (mode 2) built from the stored context, Url and Condents, and passes
 * its outcome on through a static listener. Call setGetRequestCodeListener before GetImageFile so
 * the listener is in place when the request reports back. Both the listener and the ImageFile
 * handed to it are static, so every instance shares them.
 */
package com.zalneTia.ZalneTia.events.util;

import android.content.Context;

import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;

public class GetPictureByDocID {
	
	private Context context;
	
	private String Url;
	
	private String Condents;
	
	/**
	 * This same object is what the listener receives. Nothing here fills it in.
	 */
	public static ImageFile image = new ImageFile();
	
	 public static OnGetCodeListener MyGetCodeListener;
	
	 public void setGetRequestCodeListener(OnGetCodeListener GetCodeListener) {
	        this.MyGetCodeListener = GetCodeListener;
	    }
	
	public interface OnGetCodeListener{
	        void onGetCode(ImageFile im);
	    }
	
	public GetPictureByDocID(Context context, String Url , String Condents) {
		this.context = context;
		this.Url = Url;
		this.Condents = Condents;
	}
	
	public void GetImageFile() {
		GetAdData getdata = new GetAdData(2,context,Url,Condents);
		getdata.setGetPicInforRequestCodeListener(new GetAdData.OnGetPicInforCodeListener(){

			@Override
			public void onGetCode(boolean Isget) {
				// A false result is dropped, so the listener is never told of a failure.
				if(Isget) {
					if (MyGetCodeListener != null) {
						MyGetCodeListener.onGetCode(image);
			        }
				}
			}
		});	
	}	

}
