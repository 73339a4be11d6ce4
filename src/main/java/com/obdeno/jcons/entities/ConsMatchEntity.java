/*
 * ORMLite-mapped row of the cons_match table pairing a male and a female int with a text, a
 * prototype string and two int scores; it is also Serializable and holds no logic beyond getters
 * and setters.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "cons_match")
public class ConsMatchEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * generatedId lets the database assign this key on insert, and ORMLite writes the new value
     * back into the object, so an id set by hand before creating is not used.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int male;
    @DatabaseField
    private int female;
    @DatabaseField
    private String content;
    /**
     * With no columnName given, ORMLite names each column after its field, so renaming two_love,
     * longer_star or any annotated field changes the column it maps to.
     */
    @DatabaseField
    private int two_love;
    @DatabaseField
    private String prototype;
    @DatabaseField
    private int longer_star;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public int getFemale() {
        return female;
    }

    public void setFemale(int female) {
        this.female = female;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTwo_love() {
        return two_love;
    }

    public void setTwo_love(int two_love) {
        this.two_love = two_love;
    }

    public String getPrototype() {
        return prototype;
    }

    public void setPrototype(String prototype) {
        this.prototype = prototype;
    }

    public int getLonger_star() {
        return longer_star;
    }

    public void setLonger_star(int longer_star) {
        this.longer_star = longer_star;
    }

}
