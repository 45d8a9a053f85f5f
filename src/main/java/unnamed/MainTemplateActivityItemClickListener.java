package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.torroren.android.sdk.ui.activities.MainTemplateActivity;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity$1;

/**
 * Forwards list item clicks to MainTemplateActivity.selectItem with the clicked position. The row
 * view and the id are ignored.
 */
public class MainTemplateActivityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MainTemplateActivity activity;

  private MainTemplateActivityItemClickListener(MainTemplateActivity activity)
  {
    this.activity = activity;
  }

  // Accessor constructor used by MainTemplateActivity
  public MainTemplateActivityItemClickListener(MainTemplateActivity activity, MainTemplateActivity$1 marker)
  {
    // The marker argument is not used. Only the activity is kept.
    this(activity);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    MainTemplateActivity.selectItem(this.activity, position);
  }
}
