package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Used to get the right colored text for each spinner row.
 *
 * @see android.widget.Spinner
 */
public class ColoredSpinnerAdapter
		extends
		ArrayAdapter {
	
	Context context;
	
	
	public ColoredSpinnerAdapter(Context context, ArrayList< String > arrayList) {
		super(context, android.R.layout.simple_spinner_dropdown_item, arrayList);
		this.context = context;
	}
	
	/**
	 * Applies the spinner text color to each spinner row.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Cast the TextView to get style
		TextView spinnerTextView = (TextView) super.getView(position, view, viewGroup);
		
		// The cast above relies on the row root being a TextView, as it is in
		// simple_spinner_dropdown_item.
		spinnerTextView.setTextColor(context.getResources().getColor(ColorIds.setting_txt_spinner));
		
		return spinnerTextView;
	}
	
	/**
	 * Builds the drop down row from the normal row view and applies the spinner text color.
	 */
	@Override
	public View getDropDownView(int position, View view, ViewGroup viewGroup) {
		// Drop-down rows are built with the same single-TextView layout, found by
		// android.R.id.text1, and get the same text color.
		View next = super.getView(position, view, viewGroup);
		TextView spinnerTextView = (TextView) next.findViewById(android.R.id.text1);
		spinnerTextView.setTextColor(context.getResources().getColor(ColorIds.setting_txt_spinner));
		return next;
	}
	
}
