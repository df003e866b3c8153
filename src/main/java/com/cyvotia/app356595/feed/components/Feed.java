/*
 * ORMLite table of stored feeds with a generated id, plus an in-memory list of entries that is not
 * a column. Callers fill the list with addItem or setEntries and look entries up by position or by
 * url.
 */
package com.cyvotia.app356595.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A stored feed. Its entries are linked through FeedEntity rows and are not a column here.
 */
@DatabaseTable
public class Feed {

    /**
     * Assigned by the database when the row is created, so it stays null on a feed that has not
     * been saved.
     */
    @DatabaseField(generatedId=true)
    private Integer id;
    @DatabaseField
    private String url;
    @DatabaseField
    private String title;
    @DatabaseField
    private String baseUrl;
    @DatabaseField
    private String feedId;
    @DatabaseField
    private Date lastUpdated;

    /**
     * Starts empty; setEntries replaces this reference, so later addItem calls change the caller's
     * list.
     */
    private List<Entity> entries = new ArrayList<Entity>();

    public Feed() {
        super();
    }

    public final Integer getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List<Entity> getEntries() {
        return entries;
    }

    public final void setEntries(List<Entity> entries) {
        this.entries = entries;
    }

    public final void addItem(Entity item) {
        entries.add(item);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
     */
    public final Entity get(int position) {
        return entries.get(position);
    }

    /**
     * Returns the entry with this url, or null.
     */
    public final Entity findByUrl(String entryUrl) {
        // Linear scan returning the first match; a null entryUrl matches nothing, not even an
        // entry whose url is null, so the result is null.
        for (Entity e : entries) {
            if (entryUrl != null && entryUrl.equals(e.getUrl())) {
                return e;
            }
        }
        return null;
    }
}
