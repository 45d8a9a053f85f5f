package unnamed;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * The campaign URL of the last scan, as the core gave it.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UrlProvider {

    @Bean
    protected CoreWrapper coreWrapper;

    public String getUrl() {
        return coreWrapper.getCampaignUrl();
    }
}
