/*
 * Supplies a collection of KitModule instances to whoever calls getKits.
 */
package unnamed;

import java.util.Collection;

public interface KitProvider {

    Collection<? extends KitModule> getKits();

}
