/*
 * Builds layout parameters: one shared MATCH_PARENT pair, or a new pair of a given size.
 */
package com.valnemex.d9.disneylongjump;

import android.view.ViewGroup;

public class ViewStyle 
{
	private static ViewGroup.LayoutParams _FillParent;
	public static ViewGroup.LayoutParams getFillParent()
	{
		if(_FillParent==null)
		{
			// This single shared instance is returned to every caller.
			_FillParent=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}
		 return _FillParent;
	}
	
	public static ViewGroup.LayoutParams getFill(int width,int height)
	{
 
		 ViewGroup.LayoutParams _params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

			 // These overwrite the MATCH_PARENT values from the constructor, so each call returns
			 // a new object with exactly the given width and height.
			 _params.width=width;
			 _params.height=height;
		 
		 return _params;
	}
	
	
}
