/*
 * Looks up the host app's pp_logo_color colour and pp_logo drawable by name and caches them. init
 * must run before the getters. A missing colour gives 0 and a missing drawable gives null.
 */
package cn.alrovan.pppayment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// The merchant's logo, found by name.
public class ResourceHelper {
	private static int logoColor;
	private static Bitmap logoBitmap;

	public static void init(Context context) {
		Resources res = context.getResources();
		// getIdentifier returns 0 when the package has no resource of that name and type.
		int colorId = res.getIdentifier("pp_logo_color", "color", context.getPackageName());
		logoColor = colorId == 0 ? 0 : res.getColor(colorId, null);
		int imageId = res.getIdentifier("pp_logo", "drawable", context.getPackageName());
		logoBitmap = imageId == 0 ? null : BitmapFactory.decodeResource(res, imageId);
	}

	public static int getLogoColor() {
		return logoColor;
	}

	public static Bitmap getLogoBitmap() {
		return logoBitmap;
	}
}
