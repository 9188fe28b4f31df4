/*
 * Caches display size, density and system bar heights in static fields, and converts dp values and
 * measures text in pixels. The static block fills the basic metrics from the application instance
 * when the class loads. updateScreenMetrics refreshes them all and also fills longSide and the two
 * bar heights, which the first pass leaves at 0. dpToPx and dpToPxScaled read the cached
 * densities, so they return 0 for positive input until a pass has run.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.android.dazhihui.DzhApplication;

public class ScreenMetrics {
	public static int screenWidth = 0;// 屏幕宽
	public static int screenHeight = 0;// 屏幕高
	public static int shortSide = 0;// 短边
	public static int longSide = 0;// 长边
	public static float density = 0;// 像素密度
	public static float scaledDensity = 0;
	public static float xdpi = 0;// 宽的dpi值
	public static float ydpi = 0;// 高的dpi值
	public static int densityDpi = 0;// dpi值
	public static int statusBarHeight = 0;// 状态栏高度
	public static int navigationBarHeight = 0;//虚拟导航键高度

	/**
	 *
	 * @param context 用于获取application context
	 */
	public static void initScreenMetrics(Context context){
		// A null context returns without touching the fields, so they keep their previous values,
		// which are all 0 at first load.
		if(context == null){
			return;
		}
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// For 1080 by 1920 pixels shortSide is 1080; longSide is not set in this pass.
		shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;
		densityDpi = dm.densityDpi;

		String m = "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density;
	}

	/**
	 * 更新屏幕宽高、长短边、密度以及状态栏和导航栏高度
	 * @param context 用于获取application context
	 */
	public static void updateScreenMetrics(Context context) {
		if(context == null){
			return;
		}
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
		longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
		density = dm.density;
		scaledDensity = dm.scaledDensity;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;
		densityDpi = dm.densityDpi;
		// Bar heights are read after density is set, because getStatusBarHeight may fall back to
		// dpToPx, which reads it.
		statusBarHeight = getStatusBarHeight(context);
		navigationBarHeight = getNavigationBarHeight(context);

		String m = "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density;
	}

	static {
		// This block sits after the field declarations, so their 0 initializers run first and do
		// not overwrite the values set here.
		initScreenMetrics(DzhApplication.getApplicationInstance());
	}

	public static int dpToPx(final float dpValue) {
		final float scale =density;
		// Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dpToPxScaled(final float dpValue) {
		// Same rounding, but with the font-scaled density, so results follow the system text size
		// setting.
		final float scale =scaledDensity;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取屏幕高
	 * @return int
	 */
	public static int getScreenHeight() {
		Application context = DzhApplication.getApplicationInstance();
		// A zero height triggers a full update first. The height is then read again from the
		// application context when one exists, so it follows later size changes even after
		// caching.
		if(screenHeight == 0){
			updateScreenMetrics(DzhApplication.getApplicationInstance());
		}
		if(context != null){
			DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
			screenHeight =  dm.heightPixels;
		}
		return screenHeight;
	}

	/**
	 * 返回字符串的像素位宽
	 * @param paint
	 * @param str
	 * @return int
	 */
	public static int getTextWidth(Paint paint, String str) {
		Rect rect = new Rect();
		// Gives the tight bounds of the drawn glyphs, which can differ from the advance width that
		// getTextAdvance returns.
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

	/**
	 * 返回字符串的像素长度
	 * @param paint
	 * @param str
	 * @return int
	 */
	public static int getTextAdvance(Paint paint, String str) {
		// Truncates and adds 1, so an advance of 12.3 gives 13, and an exact 12.0 also gives 13.
		return (int) paint.measureText(str) + 1;
	}

	/**
	 * 返回字符串的像素高度
	 * @param paint
	 * @param str
	 * @return int
	 */
	public static int getTextHeight(Paint paint, String str) {
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.height();
	}

	/**
	 * 获取虚拟navigation bar高度
	 * 通过系统dimen资源navigation_bar_height获取，找不到时返回0
	 * getIdentifier: 通过命名获取资源ID
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context) {
		int navigationBarHeight = 0;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
		if (id > 0) {
			navigationBarHeight = rs.getDimensionPixelSize(id);
		}
		return navigationBarHeight;
	}

	/**
	 * 获取系统状态栏的高度
	 * @return int
	 */
	public static int getSystemStatusBarHeight(){
		int statusBarHeight = 0;
		// Reads the system resources directly and keeps the result in a local, leaving the cached
		// statusBarHeight field unchanged.
		Resources rs = Resources.getSystem();
		int id = rs.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			statusBarHeight = rs.getDimensionPixelSize(id);
		}
		return statusBarHeight;
	}

	/**
	 * 通过反射获取系统状态栏高度并缓存，获取失败时取25dp
	 * @param context
	 * @return int
	 */
	public static int getStatusBarHeight(Context context){
		// Once the field is non-zero, later calls, including those from updateScreenMetrics,
		// return the cached value without looking it up again.
		if(statusBarHeight == 0){
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				// Any failure from the class lookup through the resource read is dropped and
				// leaves the field at 0 for the fallback below.
				Object obj = c.newInstance();
				int x = (Integer) c.getField("status_bar_height").get(obj);
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {

			}
		}
		if(statusBarHeight == 0){
			// The fallback uses the current density, e.g. 75 at density 3.0. Before any metrics
			// pass density is 0, so the result is 0 and the lookup is retried on the next call.
			statusBarHeight = dpToPx(25);
		}
		return statusBarHeight;
	}

}
