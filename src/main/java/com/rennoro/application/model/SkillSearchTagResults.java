package com.rennoro.application.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A skill tag: a chip in TokenViewSkills, a suggestion parsed from the tag/skillSearch response,
 * or a splitter for a stored comma-separated skill (or company) list.
 */
public class SkillSearchTagResults {

    private String tagName;

    // Filled only by the JSONObject and splitting constructors below.
    private ArrayList<SkillSearchTagResults> skillResults;
    private List<String> items;

    /**
     * A skill chip typed or restored by name.
     */
    public SkillSearchTagResults(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Splits a comma-separated list, such as "Java, SQL", into getItems(). Items are trimmed and
     * empty ones dropped. The int only tells this constructor apart from
     * SkillSearchTagResults(String).
     */
    public SkillSearchTagResults(String tags, int unused) {
        items = new ArrayList<>();
        if (tags != null) {
            for (String s : tags.split(",")) {
                if (!s.trim().isEmpty()) {
                    items.add(s.trim());
                }
            }
        }
    }

    /**
     * Parses the tag/skillSearch response: tagList[] with tagName. Entries without a name are
     * skipped. Without tagList, getSkillResults() returns null.
     */
    public SkillSearchTagResults(JSONObject jsonObject) {
        if (jsonObject.has("tagList")) {
            skillResults = new ArrayList<>();
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("tagList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("tagName")) {
                        skillResults.add(new SkillSearchTagResults(object.getString("tagName")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public SkillSearchTagResults[] getSkillResults() {
        if (skillResults == null) {
            return null;
        }
        return skillResults.toArray(new SkillSearchTagResults[skillResults.size()]);
    }

    public List<String> getItems() {
        return items;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * The name alone: chips are joined and sent by it, and the suggestion list shows it.
     */
    @Override
    public String toString() {
        return tagName;
    }
}
