/*
 * ORMLite-mapped row of the specid_data table linking a tid to a specid; AstrologyListFragment
 * pages through these rows and loads the article whose id is each tid.
 */
package com.obdeno.jcons.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "specid_data")
public class SpecidDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id = true makes tid a primary key the caller must supply, so two rows can't share a tid.
     */
    @DatabaseField(id = true)
    private int tid;
    @DatabaseField
    private int specid;
    private int classid;
    @DatabaseField
    private String dateline;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public int getClassid() {
        return classid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
