package unnamed;

import org.androidannotations.annotations.EBean;

/**
 * The incident report of the campaign page; the page opens the report through its JavaScript
 * bridge, so the bean holds nothing.
 */
@EBean(scope = EBean.Scope.Singleton)
public class IncidentBean {
}
