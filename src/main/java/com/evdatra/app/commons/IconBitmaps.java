/*
 * Decodes drawable icons into bitmaps once and keeps them in static fields for the life of the
 * process. Grade badges for levels 1 to 18 sit in a map keyed by grade, and the two gender icons
 * have their own fields. The Context is used only to reach resources on the first decode of each
 * icon. Later calls return the very same Bitmap object, so a caller that recycles it affects every
 * other user.
 */
package com.evdatra.app.commons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiangyashequ.app.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IconBitmaps {

	private static Bitmap boyIcon;

	private static Bitmap girlIcon;

	/**
	 * Keyed by grade number; only grades whose decode succeeded are stored.
	 */
	private static Map<Integer, Bitmap> cache = new ConcurrentHashMap<Integer, Bitmap>();

	public static Bitmap getGradeIcon(Context context, int grade) {
		// Example: grade 5 decodes icon_grade_lv5 on its first call and is served from the cache
		// afterwards. Grade 0 or 19 matches no case, so null is returned, and because nothing is
		// cached every such call runs the switch again.
		Bitmap bitmap = cache.get(grade);
		if (bitmap == null) {
			switch (grade) {
			case 1:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv1);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv2);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv3);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv4);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv5);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv6);
				break;
			case 7:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv7);
				break;
			case 8:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv8);
				break;
			case 9:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv9);
				break;
			case 10:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv10);
				break;
			case 11:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv11);
				break;
			case 12:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv12);
				break;
			case 13:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv13);
				break;
			case 14:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv14);
				break;
			case 15:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv15);
				break;
			case 16:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv16);
				break;
			case 17:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv17);
				break;
			case 18:
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_grade_lv18);
				break;
			}
			// ConcurrentHashMap rejects null values
			if (bitmap != null) {
				cache.put(grade, bitmap);
			}
		}
		return bitmap;
	}

	public static Bitmap getPopIcon(Context context, int sex) {
		// Only sex 1 selects the boy icon; every other value, including 0 or unknown codes, falls
		// through to the girl icon.
		if (sex == 1) {
			if (boyIcon == null) {
				boyIcon = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_pop_boy);
			}
			return boyIcon;
		} else {
			if (girlIcon == null) {
				girlIcon = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.icon_pop_girl);
			}
			return girlIcon;
		}
	}
}
