/*
 * Forwards list item clicks to MainTemplateActivity.selectItem, passing the activity it holds and
 * the clicked position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torroren.android.sdk.ui.activities.MainTemplateActivity;

public class MainTemplateActivityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MainTemplateActivity activity;

  public MainTemplateActivityItemClickListener(MainTemplateActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Only the position is passed on; the clicked view and row id are ignored.
    MainTemplateActivity.selectItem(this.activity, position);
  }
}
