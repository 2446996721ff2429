/*
 * Request body copied from a Note's id and contents.
 */
package com.calvotro.core.api.notes.requests;

import com.calvotro.core.api.notes.Note;

/**
 * The body that saving a note POSTs: the note's id and contents.
 */
public class CreateOrUpdateNoteRequest {
    public String id;
    public String contents;

    public static CreateOrUpdateNoteRequest createInstance(Note note) {
        CreateOrUpdateNoteRequest request = new CreateOrUpdateNoteRequest();
        // The fields are copied, so later changes to the Note's fields do not reach the request; a
        // null note throws NullPointerException.
        request.id = note.id;
        request.contents = note.contents;
        return request;
    }
}
