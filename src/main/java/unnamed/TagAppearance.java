/*
 * Holds one appearance entry of a tag group as TagJsonParser reads it from JSON: its id, label and
 * description.
 */
package unnamed;

public class TagAppearance {

    final TagJsonParser jsonParser;

    public int id;
    public String appearance;
    public String description;

    public TagAppearance(TagJsonParser jsonParser, int id, String appearance, String description) {

        this.jsonParser = jsonParser;
        this.id = id;
        this.appearance = appearance;
        this.description = description;
    }
}
