/*
 * Holds one tag group read from JSON: its id, its name and the appearance list it is given, stored
 * as passed rather than copied.
 */
package unnamed;

import java.util.List;

public class TagGroup {

    final TagJsonParser jsonParser;

    public int id;
    public String name;

    public List<TagAppearance> appearances;

    public TagGroup(TagJsonParser jsonParser, int id, String name, List appearances) {

        this.jsonParser = jsonParser;

        this.id = id;
        this.name = name;
        this.appearances = appearances;
    }
}
