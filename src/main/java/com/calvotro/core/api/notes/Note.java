/*
 * Plain holder of a note's id and contents, with setters matching the public fields.
 */
package com.calvotro.core.api.notes;

/**
 * A merchant's note as the server keeps it. The public fields are read and written directly.
 */
public class Note {
    public String id;
    public String contents;

    public void setId(String id) {
        this.id = id;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
