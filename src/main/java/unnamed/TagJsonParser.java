/*
 * Turns a JSON array of tag groups into TagGroup objects and answers lookups on them: a
 * name-to-labels map in the form TagExpandableListAdapter takes, and id searches by group name and
 * by appearance label. It keeps no state between calls; each method works only on its arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marked as a singleton bean for AndroidAnnotations.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TagJsonParser {

    /**
     * Each group object needs an int id, a string name and an appearances array whose objects
     * carry id, appearance and description. Any missing or mistyped field throws JSONException, so
     * one bad entry fails the whole parse. Groups and appearances keep their array order, and an
     * empty array yields an empty list.
     */
    public List<TagGroup> parseTags(JSONArray jsonArray) throws JSONException {

        List<TagGroup> tagGroups = new ArrayList<TagGroup>();

        for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject tagJsonObject = jsonArray.getJSONObject(i);

            int id = tagJsonObject.getInt("id");
            String name = tagJsonObject.getString("name");

            List<TagAppearance> appearances = new ArrayList<TagAppearance>();

            JSONArray appearanceJsonArray = tagJsonObject.getJSONArray("appearances");

            for (int j = 0; j < appearanceJsonArray.length(); j++) {

                JSONObject appearanceJsonObject = appearanceJsonArray.getJSONObject(j);

                int appearanceId = appearanceJsonObject.getInt("id");
                String appearanceString = appearanceJsonObject.getString("appearance");
                String appearanceDescription = appearanceJsonObject.getString("description");

                TagAppearance appearance = new TagAppearance(this, appearanceId, appearanceString, appearanceDescription);
                appearances.add(appearance);
            }

            TagGroup tagGroup = new TagGroup(this, id, name, appearances);
            tagGroups.add(tagGroup);
        }

        return tagGroups;
    }

    /**
     * Maps each group name to its appearance labels in order; a group "A" with appearances "x" and
     * "y" gives {A=[x, y]}. Groups that share a name collapse to the last one, since put replaces
     * the earlier list.
     */
    public HashMap<String, List<String>> buildGroupChildrenMap(List<TagGroup> tagGroups) {

        HashMap<String, List<String>> groupChildrenMap = new HashMap<String, List<String>>();

        for (int tagGroupCtr = 0; tagGroupCtr < tagGroups.size(); tagGroupCtr++) {

            TagGroup tagGroup = tagGroups.get(tagGroupCtr);
            List<String> appearances = new ArrayList<String>();

            for (int appearanceCtr = 0; appearanceCtr < tagGroup.appearances.size(); appearanceCtr++) {

                appearances.add(tagGroup.appearances.get(appearanceCtr).appearance);
            }

            groupChildrenMap.put(tagGroup.name, appearances);
        }

        return groupChildrenMap;
    }

    /**
     * Exact name match. The first group in list order wins, and -100 means no group matched.
     */
    public int findGroupId(List<TagGroup> tagGroups, String searchedGroup) {

        for (int i = 0; i < tagGroups.size(); i++) {

            TagGroup tagGroup = tagGroups.get(i);

            if (tagGroup.name.equals(searchedGroup)) {

                return tagGroup.id;
            }
        }

        return -100;
    }

    /**
     * Only searches groups whose id equals groupId. Uses an exact name match where the first
     * appearance wins, and returns -100 when none matches.
     */
    public int findAppearanceId(List<TagGroup> tagGroups, int groupId, String searchedAppearance) {

        // Groups are checked in list order; if several share groupId and one has no matching
        // label, the search goes on into the next.
        for (int groupCtr = 0; groupCtr < tagGroups.size(); groupCtr++) {

            TagGroup tagGroup = tagGroups.get(groupCtr);

            if (tagGroup.id == groupId) {

                for (int appCtr = 0; appCtr < tagGroup.appearances.size(); appCtr++) {

                    if (tagGroup.appearances.get(appCtr).appearance.equals(searchedAppearance)) {

                        return tagGroup.appearances.get(appCtr).id;
                    }
                }
            }
        }

        return -100;
    }
}
