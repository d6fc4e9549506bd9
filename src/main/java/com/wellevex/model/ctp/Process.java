/*
 * Plain bean that holds an id, a title and free-text notes for a process; toString prints all
 * three fields.
 */
package com.wellevex.model.ctp;

public class Process {
    private long id;
    private String title;
    private String notes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public String toString() {
        return "Process{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", notes='" + notes + '\'' +
                '}';
    }
}
