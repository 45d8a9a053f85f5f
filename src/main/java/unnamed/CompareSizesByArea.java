/*
 * Orders sizes by pixel area, multiplying in long so large width-height products cannot overflow
 * int.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

public class CompareSizesByArea implements Comparator<Size> {
	
	@Override
	public int compare(Size o1, Size o2) {
		return this.compareArea(o1, o2);
	}
	
	public int compareArea(Size s1, Size s2) {
		return Long.signum((long) s1.getWidth() * s1.getHeight() - (long) s2.getWidth() * s2.getHeight());
	}
	
}
