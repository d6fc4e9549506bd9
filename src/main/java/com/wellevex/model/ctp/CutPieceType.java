/*
 * Plain bean that holds a numeric id and a title for one kind of cut piece.
 */
package com.wellevex.model.ctp;

public class CutPieceType {
    private long id;
    private String title;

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

    @Override
    public String toString() {
        return "CutPieceType{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }
}
